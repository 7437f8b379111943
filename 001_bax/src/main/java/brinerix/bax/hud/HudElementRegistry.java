/*
 * Holds every constructed HUD element in one static list in registration order, which sets draw
 * order and, reversed, editor click priority. getElements returns a read-only view of the live
 * list.
 */
package brinerix.bax.hud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Central registry for all HUD elements in BAX.
 */
public class HudElementRegistry {
    private static final List<HudElement> elements = new ArrayList<>();

    public static void register(HudElement element) {
        elements.add(element);
    }

    public static List<HudElement> getElements() {
        return Collections.unmodifiableList(elements);
    }
}
