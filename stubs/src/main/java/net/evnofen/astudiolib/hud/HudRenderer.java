// Replacement for the maker's library: ARGB colours and panel pieces, all drawn with fill.
package net.evnofen.astudiolib.hud;

import net.evnofen.astudiolib.util.Easing;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class HudRenderer {
    private static final int PANEL = 0x1A1A2E;

    /** alpha 0-255, clamped. */
    public static int color(int rgb, int alpha) {
        return Math.max(0, Math.min(255, alpha)) << 24 | rgb & 0xFFFFFF;
    }

    /** alpha 0-1, clamped. */
    public static int color(int rgb, float alpha) {
        return color(rgb, (int) (Math.max(0f, Math.min(1f, alpha)) * 255));
    }

    public static void drawPanel(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int alpha) {
        ctx.fill(x, y, x + w, y + h, color(PANEL, alpha));
    }

    /** Four rows under the top edge, fading downwards. */
    public static void drawTopGlow(GuiGraphicsExtractor ctx, int x, int y, int w, int rgb, int alpha) {
        for (int i = 0; i < 4; i++)
            ctx.fill(x, y + i, x + w, y + i + 1, color(rgb, alpha * (4 - i) / 8));
    }

    /** A one-pixel frame whose alpha breathes over two seconds. */
    public static void drawBorders(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int rgb, int alpha, long now) {
        int c = color(rgb, (int) (alpha * (0.6f + 0.4f * Easing.sinePulse(now % 2000 / 2000f))));
        ctx.fill(x, y, x + w, y + 1, c);
        ctx.fill(x, y + h - 1, x + w, y + h, c);
        ctx.fill(x, y, x + 1, y + h, c);
        ctx.fill(x + w - 1, y, x + w, y + h, c);
    }

    public static void drawDivider(GuiGraphicsExtractor ctx, int x, int y, int w, int rgb, int alpha) {
        ctx.fill(x + 8, y, x + w - 8, y + 1, color(rgb, alpha / 2));
    }

    /** A 20 px white band that crosses the panel every three seconds. */
    public static void drawShimmer(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int alpha, long now, float strength) {
        int band = x - 20 + (int) (now % 3000 * (w + 20) / 3000);
        int x1 = Math.max(x, band), x2 = Math.min(x + w, band + 20);
        if (x1 < x2) ctx.fill(x1, y, x2, y + h, color(0xFFFFFF, (int) (alpha * strength)));
    }

    /** An L at each corner, its arms growing and shrinking over 1.5 s. */
    public static void drawCornerBrackets(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int rgb, int alpha, long now) {
        int len = 6 + (int) (3 * Easing.sinePulse(now % 1500 / 1500f)), c = color(rgb, alpha);
        for (int cx : new int[] { x, x + w - len })
            for (int cy : new int[] { y, y + h - 1 })
                ctx.fill(cx, cy, cx + len, cy + 1, c);
        for (int cx : new int[] { x, x + w - 1 })
            for (int cy : new int[] { y, y + h - len })
                ctx.fill(cx, cy, cx + 1, cy + len, c);
    }

    /** A dark track with its first pct (0-1) filled. */
    public static void drawBar(GuiGraphicsExtractor ctx, int x, int y, int w, int h, float pct, int rgb, int alpha) {
        ctx.fill(x, y, x + w, y + h, color(0x222222, alpha));
        ctx.fill(x, y, x + (int) (w * Math.max(0f, Math.min(1f, pct))), y + h, color(rgb, alpha));
    }
}
