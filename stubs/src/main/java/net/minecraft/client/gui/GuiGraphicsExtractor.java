// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: what the GUI draws in one frame. Nothing
// is rasterised; each call is recorded as a line ("<layer> fill x1 y1 x2 y2 #AARRGGBB", "<layer> text x y
// #AARRGGBB "..."", "<layer> item x y id count "name" [scale s]") in screen coordinates after the pose transform; an
// item drawn under a scaled pose ends in its scale.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> lines = new ArrayList<>();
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
        // The pose's x scale; the GUI only ever scales both axes alike.
        float scale = (float) Math.hypot(pose.m00(), pose.m01());
        String scaled = Math.abs(scale - 1.0f) < 0.005f ? "" : " scale " + Math.round(scale * 100) / 100.0f;
        record("item " + round(at.x) + " " + round(at.y) + " " + stack.getItem() + " " + stack.getCount()
                + " \"" + stack.getHoverName().getString() + "\"" + scaled);
    }

    /** Host side: names the HUD layer, element or screen whose drawing follows. */
    public void setLayer(String layer) {
        this.layer = layer;
    }

    /** Host side: everything recorded so far, in drawing order. */
    public List<String> lines() {
        return Collections.unmodifiableList(lines);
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
