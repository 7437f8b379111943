// Stand-in for Minecraft's net.minecraft.network.chat.Component: styled text made of a literal and sibling
// components; getString() is the plain text, § codes included as written.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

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

    /** Receives each piece of text with its style; a present result ends the walk with that result. */
    @FunctionalInterface
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    /**
     * Walks the own literal and then each sibling, in order. A piece without its own colour takes its parent's,
     * starting from parentStyle.
     */
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parentStyle) {
        Style style = getStyle().getColor() != null ? getStyle() : parentStyle;
        Optional<T> result = consumer.accept(style, getLiteral());
        if (result.isPresent()) return result;
        for (Component sibling : getSiblings()) {
            result = sibling.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getLiteral()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.append(sibling.copy());
        return copy;
    }
}
