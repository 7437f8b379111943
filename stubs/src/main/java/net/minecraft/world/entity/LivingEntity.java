// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: an entity with health, armor points and equipment
// (what it holds and wears, one stack per slot).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    private int armorValue;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return 20.0f;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /** Armor points, 0 to 20; the HUD shows a row of them when above 0. */
    public int getArmorValue() {
        return armorValue;
    }

    /** Host side: what the worn armor adds up to (the console's `stats`). */
    public void setArmorValue(int armorValue) {
        this.armorValue = armorValue;
    }

    /** What the entity has in that slot; EMPTY when nothing. */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }
}
