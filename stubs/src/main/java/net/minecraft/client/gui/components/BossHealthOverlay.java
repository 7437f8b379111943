// Stand-in for Minecraft's net.minecraft.client.gui.components.BossHealthOverlay: the boss bars the server shows at
// the top of the screen, each a name over a full bar, one under the other.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class BossHealthOverlay {
    private final List<Component> events = new ArrayList<>();

    /** Mixin target (BossBarMixin, HEAD cancellable + RETURN). */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        Font font = Minecraft.getInstance().font;
        int x = graphics.guiWidth() / 2 - 91;
        int y = 12;
        for (Component name : events) {
            String text = name.getString();
            graphics.text(font, text, (graphics.guiWidth() - font.width(text)) / 2, y - 9, 0xFFFFFFFF, true);
            graphics.fill(x, y, x + 182, y + 5, 0xFFEC00B8);
            y += 19;
        }
    }

    /** Host side: the server adds a boss bar with this name (the console's `bossbar`). */
    public void add(Component name) {
        events.add(name);
    }

    /** Removes every boss bar, as when leaving a server. */
    public void reset() {
        events.clear();
    }
}
