/*
 * Draws three HUD overlays on every GUI render pass: a mace damage estimate, a list of combat
 * targets, and a totem counter. Each overlay is gated by its own MaceConfig flag and scaled by the
 * shared hudOpacity. Animation state lives in static fields that persist across frames. Alphas
 * move by fixed steps per frame, so fade speed follows the frame rate. The shared combatTargets
 * map (UUID to timestamp in ms) is pruned first, so every later step only sees live, rendered,
 * unexpired targets.
 */
package net.evnofen.maceutils.mixin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.evnofen.astudiolib.hud.HudRenderer;
import net.evnofen.astudiolib.util.Easing;
import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class HudMixin {
  /**
   * Wall-clock ms of the last frame the mace was held in the main hand. The initial 0 makes the
   * first check fall far outside the 15 s linger window.
   */
  private static long lastHeldMace = 0L;
  private static float maceHudAlpha = 0f;
  private static final long MACE_LINGER = 15000L;

  private static float combatPanelAlpha = 0f;
  /**
   * Per-target fade-in alpha. A key is inserted at 0 the first time its row is drawn and is
   * removed together with its combat entry, so a returning target fades in again from 0.
   */
  private static final Map<UUID, Float> targetEntryAlpha = new HashMap<>();

  /**
   * Rows at index 0 and 1 of the sorted list get the tall layout; all later rows use the 12 px
   * compact layout.
   */
  private static final int MAX_EXPANDED = 2;

  /**
   * -1 means no count has been seen yet, so the first frame records the count without triggering
   * the change animation.
   */
  private static int lastTotemCount = -1;
  /**
   * Starts at 0, so the change age is huge until a real change happens and no bounce, flash or
   * shake plays at startup.
   */
  private static long totemChangeTime = 0L;
  private static boolean totemWentUp = false;

  @Inject(method = "extractRenderState", at = @At("TAIL"))
  private void renderMaceHud(GuiGraphicsExtractor ctx, DeltaTracker tick, CallbackInfo ci) {
    Minecraft client = Minecraft.getInstance();
    if (client.player == null || client.level == null) return;

    long now = System.currentTimeMillis();
    float op = MaceConfig.hudOpacity;

    // Drop targets that timed out, died, or are no longer rendered
    MaceConfig.combatTargets
        .entrySet()
        .removeIf(
            e -> {
              // A target is dropped when its timestamp is older than the timeout, or when it is
              // found as a dead LivingEntity. It is also dropped when the loop finds no rendered
              // entity with that UUID and falls through to return true. A rendered entity that is
              // not a LivingEntity is kept.
              if (now - e.getValue() > MaceConfig.COMBAT_TIMEOUT_MS) return true;
              for (Entity ent : client.level.entitiesForRendering())
                if (ent.getUUID().equals(e.getKey()))
                  return ent instanceof LivingEntity le && !le.isAlive();
              return true;
            });
    targetEntryAlpha.entrySet().removeIf(e -> !MaceConfig.combatTargets.containsKey(e.getKey()));

    if (MaceConfig.maceDamageHud) {
      boolean holding = client.player.getMainHandItem().getItem() == Items.MACE;
      if (holding) lastHeldMace = now;
      long since = now - lastHeldMace;
      boolean lingering = since < MACE_LINGER;
      // Holding raises the alpha by 0.08 per frame, up to 1. For 15 s after release the alpha
      // follows time instead: 7.5 s later it is 0.5, and right after release it snaps to 1. After
      // that it drops by 0.06 per frame.
      maceHudAlpha =
          holding
              ? Math.min(1f, maceHudAlpha + 0.08f)
              : lingering ? 1f - (float) since / MACE_LINGER : Math.max(0f, maceHudAlpha - 0.06f);

      if (maceHudAlpha > 0f) {
        float fade = maceHudAlpha * op;
        double fall = client.player.fallDistance;
        // Estimate: 6 plus 2 per block fallen beyond 1.5. For example, fall 4 gives 6 + 2.5 × 2 =
        // 11.0 dmg.
        double dmg = 6 + (fall > 1.5 ? (fall - 1.5) * 2 : 0);
        int barColor = fall >= 3 ? 0x44FF44 : 0xFF4444;
        // Slides in from the left: x is -18 at alpha 0, -8 at alpha 0.5 and 2 at alpha 1.
        int rx = (int) (2 + (1f - maceHudAlpha) * -20);
        ctx.fill(rx, 2, rx + 90, 14, HudRenderer.color(0, fade * 0.7f));
        ctx.fill(rx, 2, rx + 90, 3, HudRenderer.color(barColor, fade));
        ctx.text(
            client.font,
            "MACE  " + String.format("%.1f", dmg) + " dmg",
            rx + 2,
            4,
            HudRenderer.color(0xFFFFFF, fade));
      }
    }

    if (MaceConfig.combatHud) {
      boolean hasTargets = !MaceConfig.combatTargets.isEmpty();
      // The panel stays up while it fades out, even after the last target is removed, with an
      // empty row list.
      combatPanelAlpha =
          hasTargets
              ? Math.min(1f, combatPanelAlpha + 0.07f)
              : Math.max(0f, combatPanelAlpha - 0.05f);

      if (combatPanelAlpha > 0f) {
        float pa = combatPanelAlpha * op;
        int panelW = 130;
        // Offset to the right by up to 20 px while fading, so the panel slides in from the screen
        // edge.
        int slideX = (int) ((1f - combatPanelAlpha) * 20);
        int x = ctx.guiWidth() - panelW - 6 + slideX;
        int y = 6;

        // With health and timer both shown, an expanded row is 14 + 10 + 8 = 32 px.
        int rowExpH = 14 + (MaceConfig.hudShowHealth ? 10 : 0) + (MaceConfig.hudShowTimer ? 8 : 0);
        int rowCmpH = 12;

        // Most recently engaged targets first
        List<Map.Entry<UUID, Long>> sorted = new ArrayList<>(MaceConfig.combatTargets.entrySet());
        // Descending by timestamp, so the most recently marked targets take the expanded slots.
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));

        int expCount = Math.min(MAX_EXPANDED, sorted.size());
        int cmpCount = sorted.size() - expCount;
        // 20 px of header and padding plus the rows. For example, three targets with both options
        // on give 20 + 2 × 32 + 12 = 96.
        int panelH = 20 + expCount * rowExpH + cmpCount * rowCmpH;

        ctx.fill(x, y, x + panelW, y + panelH, HudRenderer.color(0x0A0A0F, pa * 0.85f));
        ctx.fill(x, y, x + panelW, y + 2, HudRenderer.color(0xFF4444, pa));
        ctx.text(client.font, "COMBAT", x + 4, y + 5, HudRenderer.color(0xFF4444, pa));

        if (MaceConfig.hudShowCount) {
          String cnt = sorted.size() + " target" + (sorted.size() > 1 ? "s" : "");
          ctx.text(
              client.font,
              cnt,
              x + panelW - client.font.width(cnt) - 4,
              y + 5,
              HudRenderer.color(0xAAAAAA, pa));
        }
        y += 18;

        for (int i = 0; i < sorted.size(); i++) {
          var entry = sorted.get(i);
          UUID uuid = entry.getKey();
          long stamp = entry.getValue();
          boolean expanded = i < MAX_EXPANDED;
          // Pruning used the same now, so remaining is between 0 and the timeout and progress runs
          // from 1 just after marking down to 0 at expiry.
          long remaining = MaceConfig.COMBAT_TIMEOUT_MS - (now - stamp);
          float progress = (float) remaining / MaceConfig.COMBAT_TIMEOUT_MS;

          // merge inserts 0 on first sight and otherwise adds 0.06, capped at 1. The result is
          // then scaled by the panel alpha.
          float ea = targetEntryAlpha.merge(uuid, 0f, (old, nv) -> Math.min(1f, old + 0.06f)) * pa;
          // Dividing by pa recovers the entry's own alpha, so each row slides in from 15 px right
          // independently of the panel fade.
          int ex = x + (int) ((1f - ea / pa) * 15);

          String name = "Unknown";
          // hp -1 marks an entity with no health, which hides its health bar. dist -1 prints "?m".
          float hp = -1f, maxHp = 20f, dist = -1f;
          for (Entity e : client.level.entitiesForRendering()) {
            if (!e.getUUID().equals(uuid)) continue;
            name = e.getName().getString();
            dist = client.player.distanceTo(e);
            if (e instanceof LivingEntity l) {
              hp = l.getHealth();
              maxHp = l.getMaxHealth();
            }
            break;
          }

          ctx.fill(ex + 2, y - 2, ex + panelW - 2, y - 1, HudRenderer.color(0xFFFFFF, ea * 0.25f));

          if (expanded) {
            ctx.text(client.font, name, ex + 4, y + 1, HudRenderer.color(0xFFFFFF, ea));

            if (MaceConfig.hudShowDistance) {
              String ds = dist >= 0 ? String.format("%.0f", dist) + "m" : "?m";
              // Under 5 blocks is red, under 15 is orange, and anything farther is green.
              int dc = dist < 5 ? 0xFF4444 : dist < 15 ? 0xFFAA00 : 0x44FF44;
              ctx.text(
                  client.font,
                  ds,
                  ex + panelW - client.font.width(ds) - 4,
                  y + 1,
                  HudRenderer.color(dc, ea));
            }

            int oy = y + 12;
            if (MaceConfig.hudShowHealth && hp >= 0) {
              float hPct = hp / maxHp;
              // For example, 10/20 = 0.5 is orange, and 0.25 is red.
              int hc = hPct > 0.6f ? 0x44FF44 : hPct > 0.3f ? 0xFFAA00 : 0xFF4444;
              HudRenderer.drawBar(ctx, ex + 4, oy, panelW - 8, 7, hPct, hc, (int) (ea * 255));
              String hs = String.format("%.0f/%.0f", hp, maxHp);
              ctx.text(
                  client.font,
                  hs,
                  ex + panelW / 2 - client.font.width(hs) / 2,
                  oy,
                  HudRenderer.color(0xFFFFFF, ea));
              oy += 10;
            }

            if (MaceConfig.hudShowTimer) {
              int tc = progress > 0.5f ? 0x4488FF : progress > 0.25f ? 0xFFAA00 : 0xFF4444;
              HudRenderer.drawBar(ctx, ex + 4, oy, panelW - 8, 4, progress, tc, (int) (ea * 255));
              ctx.text(
                  client.font, remaining / 1000 + "s", ex + 4, oy, HudRenderer.color(0xAAAAAA, ea));
            }

            y += rowExpH;
          } else {
            // Compact rows show a grey name and a 40 px health bar at the right edge, with no
            // distance or timer.
            ctx.text(client.font, name, ex + 4, y, HudRenderer.color(0xAAAAAA, ea));
            if (hp >= 0) {
              float hPct = hp / maxHp;
              int hc = hPct > 0.6f ? 0x44FF44 : hPct > 0.3f ? 0xFFAA00 : 0xFF4444;
              HudRenderer.drawBar(ctx, ex + panelW - 44, y + 2, 40, 5, hPct, hc, (int) (ea * 255));
            }
            y += rowCmpH;
          }
        }

        ctx.fill(x, y - 2, x + panelW, y, HudRenderer.color(0x222222, pa));
      }
    }

    if (MaceConfig.totemHud) {
      int totemCount = 0;
      Inventory inv = client.player.getInventory();
      // Sums stack counts of totems across every slot the inventory reports, not just the hotbar.
      for (int i = 0; i < inv.getContainerSize(); i++) {
        if (inv.getItem(i).getItem() == Items.TOTEM_OF_UNDYING)
          totemCount += inv.getItem(i).getCount();
      }

      // A count change records its time and direction; both drive the bounce, flash and shake
      // below.
      if (lastTotemCount >= 0 && totemCount != lastTotemCount) {
        totemChangeTime = now;
        totemWentUp = totemCount > lastTotemCount;
      }
      lastTotemCount = totemCount;

      float changeAge = (now - totemChangeTime) / 1000f;
      // For 0.3 s the scale is 1 plus 0.12 times Easing.sinePulse of the age normalized to 0..1.
      float bounceScale =
          changeAge < 0.3f
              ? 1.0f + 0.12f * Easing.sinePulse(changeAge / 0.3f)
              : 1.0f;
      // Linear flash fade over 0.4 s: at 0.1 s the flash alpha is 0.75.
      float flashAlpha = Math.max(0f, 1f - changeAge / 0.4f);
      int flashColor = totemWentUp ? 0x44FF44 : 0xFF4444;

      // Shake horizontally when a totem is lost
      float shakeX = 0f;
      if (!totemWentUp && changeAge < 0.25f) {
        float t = changeAge / 0.25f;
        // Two full sine cycles over 0.25 s, with a 1.5 px amplitude that decays linearly to 0.
        shakeX = (float) (Math.sin(t * Math.PI * 4) * 1.5 * (1f - t));
      }

      String label = "Totems: " + totemCount;
      int textW = client.font.width(label);
      int sw = ctx.guiWidth();
      int sh = ctx.guiHeight();
      int pW = textW + 8;
      int pH = 12;
      // Anchored to the bottom-right corner with a 6 px margin; the width follows the label text.
      int pX = sw - pW - 6;
      int pY = sh - pH - 6;

      float pCX = pX + pW / 2f;
      float pCY = pY + pH / 2f;

      Matrix3x2fStack pose = ctx.pose();
      // Translating to the centre, scaling, then translating back makes the bounce grow around the
      // panel centre. The shake offset is applied afterwards, and the push/pop pair keeps these
      // transforms away from later HUD drawing.
      pose.pushMatrix();
      pose.translate(pCX, pCY);
      pose.scale(bounceScale, bounceScale);
      pose.translate(-pCX, -pCY);
      pose.translate(shakeX, 0f);

      HudRenderer.drawPanel(ctx, pX, pY, pW, pH, (int) (op * 200));
      ctx.fill(pX, pY, pX + pW, pY + 1, HudRenderer.color(0xFF4444, (int) (op * 180)));

      if (flashAlpha > 0.0f) {
        ctx.fill(pX, pY, pX + pW, pY + pH, HudRenderer.color(flashColor, (int) (flashAlpha * 20)));
        ctx.fill(pX, pY, pX + pW, pY + 1, HudRenderer.color(flashColor, (int) (flashAlpha * 150)));
      }

      ctx.text(client.font, label, pX + 4, pY + 2, HudRenderer.color(0xFF4444, op));

      pose.popMatrix();
    }
  }
}
