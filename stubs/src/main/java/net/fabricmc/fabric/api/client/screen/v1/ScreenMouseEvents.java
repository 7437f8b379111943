// Stand-in for Fabric API's net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents: per-screen mouse events;
// beforeMouseScroll runs before the screen gets a scroll.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenMouseEvents {
    private static final Map<Screen, Event<BeforeMouseScroll>> BEFORE_MOUSE_SCROLL = new WeakHashMap<>();

    private ScreenMouseEvents() {}

    /** The event of this screen instance, made on first use. */
    public static synchronized Event<BeforeMouseScroll> beforeMouseScroll(Screen screen) {
        return BEFORE_MOUSE_SCROLL.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(BeforeMouseScroll.class,
                listeners -> (target, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
                    for (BeforeMouseScroll listener : listeners) {
                        listener.beforeMouseScroll(target, mouseX, mouseY, horizontalAmount, verticalAmount);
                    }
                }));
    }

    @FunctionalInterface
    public interface BeforeMouseScroll {
        void beforeMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
