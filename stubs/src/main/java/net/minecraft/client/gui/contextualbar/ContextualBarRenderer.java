// Stand-in for Minecraft's ContextualBarRenderer: the bar above the hotbar (experience here) and the level
// number drawn on it.
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface ContextualBarRenderer {
    int WIDTH = 182;
    int HEIGHT = 5;

    void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);

    void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);

    /** Mixin target (ExpLevelMixin, HEAD cancellable + RETURN). Level 0 shows no number, as in the game. */
    static void extractExperienceLevel(GuiGraphicsExtractor graphics, Font font, int level) {
        if (level <= 0) return;
        String text = Integer.toString(level);
        int x = (graphics.guiWidth() - font.width(text)) / 2;
        int y = graphics.guiHeight() - 24 - font.lineHeight - 2;
        graphics.text(font, text, x, y, 0xFF80FF20, false);
    }
}
