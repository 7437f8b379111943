package brinerix.bax.utils;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jetbrains.annotations.Nullable;

/*thin getters over an item stack's data components. null when the stack has none.*/
public final class ItemUtils {

    private ItemUtils() {
    }

    /**
     * The skull owner profile of a player head; deployables are told apart by its "textures"
     * property.
     */
    @Nullable
    public static ResolvableProfile getProfile(ItemStack stack) {
        return stack == null ? null : stack.get(DataComponents.PROFILE);
    }

    /**
     * Lore lines as the server sent them, colour codes included.
     */
    @Nullable
    public static ItemLore getLore(ItemStack stack) {
        return stack == null ? null : stack.get(DataComponents.LORE);
    }
}
