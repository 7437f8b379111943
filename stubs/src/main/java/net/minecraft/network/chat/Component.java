// Stand-in for Minecraft's net.minecraft.network.chat.Component: styled text made of a literal and sibling
// components; getString() is the plain text, § codes included as written.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    /** This component's own text, without its siblings. */
    String getLiteral();

    Style getStyle();

    List<Component> getSiblings();

    /** The whole text: own literal followed by every sibling's text. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getLiteral());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getLiteral()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.append(sibling.copy());
        return copy;
    }
}
