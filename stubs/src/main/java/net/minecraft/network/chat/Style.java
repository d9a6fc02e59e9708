// Stand-in for Minecraft's text style: a colour, -1 for none.
package net.minecraft.network.chat;

public record Style(int color) {
    public static final Style EMPTY = new Style(-1);

    public Style withColor(int color) {
        return new Style(color);
    }
}
