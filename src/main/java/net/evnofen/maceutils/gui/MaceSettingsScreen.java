/*
 * Builds a scrollable settings panel that edits the static fields of MaceConfig directly and saves
 * them only when the closing animation finishes. buildButtons lays the widgets out in a fixed
 * order and records each widget's unscrolled Y, and refreshLabels and the flash overlay rely on
 * those list indexes. Each frame, extractRenderState first calls updateScroll to move buttons by
 * the eased scroll offset and hide those outside the clip band. It then steps the open or close
 * animation and draws the scaled panel, the clipped section labels, the widgets and the toggle
 * flashes. Escape, onClose and the Back button all only set the closing flag, so the screen change
 * happens from the render loop.
 */
package net.evnofen.maceutils.gui;

import java.util.ArrayList;
import java.util.List;

import net.evnofen.astudiolib.hud.HudRenderer;
import net.evnofen.astudiolib.hud.ParticleSystem;
import net.evnofen.astudiolib.util.Easing;
import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MaceSettingsScreen extends Screen {

    /**
     * Screen restored with setScreen once the close animation reaches 1.
     */
    private final Screen parent;

    private float panelAlpha = 0f;
    private float panelScale = 0.88f;
    private float bgAlpha = 0f;
    private boolean closing = false;
    private float closeProgress = 0f;

    /**
     * Slot i fades from 1 to 0 by 0.04 per frame, about 25 frames; slots 0 to 3 match the four HUD
     * toggles, and the direction flag picks green for ON or red for OFF.
     */
    private final float[] toggleFlash = new float[16];
    private final boolean[] toggleFlashDir = new boolean[16];

    /**
     * Parallel lists indexed by creation order: buttonBaseY.get(i) is the Y of allButtons.get(i)
     * at scroll 0, which updateScroll shifts every frame.
     */
    private final List<Button> allButtons = new ArrayList<>();
    private final List<Integer> buttonBaseY = new ArrayList<>();

    private static final int W = 320;
    private static final int H = 300;
    private int panelX, panelY;

    private float scrollOffset = 0f;
    private float scrollTarget = 0f;
    private static final float SCROLL_LERP = 0.18f;
    private static final int SCROLL_SPEED = 20;
    private int totalContentHeight = 0;
    private static final int PAD_TOP = 50;
    private static final int PAD_BOTTOM = 40;

    private static final int ACCENT = 0x4A90D9;
    private final ParticleSystem particles = new ParticleSystem(10);

    public MaceSettingsScreen(Screen parent) {
        super(Component.literal("Mace Utils - Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        panelX = (this.width - W) / 2;
        panelY = (this.height - H) / 2;
        // The guard keeps the particle system from being set up again when init runs a second
        // time, so it keeps the first panel bounds.
        if (!particles.isInitialized()) particles.init(panelX, panelY, W, H);
        buildButtons();
    }

    private void buildButtons() {
        // Clearing first lets Reset Defaults call this again without duplicating widgets or stale
        // indexes; the rebuilt buttons read fresh config values for their labels.
        clearWidgets();
        allButtons.clear();
        buttonBaseY.clear();

        int bw = 130;
        int col1 = panelX + 20;
        int col2 = panelX + W / 2 + 10;
        int full = W - 40;
        int cx = panelX + W / 2;
        int y = panelY + PAD_TOP + 10;

        // Timeout steps by 5000 ms within 5000..60000: at 5000 the left arrow does nothing, at
        // 60000 the right one does nothing.
        btn(col1, y, 25, 20, "<", b -> { if (MaceConfig.COMBAT_TIMEOUT_MS > 5000) { MaceConfig.COMBAT_TIMEOUT_MS -= 5000; refreshLabels(); } });
        // A no-op button used only as a value display; its index 1 is rewritten by refreshLabels.
        btn(col1 + 30, y, full - 60, 20, "Timeout: " + (MaceConfig.COMBAT_TIMEOUT_MS / 1000) + "s", b -> {});
        btn(col1 + full - 25, y, 25, 20, ">", b -> { if (MaceConfig.COMBAT_TIMEOUT_MS < 60000) { MaceConfig.COMBAT_TIMEOUT_MS += 5000; refreshLabels(); } });
        y += 40;

        // Creation order fixes indexes 3 to 6 for these toggles, matching flashBtns in the
        // renderer and flash slots 0 to 3.
        toggleBtn(col1, y, bw, "Health Bar", MaceConfig.hudShowHealth, v -> { MaceConfig.hudShowHealth = v; triggerFlash(0, v); });
        toggleBtn(col2, y, bw, "Distance", MaceConfig.hudShowDistance, v -> { MaceConfig.hudShowDistance = v; triggerFlash(1, v); });
        y += 25;
        toggleBtn(col1, y, bw, "Timer Bar", MaceConfig.hudShowTimer, v -> { MaceConfig.hudShowTimer = v; triggerFlash(2, v); });
        toggleBtn(col2, y, bw, "Target Count", MaceConfig.hudShowCount, v -> { MaceConfig.hudShowCount = v; triggerFlash(3, v); });
        y += 40;

        // Rounding to one decimal stops float drift from repeated 0.1 steps: 0.3 minus 0.1 gives
        // 0.2 after round(2.0)/10, and the floor is clamped at 0.1.
        btn(col1, y, 25, 20, "<", b -> { MaceConfig.hudOpacity = Math.max(0.1f, Math.round((MaceConfig.hudOpacity - 0.1f) * 10) / 10f); refreshLabels(); });
        btn(col1 + 30, y, full - 60, 20, "HUD Opacity: " + (int)(MaceConfig.hudOpacity * 100) + "%", b -> {});
        btn(col1 + full - 25, y, 25, 20, ">", b -> { MaceConfig.hudOpacity = Math.min(1.0f, Math.round((MaceConfig.hudOpacity + 0.1f) * 10) / 10f); refreshLabels(); });
        y += 40;

        // Centres arrow, display, arrow with 4 px gaps: total 25+4+100+4+25 = 158, so sx = cx -
        // 79.
        int sw = 25, sdw = 100, total = sw + 4 + sdw + 4 + sw, sx = cx - total / 2;
        btn(sx, y, sw, 20, "<", b -> { MaceConfig.soundPitch = Math.max(0.5f, Math.round((MaceConfig.soundPitch - 0.1f) * 10) / 10f); refreshLabels(); });
        btn(sx + sw + 4, y, sdw, 20, "Pitch: " + String.format("%.1f", MaceConfig.soundPitch), b -> {});
        btn(sx + sw + 4 + sdw + 4, y, sw, 20, ">", b -> { MaceConfig.soundPitch = Math.min(2.0f, Math.round((MaceConfig.soundPitch + 0.1f) * 10) / 10f); refreshLabels(); });
        y += 25;

        btn(sx, y, sw, 20, "<", b -> { MaceConfig.soundVolume = Math.max(0.1f, Math.round((MaceConfig.soundVolume - 0.1f) * 10) / 10f); refreshLabels(); });
        btn(sx + sw + 4, y, sdw, 20, "Volume: " + String.format("%.1f", MaceConfig.soundVolume), b -> {});
        btn(sx + sw + 4 + sdw + 4, y, sw, 20, ">", b -> { MaceConfig.soundVolume = Math.min(2.0f, Math.round((MaceConfig.soundVolume + 0.1f) * 10) / 10f); refreshLabels(); });
        y += 40;

        // Rebuilding is needed because toggle labels keep their own captured state, which
        // refreshLabels never updates.
        btn(col1, y, bw, 20, "§cReset Defaults", b -> { MaceConfig.COMBAT_TIMEOUT_MS = 15000; MaceConfig.soundPitch = 1.0f; MaceConfig.soundVolume = 1.0f; MaceConfig.hudOpacity = 1.0f; MaceConfig.hudShowCount = true; MaceConfig.hudShowTimer = true; MaceConfig.hudShowDistance = true; MaceConfig.hudShowHealth = true; buildButtons(); });
        btn(col2, y, bw, 20, "< Back", b -> startClose());
        y += 30;

        // Height of content below the clip top; with these steps y ends 300 below panelY, giving
        // 250.
        totalContentHeight = y - (panelY + PAD_TOP);
    }

    private void btn(int x, int y, int w, int h, String label, Button.OnPress action) {
        Button b = Button.builder(Component.literal(label), action).bounds(x, y, w, h).build();
        addRenderableWidget(b);
        allButtons.add(b);
        buttonBaseY.add(y);
    }

    private void toggleBtn(int x, int y, int w, String label, boolean current, BoolAction action) {
        // A one-element array lets the lambda flip state that a captured local could not change;
        // it starts from the config value at build time.
        boolean[] v = {current};
        btn(x, y, w, 20, toggleText(label, v[0]), b -> {
            v[0] = !v[0];
            b.setMessage(Component.literal(toggleText(label, v[0])));
            action.apply(v[0]);
        });
    }

    private String toggleText(String label, boolean on) {
        return label + ": " + (on ? "§aON" : "§cOFF");
    }

    private void refreshLabels() {
        // Requires the full layout of 18 widgets; the indexes 1, 8, 11 and 14 are the display
        // buttons of timeout, opacity, pitch and volume.
        if (allButtons.size() < 17) return;
        allButtons.get(1).setMessage(Component.literal("Timeout: " + (MaceConfig.COMBAT_TIMEOUT_MS / 1000) + "s"));
        allButtons.get(8).setMessage(Component.literal("HUD Opacity: " + (int)(MaceConfig.hudOpacity * 100) + "%"));
        allButtons.get(11).setMessage(Component.literal("Pitch: " + String.format("%.1f", MaceConfig.soundPitch)));
        allButtons.get(14).setMessage(Component.literal("Volume: " + String.format("%.1f", MaceConfig.soundVolume)));
    }

    private void triggerFlash(int i, boolean state) {
        if (i < toggleFlash.length) { toggleFlash[i] = 1f; toggleFlashDir[i] = state; }
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        // Visible band is H - 50 - 40 = 210, so with 250 of content the maximum scroll is 40.
        int maxScroll = Math.max(0, totalContentHeight - (H - PAD_TOP - PAD_BOTTOM));
        // Scrolling up (positive amount) lowers the target; from 0, two notches of -1 give 20 then
        // 40, and a third stays clamped at 40. The event is always consumed.
        scrollTarget = Math.max(0, Math.min(scrollTarget - (float)(vAmt * SCROLL_SPEED), maxScroll));
        return true;
    }

    private void updateScroll() {
        // Moves 18% of the remaining distance per frame, snapping once within 0.1 so the offset
        // settles exactly.
        scrollOffset += (scrollTarget - scrollOffset) * SCROLL_LERP;
        if (Math.abs(scrollTarget - scrollOffset) < 0.1f) scrollOffset = scrollTarget;

        int clipTop = panelY + PAD_TOP;
        int clipBottom = panelY + H - PAD_BOTTOM;

        for (int i = 0; i < allButtons.size(); i++) {
            Button b = allButtons.get(i);
            int ny = buttonBaseY.get(i) - (int)scrollOffset;
            b.setY(ny);
            // A button stays visible while any part overlaps the clip band between panelY+50 and
            // panelY+H-40.
            b.visible = ny + b.getHeight() > clipTop && ny < clipBottom;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        long now = System.currentTimeMillis();
        updateScroll();

        if (closing) {
            // At 0.07 per frame the close finishes after 15 frames (capped at 1), then saves and
            // leaves without drawing that frame.
            closeProgress = Math.min(1f, closeProgress + 0.07f);
            float ce = Easing.easeOut(closeProgress);
            panelAlpha = 1f - ce;
            panelScale = 1f - ce * 0.12f;
            bgAlpha = 1f - ce;
            if (closeProgress >= 1f) {
                MaceConfig.save();
                minecraft.setScreen(parent);
                return;
            }
        } else {
            // Opening fades alpha in over 10 frames, while scale climbs from 0.88 to 1 in two
            // steps (0.95, then capped at 1).
            panelAlpha = Math.min(1f, panelAlpha + 0.10f);
            panelScale = Math.min(1f, panelScale + 0.07f);
            bgAlpha = Math.min(1f, bgAlpha + 0.10f);
        }

        for (int i = 0; i < toggleFlash.length; i++)
            if (toggleFlash[i] > 0) toggleFlash[i] = Math.max(0, toggleFlash[i] - 0.04f);

        particles.update();

        int a = (int)(panelAlpha * 255);
        int bgA = (int)(bgAlpha * 160);
        float cx = this.width / 2f, cy = this.height / 2f;
        // Only the decorative panel scales about the screen centre; buttons and labels keep using
        // the unscaled panelX and panelY.
        int sW = (int)(W * panelScale), sH = (int)(H * panelScale);
        int dX = (int)(cx - sW / 2f), dY = (int)(cy - sH / 2f);

        ctx.fill(0, 0, this.width, this.height, HudRenderer.color(0x000000, bgA));
        particles.render(ctx, ACCENT, panelAlpha);
        HudRenderer.drawPanel(ctx, dX, dY, sW, sH, a);
        HudRenderer.drawTopGlow(ctx, dX, dY, sW, ACCENT, a);
        HudRenderer.drawBorders(ctx, dX, dY, sW, sH, ACCENT, a, now);
        HudRenderer.drawDivider(ctx, dX, dY + 44, sW, ACCENT, a);
        HudRenderer.drawShimmer(ctx, dX, dY, sW, sH, a, now, 0.1f);
        HudRenderer.drawCornerBrackets(ctx, dX, dY, sW, sH, ACCENT, a, now);

        ctx.centeredText(this.font, Component.literal("Mace Utils"), this.width / 2, dY + 12, HudRenderer.color(0xFFFFFF, a));
        ctx.centeredText(this.font, Component.literal("Settings"), this.width / 2, dY + 26, HudRenderer.color(ACCENT, a));

        int clipTop = panelY + PAD_TOP, clipBottom = panelY + H - PAD_BOTTOM;
        int off = (int)scrollOffset;

        // Scissor clips labels, widgets and flashes to the scroll band; section label offsets
        // follow the button rows built above.
        ctx.enableScissor(panelX + 1, clipTop, panelX + W - 1, clipBottom);
        drawLabel(ctx, "Combat", panelX + 20, clipTop - off + 2, a, clipTop, clipBottom);
        drawLabel(ctx, "Combat HUD Elements", panelX + 20, clipTop - off + 38, a, clipTop, clipBottom);
        drawLabel(ctx, "HUD Opacity", panelX + 20, clipTop - off + 98, a, clipTop, clipBottom);
        drawLabel(ctx, "Sound", panelX + 20, clipTop - off + 138, a, clipTop, clipBottom);

        // Widget positions and visibility were already set by updateScroll at the top of this
        // frame.
        super.extractRenderState(ctx, mouseX, mouseY, delta);

        // Widget indexes of the four toggles; flash slot fi pairs with button flashBtns[fi].
        int[] flashBtns = {3, 4, 5, 6};
        for (int fi = 0; fi < flashBtns.length; fi++) {
            int bi = flashBtns[fi];
            if (toggleFlash[fi] > 0 && bi < allButtons.size()) {
                Button btn = allButtons.get(bi);
                if (btn.visible) {
                    int fc = toggleFlashDir[fi] ? 0x44FF44 : 0xFF4444;
                    ctx.fill(btn.getX(), btn.getY(), btn.getX() + btn.getWidth(), btn.getY() + btn.getHeight(), HudRenderer.color(fc, (int)(toggleFlash[fi] * 90)));
                    ctx.fill(btn.getX(), btn.getY(), btn.getX() + btn.getWidth(), btn.getY() + 1, HudRenderer.color(fc, (int)(toggleFlash[fi] * 200)));
                }
            }
        }

        ctx.disableScissor();

        // Fades the 14 rows above the clip bottom from full panel alpha on the lowest row down to
        // a/14 on the top row, softening the cut edge.
        for (int fy = 0; fy < 14; fy++) {
            int fa = HudRenderer.color(0x1A1A2E, (int)(a * (1f - fy / 14f)));
            ctx.fill(panelX + 1, clipBottom - fy - 1, panelX + W - 1, clipBottom - fy, fa);
        }

        int maxScroll = Math.max(0, totalContentHeight - (H - PAD_TOP - PAD_BOTTOM));
        if (maxScroll > 0) {
            int trackX = panelX + W - 5, trackH = H - PAD_TOP - PAD_BOTTOM;
            // Thumb size is proportional to the visible share: 210*210/(210+40) = 176 px, leaving
            // 34 px of travel over the 40 px scroll range.
            int thumbH = Math.max(20, trackH * trackH / (trackH + maxScroll));
            int thumbY = clipTop + (int)((trackH - thumbH) * (scrollOffset / maxScroll));
            ctx.fill(trackX, clipTop, trackX + 3, clipBottom, HudRenderer.color(0x333333, a));
            ctx.fill(trackX, thumbY, trackX + 3, thumbY + thumbH, HudRenderer.color(ACCENT, a));
        }
    }

    private void drawLabel(GuiGraphicsExtractor ctx, String text, int x, int y, int a, int clipTop, int clipBottom) {
        // Skips text whose 9 px line lies fully outside the clip band.
        if (y + 9 > clipTop && y < clipBottom)
            ctx.text(this.font, Component.literal(text), x, y, HudRenderer.color(0xAAAAAA, a));
    }

    private void startClose() { closing = true; }

    /**
     * Returning false keeps the default Escape close from running, so the animated close handles
     * the exit instead.
     */
    @Override public boolean shouldCloseOnEsc() { startClose(); return false; }
    @Override public void onClose() { startClose(); }
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Receives the new toggle state after the button label has already been switched.
     */
    @FunctionalInterface
    interface BoolAction { void apply(boolean value); }
}
