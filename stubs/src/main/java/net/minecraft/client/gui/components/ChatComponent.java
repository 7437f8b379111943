// Stand-in for Minecraft's net.minecraft.client.gui.components.ChatComponent: the chat HUD. Each added line is
// printed as "[CHAT] <text>" and stays visible on the HUD for 200 ticks.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import standin.ConsoleOut;

public class ChatComponent {
    private static final int VISIBLE_TICKS = 200;
    private static final int MAX_LINES = 100;

    public record Line(Component message, int addedTick) {}

    private final List<Line> lines = new ArrayList<>();
    private int ticks;

    public void addMessage(Component message) {
        ConsoleOut.line("CHAT", message.getString());
        lines.add(0, new Line(message, ticks));
        if (lines.size() > MAX_LINES) lines.remove(lines.size() - 1);
    }

    public void clearMessages() {
        lines.clear();
    }

    /** Host side: called once per client tick by Gui. */
    public void tick() {
        ticks++;
    }

    /** Newest first. */
    public List<Line> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /** Lines still shown on the HUD, newest first. */
    public List<Line> visibleLines() {
        List<Line> visible = new ArrayList<>();
        for (Line line : lines) {
            if (ticks - line.addedTick() < VISIBLE_TICKS) visible.add(line);
        }
        return visible;
    }
}
