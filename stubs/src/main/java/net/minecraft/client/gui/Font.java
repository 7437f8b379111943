// Stand-in for Minecraft's net.minecraft.client.gui.Font: text metrics. Every visible character is 6 GUI pixels
// wide (§ codes take no room), lines are 9 high; no glyphs are drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        if (text == null) return 0;
        int visible = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            if (!Character.isLowSurrogate(text.charAt(i))) visible++;
        }
        return visible * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
