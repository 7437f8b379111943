// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of one item kind with data components
// (custom name, lore, skull profile) and its tooltip. CODEC saves it as {"id", "count", "components": {"<type id>": value}}.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemLore;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /**
     * Unlike the game's codec, encoding writes only the components listed in DataComponents.ALL,
     * and parsing takes any count without the game's 1 to 99 range check.
     */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty stack can't be saved");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(stack.getItem().id().toString()));
            map.put("count", ops.createNumeric(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            for (DataComponentType<?> type : DataComponents.ALL) {
                DataResult<T> encoded = encodeComponent(ops, stack, type);
                if (encoded == null) continue;
                if (encoded.result().isEmpty()) return encoded;
                components.put(type.id().toString(), encoded.result().get());
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }

        private <T, C> DataResult<T> encodeComponent(DynamicOps<T> ops, ItemStack stack, DataComponentType<C> type) {
            C value = stack.get(type);
            return value == null ? null : type.codec().encodeStart(ops, value);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.error(() -> "Item without id: " + input);
                String idText = ops.getStringValue(map.get("id")).result().orElse(null);
                Identifier id;
                try {
                    id = idText == null ? null : Identifier.parse(idText);
                } catch (IllegalArgumentException e) {
                    id = null;
                }
                if (id == null || id.equals(Items.AIR.id())) return DataResult.error(() -> "Bad item id: " + map.get("id"));
                int count = map.containsKey("count")
                        ? ops.getNumberValue(map.get("count")).result().map(Number::intValue).orElse(1) : 1;
                // An id the game does not know fails to parse there; here byIdOrPlain turns it
                // into a plain item.
                ItemStack stack = new ItemStack(Items.byIdOrPlain(id), count);
                if (map.containsKey("components")) {
                    Map<String, T> components = ops.getMap(map.get("components")).result().orElse(Map.of());
                    for (DataComponentType<?> type : DataComponents.ALL) {
                        T value = components.get(type.id().toString());
                        if (value == null) continue;
                        DataResult<?> parsed = parseComponent(ops, stack, type, value);
                        if (parsed.result().isEmpty()) return DataResult.error(() -> parsed.errorMessage().orElse("?"));
                    }
                }
                return DataResult.success(stack);
            });
        }

        private <T, C> DataResult<C> parseComponent(DynamicOps<T> ops, ItemStack stack, DataComponentType<C> type, T value) {
            DataResult<C> parsed = type.codec().parse(ops, value);
            parsed.result().ifPresent(v -> stack.set(type, v));
            return parsed;
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    /** The component's value, or null when the stack has none. */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /** Sets (null removes) a component; returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** The custom name if set, else the item's name. */
    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        return customName != null ? customName : getItem().getName();
    }

    /**
     * The tooltip: the name, then the lore lines. Fabric's ItemTooltipCallback runs on the finished list, as Fabric
     * hooks the end of this method.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // The game's tooltip adds more lines, such as enchantments, attributes and the advanced
        // id; this stub shows only the name and lore.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) lines.addAll(lore.lines());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
