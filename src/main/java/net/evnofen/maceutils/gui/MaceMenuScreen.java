/*
 * Three-tab menu that edits MaceConfig's static toggles in place and animates every part of its
 * panel. init lays out the fixed buttons plus the toggles of the active tab, and switchTab
 * rebuilds the layout by resetting animation state and calling init again. extractRenderState runs
 * once per frame and advances all animation before drawing. The open, close and flash steps add a
 * fixed amount per frame, while the tab slide is timed by the clock. Closing, by button, Esc or
 * onClose, only sets a flag. The render loop saves the config and returns to the parent screen
 * once the close animation reaches 1.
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

import org.joml.Matrix3x2fStack;

public class MaceMenuScreen extends Screen {

    /**
     * Screen restored once the close animation finishes.
     */
    private final Screen parent;

    // ── Animation state ────────────────────────────────────────────────────────
    private float panelAlpha = 0f;
    /**
     * Grows by 0.07 a frame and is capped at 1: 0.88, 0.95, then 1.0 on the second frame.
     */
    private float panelScale = 0.88f;
    private float bgAlpha = 0f;
    /**
     * Set by startClose and never cleared; from then on each frame advances the close animation.
     */
    private boolean closing = false;
    private float closeProgress = 0f;
    /**
     * Reset on each tab switch, so the per-frame elapsed time is measured from the last switch.
     */
    private long openTime;

    // ── Tab state ──────────────────────────────────────────────────────────────
    private int activeTab = 0;
    private float tabSlide = 1f;    // 1 = settled, below 1 = still sliding in
    /**
     * -1 when moving to a higher tab index and 1 when moving to a lower one; it sets the sign of
     * the slide offset.
     */
    private float tabSlideDir = 1f;
    private long tabSwitchTime = 0;

    // ── Button stagger ─────────────────────────────────────────────────────────
    private final float[] buttonAlpha = new float[8];
    private final float[] buttonSlide = new float[8];

    // ── Toggle flash ───────────────────────────────────────────────────────────
    private final float[] toggleFlash = new float[8];
    /**
     * Both arrays are indexed by a toggle's position within the current tab, which is also its
     * index in tabButtons. true draws the flash green and false draws it red.
     */
    private final boolean[] toggleFlashDir = new boolean[8];

    // ── Widget refs ────────────────────────────────────────────────────────────
    private final List<Button> tabButtons = new ArrayList<>();
    /**
     * tabButtons holds the active tab's toggles, which slide and flash. The tab selector,
     * Settings, Reset Counter and Close buttons go here through addStatic and are drawn without
     * shifting.
     */
    private final List<Button> staticButtons = new ArrayList<>();

    /**
     * Unscaled panel size; panelX and panelY centre it and are recomputed in init.
     */
    private static final int W = 320, H = 260;
    private int panelX, panelY;

    /**
     * Parallel arrays indexed by activeTab, so both need one entry per tab; init's loop creates
     * exactly three tab buttons.
     */
    private static final String[] TAB_NAMES = { "Mace", "Spear", "Combat" };
    private static final int[] TAB_COLORS = { 0x4A90D9, 0x44AA44, 0xFF4444 };

    private final ParticleSystem particles = new ParticleSystem(12);

    public MaceMenuScreen(Screen parent) {
        super(Component.literal("Mace Utils"));
        this.parent = parent;
        // Also stamps openTime, which the render loop needs before its first frame.
        resetButtonAnimations();
    }

    private void resetButtonAnimations() {
        for (int i = 0; i < buttonAlpha.length; i++) {
            buttonAlpha[i] = 0f;
            buttonSlide[i] = 0f;
        }
        openTime = System.currentTimeMillis();
    }

    @Override
    protected void init() {
        // Centred on the screen; for example, a width of 854 gives (854 - 320) / 2 = 267.
        panelX = (width - W) / 2;
        panelY = (height - H) / 2;

        // The guard means a later init, after a tab switch or resize, keeps the particles' first
        // bounds.
        if (!particles.isInitialized())
            particles.init(panelX, panelY, W, H);

        // init also runs on tab switches, so old widgets and both lists must be emptied first or
        // buttons would pile up.
        clearWidgets();
        tabButtons.clear();
        staticButtons.clear();

        // col1 starts 20 px in. col2 starts at W/2 + 10 = 170, and with tw = 130 it ends at 300,
        // leaving a matching 20 px margin on the right.
        int tw = 130, th = 20;
        int col1 = panelX + 20;
        int col2 = panelX + W / 2 + 10;
        int startY = panelY + 90;
        int gap = 30;

        // Settings button — top-right
        addStatic(Button.builder(Component.literal("Settings"),
                        btn -> minecraft.setScreen(new MaceSettingsScreen(this)))
                .bounds(panelX + W - 78, panelY + 6, 70, 16).build());

        // Tab buttons
        int tabW = 80;
        // tabW * 3 + 8 = 248 covers three tabs and two 4 px gaps, so tabStartX = panelX + (320 -
        // 248) / 2 = panelX + 36.
        int tabStartX = panelX + (W - (tabW * 3 + 8)) / 2;
        for (int i = 0; i < 3; i++) {
            // A final copy is needed for the lambda, because i keeps changing.
            final int ti = i;
            addStatic(Button.builder(Component.literal(TAB_NAMES[i]), btn -> switchTab(ti))
                    .bounds(tabStartX + i * (tabW + 4), panelY + 48, tabW, 16).build());
        }

        // In each case the order of the addTab calls must match the triggerFlash index: the n-th
        // toggle added is tabButtons[n], and the render loop draws flash n over it.
        switch (activeTab) {
            case 0 -> { // Mace
                addTab(col1, startY, tw, th, "Mace Hit Sound", MaceConfig.maceHitSound,
                        v -> {
                            MaceConfig.maceHitSound = v;
                            triggerFlash(0, v);
                        });
                addTab(col2, startY, tw, th, "Damage HUD", MaceConfig.maceDamageHud,
                        v -> {
                            MaceConfig.maceDamageHud = v;
                            triggerFlash(1, v);
                        });
            }
            case 1 -> { // Spear
                addTab(col1, startY, tw, th, "Spear HUD", MaceConfig.spearHud,
                        v -> {
                            MaceConfig.spearHud = v;
                            triggerFlash(0, v);
                        });
                addTab(col2, startY, tw, th, "Velocity Meter", MaceConfig.spearVelocityMeter,
                        v -> {
                            MaceConfig.spearVelocityMeter = v;
                            triggerFlash(1, v);
                        });
                addTab(col1, startY + gap, tw, th, "Reach Warning", MaceConfig.spearReachWarning,
                        v -> {
                            MaceConfig.spearReachWarning = v;
                            triggerFlash(2, v);
                        });
            }
            case 2 -> { // Combat
                addTab(col1, startY, tw, th, "Combat HUD", MaceConfig.combatHud,
                        v -> {
                            MaceConfig.combatHud = v;
                            triggerFlash(0, v);
                        });
                addTab(col2, startY, tw, th, "Combat Glow", MaceConfig.combatGlow,
                        v -> {
                            MaceConfig.combatGlow = v;
                            triggerFlash(1, v);
                        });
                addTab(col1, startY + gap, tw, th, "Totem HUD", MaceConfig.totemHud,
                        v -> {
                            MaceConfig.totemHud = v;
                            triggerFlash(2, v);
                        });
                // Added as static, so this button neither slides with the toggles nor flashes, and
                // it calls resetTotemCount, which also saves.
                addStatic(Button.builder(Component.literal("Reset Counter"),
                                btn -> MaceConfig.resetTotemCount())
                        .bounds(col2, startY + gap, tw, th).build());
            }
        }

        // Starts the close animation instead of leaving immediately; the actual screen change and
        // save happen in the render loop.
        addStatic(Button.builder(Component.literal("Close"), btn -> startClose())
                .bounds(panelX + W / 2 - 40, panelY + H - 25, 80, 20).build());
    }

    private void addStatic(Button btn) {
        addRenderableWidget(btn);
        staticButtons.add(btn);
    }

    /**
     * The one-element array lets the click lambda flip its own copy of the value, which starts
     * from the config state passed in. The label is rewritten before onToggle writes the new value
     * into MaceConfig.
     */
    private void addTab(int x, int y, int w, int h, String label, boolean current, BoolAction onToggle) {
        boolean[] val = { current };
        Button btn = Button.builder(toggleText(label, val[0]), b -> {
            val[0] = !val[0];
            b.setMessage(toggleText(label, val[0]));
            onToggle.apply(val[0]);
        }).bounds(x, y, w, h).build();
        addRenderableWidget(btn);
        tabButtons.add(btn);
    }

    private Component toggleText(String label, boolean on) {
        return Component.literal(label + ": " + (on ? "§aON" : "§cOFF"));
    }

    /**
     * Re-selecting the current tab is ignored, so its animations don't restart. Example: going
     * from tab 0 to tab 2 sets the direction to -1 and rebuilds the widgets through init.
     */
    private void switchTab(int newTab) {
        if (newTab == activeTab)
            return;
        tabSlideDir = (newTab > activeTab) ? -1 : 1;
        activeTab = newTab;
        tabSwitchTime = System.currentTimeMillis();
        tabSlide = 0f;
        resetButtonAnimations();
        init();
    }

    /**
     * The bounds check keeps out-of-range slots from writing past the 8-element arrays.
     */
    private void triggerFlash(int i, boolean state) {
        if (i < toggleFlash.length) {
            toggleFlash[i] = 1f;
            toggleFlashDir[i] = state;
        }
    }

    private void startClose() {
        closing = true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // elapsed counts from openTime, which switchTab resets.
        long now = System.currentTimeMillis();
        long elapsed = now - openTime;

        // ── Panel open/close ──────────────────────────────────────────────────
        if (closing) {
            // Advancing 0.07 a frame reaches 1 on the 15th frame (14 × 0.07 = 0.98). Alpha and
            // background fade to 0 while the scale shrinks to 0.88.
            closeProgress = Math.min(1f, closeProgress + 0.07f);
            float ce = Easing.easeOut(closeProgress);
            panelAlpha = 1f - ce;
            panelScale = 1f - ce * 0.12f;
            bgAlpha = 1f - ce;
            // Saving here covers every toggle changed in the menu; the return skips drawing a
            // frame for a screen that is no longer shown.
            if (closeProgress >= 1f) {
                MaceConfig.save();
                minecraft.setScreen(parent);
                return;
            }
        } else {
            // Alpha and background rise 0.10 a frame, so they are fully opaque after 10 frames.
            panelAlpha = Math.min(1f, panelAlpha + 0.10f);
            panelScale = Math.min(1f, panelScale + 0.07f);
            bgAlpha = Math.min(1f, bgAlpha + 0.10f);
        }

        // ── Tab slide ─────────────────────────────────────────────────────────
        if (tabSlide < 1f) {
            long el = now - tabSwitchTime;
            // Unlike the per-frame steps, this uses the clock: 110 ms after a switch, tabSlide =
            // 0.5, and it settles at 220 ms.
            tabSlide = Math.min(1f, el / 220f);
        }
        // The offset is tabSlideDir × (1 - eased progress) × 50 px, so it becomes 0 once the eased
        // value reaches 1.
        float slideOffset = tabSlideDir * (1f - Easing.easeOut(tabSlide)) * 50f;

        // ── Button stagger ────────────────────────────────────────────────────
        for (int i = 0; i < buttonAlpha.length; i++) {
            long delay = i * 45L;
            if (elapsed > delay) {
                float t = Math.min(1f, (elapsed - delay) / 280f);
                buttonAlpha[i] = Easing.easeOut(t);
                buttonSlide[i] = Easing.easeOutBack(t);
            }
            // Each flash fades by 0.04 a frame, so a flash of 1 is gone after 25 frames. It shares
            // this loop because both arrays have 8 slots.
            if (toggleFlash[i] > 0)
                toggleFlash[i] = Math.max(0f, toggleFlash[i] - 0.04f);
        }

        particles.update();

        // The panel alpha maps to 0–255, while the background overlay tops out at 160 so the world
        // stays visible.
        int a = (int) (panelAlpha * 255);
        int bgA = (int) (bgAlpha * 160);
        int tabColor = TAB_COLORS[activeTab];
        float cx = width / 2f, cy = height / 2f;
        // The scaled panel is centred on the screen centre; at scale 0.88 it is 281 × 228 after
        // truncation.
        int sW = (int) (W * panelScale), sH = (int) (H * panelScale);
        int dX = (int) (cx - sW / 2f), dY = (int) (cy - sH / 2f);

        // ── BG overlay ────────────────────────────────────────────────────────
        ctx.fill(0, 0, width, height, HudRenderer.color(0x000000, bgA));
        particles.render(ctx, tabColor, panelAlpha);

        // ── Panel ─────────────────────────────────────────────────────────────
        HudRenderer.drawPanel(ctx, dX, dY, sW, sH, a);
        HudRenderer.drawTopGlow(ctx, dX, dY, sW, tabColor, a);
        HudRenderer.drawBorders(ctx, dX, dY, sW, sH, tabColor, a, now);
        HudRenderer.drawDivider(ctx, dX, dY + 44, sW, tabColor, a);
        HudRenderer.drawShimmer(ctx, dX, dY, sW, sH, a, now, 0.12f);
        HudRenderer.drawCornerBrackets(ctx, dX, dY, sW, sH, tabColor, a, now);

        // ── Active tab underline ──────────────────────────────────────────────
        int tabW = 80;
        // Same tab layout as in init, using the unscaled panelX/panelY, so the underline does not
        // follow the open or close scale. Example: activeTab 2 puts it at tabStartX + 168.
        int tabStartX = panelX + (W - (tabW * 3 + 8)) / 2;
        int tabBarX = tabStartX + activeTab * (tabW + 4);
        // A 2 px solid bar with a 2 px band at 30 % alpha above it.
        ctx.fill(tabBarX, panelY + 65, tabBarX + tabW, panelY + 67,
                HudRenderer.color(tabColor, a));
        ctx.fill(tabBarX, panelY + 63, tabBarX + tabW, panelY + 65,
                HudRenderer.color(tabColor, (int) (a * 0.3f)));

        // ── Title ─────────────────────────────────────────────────────────────
        ctx.centeredText(font, Component.literal("Mace Utils"),
                width / 2, dY + 12, HudRenderer.color(0xFFFFFF, a));
        ctx.centeredText(font, Component.literal("Settings & Tweaks"),
                width / 2, dY + 26, HudRenderer.color(tabColor, a));

        // ── Static buttons ────────────────────────────────────────────────────
        for (Button btn : staticButtons)
            btn.extractRenderState(ctx, mouseX, mouseY, delta);

        // ── Tab buttons with slide ────────────────────────────────────────────
        ctx.enableScissor(panelX + 1, panelY + 68, panelX + W - 1, panelY + H - 28);
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // The toggles are drawn shifted, and the mouse x is shifted back by the same amount so
        // hover highlighting matches where each button appears.
        pose.translate(slideOffset, 0);
        for (Button btn : tabButtons)
            btn.extractRenderState(ctx, (int) (mouseX - slideOffset), mouseY, delta);
        pose.popMatrix();
        ctx.disableScissor();

        // ── Toggle flash ──────────────────────────────────────────────────────
        for (int i = 0; i < tabButtons.size() && i < toggleFlash.length; i++) {
            if (toggleFlash[i] <= 0)
                continue;
            Button btn = tabButtons.get(i);
            int fc = toggleFlashDir[i] ? 0x44FF44 : 0xFF4444;
            // A translucent fill of up to 90 alpha, with 1 px top and bottom edges of up to 200
            // alpha, all scaled by the remaining flash.
            ctx.fill(btn.getX(), btn.getY(),
                    btn.getX() + btn.getWidth(), btn.getY() + btn.getHeight(),
                    HudRenderer.color(fc, (int) (toggleFlash[i] * 90)));
            ctx.fill(btn.getX(), btn.getY(),
                    btn.getX() + btn.getWidth(), btn.getY() + 1,
                    HudRenderer.color(fc, (int) (toggleFlash[i] * 200)));
            ctx.fill(btn.getX(), btn.getY() + btn.getHeight() - 1,
                    btn.getX() + btn.getWidth(), btn.getY() + btn.getHeight(),
                    HudRenderer.color(fc, (int) (toggleFlash[i] * 200)));
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        startClose();
        return false;
    }

    @Override
    public void onClose() {
        // Routes every close request through the animation, so the config is saved before the
        // parent screen returns.
        startClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a singleplayer game running while the menu is open.
        return false;
    }

    /**
     * Callback that receives the new toggle value after a click.
     */
    @FunctionalInterface
    interface BoolAction {
        void apply(boolean v);
    }
}
