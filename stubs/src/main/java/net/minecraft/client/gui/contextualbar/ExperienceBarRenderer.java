// Stand-in for Minecraft's ExperienceBarRenderer: the experience bar above the hotbar.
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ExperienceBarRenderer implements ContextualBarRenderer {
    /** Progress to the next level, 0 to 1; the stand-in player never gains experience. */
    private float progress = 0.0f;

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    /** Mixin target (ExpBarMixin, HEAD cancellable + RETURN). */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int x = (graphics.guiWidth() - WIDTH) / 2;
        int y = graphics.guiHeight() - 29;
        graphics.fill(x, y, x + WIDTH, y + HEIGHT, 0xFF202020);
    }

    /** Mixin target (ExpBarMixin, HEAD cancellable + RETURN). */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int filled = (int) (progress * WIDTH);
        if (filled <= 0) return;
        int x = (graphics.guiWidth() - WIDTH) / 2;
        int y = graphics.guiHeight() - 29;
        graphics.fill(x, y, x + filled, y + HEIGHT, 0xFF80FF20);
    }
}
