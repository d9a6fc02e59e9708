// Stand-in for Minecraft's GUI drawing: each fill and text is recorded as a line of output. Nothing
// is clipped or transformed.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final List<String> out;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(List<String> out) {
        this.out = out;
    }

    /**
     * A fixed size here; in Minecraft it follows the scaled window.
     */
    public int guiWidth() { return Minecraft.GUI_WIDTH; }
    public int guiHeight() { return Minecraft.GUI_HEIGHT; }
    public Matrix3x2fStack pose() { return pose; }
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.add(String.format("fill %d %d %d %d #%08x", x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        out.add(String.format("text \"%s\" %d %d #%08x", text, x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text.getString()) / 2, y, color);
    }
}
