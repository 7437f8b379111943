// Stand-in for Fabric API's HudElementRegistry: mods attach HUD elements before or after a vanilla layer; the
// stand-in Gui asks it for them while drawing each layer.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private HudElementRegistry() {}

    /** An attached element with its own id; the id tags what it draws in a printed frame. */
    public record Attached(Identifier id, HudElement element) {}

    private static final Map<Identifier, List<Attached>> BEFORE = new LinkedHashMap<>();
    private static final Map<Identifier, List<Attached>> AFTER = new LinkedHashMap<>();

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        attach(BEFORE, beforeThis, id, element);
    }

    public static void attachElementAfter(Identifier afterThis, Identifier id, HudElement element) {
        attach(AFTER, afterThis, id, element);
    }

    private static synchronized void attach(Map<Identifier, List<Attached>> side, Identifier vanilla, Identifier id,
                                            HudElement element) {
        if (!VanillaHudElements.ORDER.contains(vanilla)) {
            throw new IllegalArgumentException("Not a vanilla HUD element: " + vanilla);
        }
        // Elements attached to the same layer run in the order they were attached.
        side.computeIfAbsent(vanilla, k -> new ArrayList<>()).add(new Attached(id, element));
    }

    /** Elements to draw right before the given vanilla layer (host side: used by Gui). */
    public static synchronized List<Attached> before(Identifier vanilla) {
        return List.copyOf(BEFORE.getOrDefault(vanilla, List.of()));
    }

    /** Elements to draw right after the given vanilla layer (host side: used by Gui). */
    public static synchronized List<Attached> after(Identifier vanilla) {
        return List.copyOf(AFTER.getOrDefault(vanilla, List.of()));
    }
}
