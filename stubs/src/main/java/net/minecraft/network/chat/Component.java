// Stand-in for Minecraft's chat component: literal text and its style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.util.FormattedCharSequence;

public class Component {
    private final String text;
    private final Style style;

    private Component(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, Style.EMPTY);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return text;
    }

    /**
     * Returns a new component, while Minecraft's withStyle changes the component itself and
     * returns it.
     */
    public Component withStyle(UnaryOperator<Style> change) {
        return new Component(text, change.apply(style));
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(text);
    }
}
