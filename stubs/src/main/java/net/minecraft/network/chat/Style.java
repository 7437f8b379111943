// Stand-in for Minecraft's net.minecraft.network.chat.Style: the formatting of a Component (only its colour here).
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    /** Null when the text keeps its parent's colour. */
    public TextColor getColor() {
        return color;
    }

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    public Style withColor(int rgb) {
        return new Style(TextColor.fromRgb(rgb));
    }
}
