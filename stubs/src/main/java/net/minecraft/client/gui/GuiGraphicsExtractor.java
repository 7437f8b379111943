// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: what the GUI draws in one frame. Nothing
// is rasterised; each call is recorded as a line ("<layer> fill x1 y1 x2 y2 #AARRGGBB", "<layer> text x y
// #AARRGGBB "..."", "<layer> item x y id count "name" [scale s]") in screen coordinates after the pose transform; an
// item drawn under a scaled pose ends in its scale; a tooltip comes last ("tooltip x y \"line\" [scale s]", one per
// line), drawn by renderDeferredElements.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.joml.Vector2ic;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> lines = new ArrayList<>();
    /** The scissor areas in force, innermost on top. */
    public final ScissorStack scissorStack = new ScissorStack();
    /** What this frame submits to the GUI renderer besides the recorded lines (picture-in-picture states). */
    public final GuiRenderState guiRenderState = new GuiRenderState();
    /** Set by setComponentTooltipForNextFrame; drawn (recorded) after everything else of the frame. */
    private Runnable deferredTooltip;
    private final int guiWidth;
    private final int guiHeight;
    private String layer = "gui";

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        record("fill " + round(Math.min(a.x, b.x)) + " " + round(Math.min(a.y, b.y)) + " "
                + round(Math.max(a.x, b.x)) + " " + round(Math.max(a.y, b.y)) + " " + hex(color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        record("text " + round(at.x) + " " + round(at.y) + " " + hex(color) + " \"" + text + "\"");
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        record("item " + round(at.x) + " " + round(at.y) + " " + stack.getItem() + " " + stack.getCount()
                + " \"" + stack.getHoverName().getString() + "\"" + scaleSuffix());
    }

    /** The stack's count in its slot's bottom-right corner, when more than one. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() <= 1) return;
        String count = String.valueOf(stack.getCount());
        text(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFFFF, true);
    }

    /** A tooltip drawn at the end of the frame, one recorded line per tooltip line ("tooltip x y "text""). */
    public void setComponentTooltipForNextFrame(Font font, List<Component> tooltip, int x, int y) {
        Vector2f mouse = pose.transformPosition(x, y, new Vector2f());
        List<Component> lines = List.copyOf(tooltip);
        String setIn = layer;
        deferredTooltip = () -> {
            setLayer(setIn);
            renderTooltip(font, lines, round(mouse.x), round(mouse.y), DefaultTooltipPositioner.INSTANCE);
        };
    }

    /** Draws what was deferred to the end of the frame: the tooltip, if one was set. */
    public void renderDeferredElements() {
        if (deferredTooltip == null) return;
        deferredTooltip.run();
        deferredTooltip = null;
    }

    /**
     * Mixin target (TooltipRescaleMixin, HEAD + RETURN): lines 10 px apart, the block as wide as the widest line and
     * (lines - 1) * 10 + 9 px tall, where the positioner puts it for the mouse.
     */
    private void renderTooltip(Font font, List<Component> tooltip, int mouseX, int mouseY, ClientTooltipPositioner positioner) {
        int width = 0;
        for (Component line : tooltip) width = Math.max(width, font.width(line));
        Vector2ic at = positioner.positionTooltip(guiWidth, guiHeight, mouseX, mouseY, width, tooltip.size() * 10 - 1);
        for (int i = 0; i < tooltip.size(); i++) {
            Vector2f p = pose.transformPosition(at.x(), at.y() + i * 10, new Vector2f());
            record("tooltip " + round(p.x) + " " + round(p.y) + " \"" + tooltip.get(i).getString() + "\"" + scaleSuffix());
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        scissorStack.push(new ScreenRectangle(round(a.x), round(a.y), round(b.x - a.x), round(b.y - a.y)));
    }

    public void disableScissor() {
        scissorStack.pop();
    }

    /** The nested scissor areas; each push is cut to the one below it. */
    public static class ScissorStack {
        private final Deque<ScreenRectangle> stack = new ArrayDeque<>();

        public ScreenRectangle push(ScreenRectangle area) {
            ScreenRectangle top = stack.peek();
            ScreenRectangle cut = top == null ? area : top.intersection(area);
            if (cut == null) cut = new ScreenRectangle(area.left(), area.top(), 0, 0);
            stack.push(cut);
            return cut;
        }

        public ScreenRectangle pop() {
            return stack.pop();
        }

        /** The innermost area, or null when none is set. */
        public ScreenRectangle peek() {
            return stack.peek();
        }
    }

    /** Host side: names the HUD layer, element or screen whose drawing follows. */
    public void setLayer(String layer) {
        this.layer = layer;
    }

    /** Host side: everything recorded so far, in drawing order. */
    public List<String> lines() {
        return Collections.unmodifiableList(lines);
    }

    /** " scale s" under a scaled pose, else nothing; the pose's x scale, as the GUI only ever scales both axes alike. */
    private String scaleSuffix() {
        float scale = (float) Math.hypot(pose.m00(), pose.m01());
        return Math.abs(scale - 1.0f) < 0.005f ? "" : " scale " + Math.round(scale * 100) / 100.0f;
    }

    private void record(String what) {
        lines.add(layer + " " + what);
    }

    private static int round(float v) {
        return Math.round(v);
    }

    private static String hex(int argb) {
        return String.format("#%08X", argb);
    }
}
