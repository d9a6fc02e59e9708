// Replacement for the maker's library: small squares drifting inside a rectangle.
package net.evnofen.astudiolib.hud;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ParticleSystem {
    /** Per particle: x, y, dx, dy. */
    private final float[][] particles;
    private final Random random = new Random();
    private int x, y, w, h;
    private boolean initialized;

    public ParticleSystem(int count) {
        particles = new float[count][4];
    }

    public void init(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        for (float[] p : particles) {
            p[0] = x + random.nextFloat() * w;
            p[1] = y + random.nextFloat() * h;
            p[2] = (random.nextFloat() - 0.5f) * 0.6f;
            p[3] = (random.nextFloat() - 0.5f) * 0.6f;
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Moves each particle one step; one that reaches an edge turns back inside. */
    public void update() {
        for (float[] p : particles) {
            p[0] += p[2];
            p[1] += p[3];
            if (p[0] < x || p[0] > x + w) p[2] = -p[2];
            if (p[1] < y || p[1] > y + h) p[3] = -p[3];
            p[0] = Math.max(x, Math.min(x + w, p[0]));
            p[1] = Math.max(y, Math.min(y + h, p[1]));
        }
    }

    public void render(GuiGraphicsExtractor ctx, int rgb, float alpha) {
        int c = HudRenderer.color(rgb, alpha * 0.5f);
        for (float[] p : particles) ctx.fill((int) p[0], (int) p[1], (int) p[0] + 2, (int) p[1] + 2, c);
    }
}
