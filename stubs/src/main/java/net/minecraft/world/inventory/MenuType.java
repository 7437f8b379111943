// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: the kind of container the server opens, which
// makes the client-side menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = chest(1);
    public static final MenuType<ChestMenu> GENERIC_9x2 = chest(2);
    public static final MenuType<ChestMenu> GENERIC_9x3 = chest(3);
    public static final MenuType<ChestMenu> GENERIC_9x4 = chest(4);
    public static final MenuType<ChestMenu> GENERIC_9x5 = chest(5);
    public static final MenuType<ChestMenu> GENERIC_9x6 = chest(6);

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(MenuType<T> type, int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    /**
     * The game's constructor also takes a feature flag set, and its chest types are registered
     * under ids; here they are plain fields.
     */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    private static MenuType<ChestMenu> chest(int rows) {
        return new MenuType<>((type, id, inventory) -> new ChestMenu(type, id, inventory, rows));
    }

    /** Host side: the chest type with this many rows (1 to 6). */
    public static MenuType<ChestMenu> chestRows(int rows) {
        return switch (rows) {
            case 1 -> GENERIC_9x1;
            case 2 -> GENERIC_9x2;
            case 3 -> GENERIC_9x3;
            case 4 -> GENERIC_9x4;
            case 5 -> GENERIC_9x5;
            case 6 -> GENERIC_9x6;
            default -> throw new IllegalArgumentException("rows must be 1 to 6: " + rows);
        };
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(this, containerId, inventory);
    }
}
