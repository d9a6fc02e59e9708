// Stand-in for Minecraft's font: 6 px a character, § codes take no room.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /**
     * Lacks Minecraft's POLYGON_OFFSET mode.
     */
    public enum DisplayMode { NORMAL, SEE_THROUGH }
}
