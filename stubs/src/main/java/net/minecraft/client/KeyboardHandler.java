// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler: the clipboard. Kept in memory so it works
// without a window.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text == null ? "" : text;
    }
}
