/*
 * Draws a spear panel at the left edge, near mid-height of the screen. It shows a horizontal speed
 * meter with an estimated charge damage, an attack-cooldown "Jab" bar, a lethal check against the
 * living entity under the crosshair, and a warning when the crosshair hit is close. Fade state is
 * kept in static fields across frames. The panel height is summed before drawing so the background
 * covers every row that follows.
 */
package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class SpearHudMixin {

  private static long lastHeldSpear = 0;
  private static final long SPEAR_LINGER_MS = 1200;
  private static float spearDisplayAlpha = 0f;

  /**
   * True only for the seven spear item types listed; any other item, including an empty hand, is
   * false.
   */
  private static boolean isSpear(ItemStack stack) {
    return stack.getItem() == Items.IRON_SPEAR
        || stack.getItem() == Items.GOLDEN_SPEAR
        || stack.getItem() == Items.DIAMOND_SPEAR
        || stack.getItem() == Items.NETHERITE_SPEAR
        || stack.getItem() == Items.STONE_SPEAR
        || stack.getItem() == Items.WOODEN_SPEAR
        || stack.getItem() == Items.COPPER_SPEAR;
  }

  /**
   * Clamps alpha to 0..1 and puts it in the top byte over a 24-bit colour. For example, alpha 0.5
   * gives a = 127, which yields 0x7F000000 | rgb.
   */
  private int withAlpha(int rgb, float alpha) {
    int a = (int) (Math.max(0, Math.min(1, alpha)) * 255);
    return (a << 24) | (rgb & 0x00FFFFFF);
  }

  @Inject(method = "extractRenderState", at = @At("TAIL"))
  private void renderSpearHud(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
    if (!MaceConfig.spearHud) return;

    Minecraft client = Minecraft.getInstance();
    if (client.player == null || client.level == null) return;

    boolean holdingSpear = isSpear(client.player.getMainHandItem());
    long now = System.currentTimeMillis();
    if (holdingSpear) lastHeldSpear = now;

    long timeSince = now - lastHeldSpear;
    boolean shouldShow = timeSince < SPEAR_LINGER_MS;

    // While holding, alpha rises 0.08 per frame. Within 1.2 s of release, it is capped by a linear
    // time fade and also drops 0.02 per frame. After that, it drops 0.06 per frame.
    if (shouldShow && holdingSpear) {
      spearDisplayAlpha = Math.min(1.0f, spearDisplayAlpha + 0.08f);
    } else if (shouldShow) {
      float lingerFade = 1.0f - ((float) timeSince / SPEAR_LINGER_MS);
      spearDisplayAlpha = Math.min(spearDisplayAlpha, lingerFade);
      spearDisplayAlpha = Math.max(0, spearDisplayAlpha - 0.02f);
    } else {
      spearDisplayAlpha = Math.max(0, spearDisplayAlpha - 0.06f);
    }

    if (spearDisplayAlpha <= 0) return;

    float op = MaceConfig.hudOpacity;
    float fade = spearDisplayAlpha * op;

    int x = 6;
    int y = context.guiHeight() / 2 - 40;
    int panelWidth = 120;

    double velX = client.player.getDeltaMovement().x;
    double velZ = client.player.getDeltaMovement().z;
    // Horizontal speed only, in blocks per tick; vertical motion is ignored.
    double speed = Math.sqrt(velX * velX + velZ * velZ);
    // 0.30 b/t counts as full speed, so 0.15 b/t gives 0.5.
    float speedPercent = (float) Math.min(1.0, speed / 0.30);

    // Ranges from 6 to 18; at speedPercent 0.5 the estimate is 12.0.
    double chargeDamage = 6 + (speedPercent * 12);

    // The attack strength scale runs from 0 to 1, and 1 is shown as READY.
    float jabCooldown = client.player.getAttackStrengthScale(0.0f);

    float targetHealth = -1;
    float targetMaxHealth = 20;
    // Health stays at -1, hiding the target row, unless the crosshair is on a LivingEntity.
    if (client.hitResult instanceof EntityHitResult ehr
        && ehr.getEntity() instanceof LivingEntity living) {
      targetHealth = living.getHealth();
      targetMaxHealth = living.getMaxHealth();
    }

    boolean tooClose = false;
    if (client.hitResult != null) {
      // Uses any hit, block or entity: the distance from the eyes to the hit point, with under 2
      // blocks counting as too close.
      double dist = client.hitResult.getLocation().distanceTo(client.player.getEyePosition());
      tooClose = dist < 2.0;
    }

    // These increments must match the y advances below: 12 for the header, 22 for velocity (10 +
    // 12), 18 for jab, 20 for the target row and 12 for the warning.
    int panelHeight = 12;
    if (MaceConfig.spearVelocityMeter) panelHeight += 22;
    panelHeight += 18;
    if (targetHealth >= 0) panelHeight += 20;
    if (MaceConfig.spearReachWarning && tooClose) panelHeight += 12;

    float slideX = (1f - spearDisplayAlpha) * -20;
    int rx = (int) (x + slideX);

    context.fill(
        rx - 2, y - 4, rx + panelWidth + 2, y + panelHeight, withAlpha(0x000000, fade * 0.7f));

    context.fill(
        rx - 2, y - 4, rx + panelWidth + 2, y - 3, withAlpha(0x44AA44, fade));

    context.text(client.font, "SPEAR", rx, y, withAlpha(0x44AA44, fade));
    y += 12;

    if (MaceConfig.spearVelocityMeter) {
      int barColor =
          speedPercent > 0.8f ? 0x44FF44 : speedPercent > 0.4f ? 0xFFAA00 : 0xFF4444;
      int dmgTextColor =
          speedPercent > 0.8f ? 0xFFFFFF : speedPercent > 0.4f ? 0xFFAA00 : 0xFF4444;

      context.fill(rx, y, rx + panelWidth, y + 7, withAlpha(0x333333, fade));

      int barWidth = (int) (panelWidth * speedPercent);
      context.fill(rx, y, rx + barWidth, y + 7, withAlpha(barColor, fade));

      String dmgStr = String.format("%.1f", chargeDamage) + " dmg";
      int dmgW = client.font.width(dmgStr);
      context.text(client.font, dmgStr, rx + panelWidth - dmgW, y, withAlpha(dmgTextColor, fade));
      y += 10;

      context.text(
          client.font, String.format("%.2f", speed) + " b/t", rx, y, withAlpha(0xAAAAAA, fade));

      y += 12;
    }

    // The percentage is truncated: 0.876 shows "Jab: 87%".
    String jabStr = jabCooldown >= 1.0f ? "Jab: READY" : "Jab: " + (int) (jabCooldown * 100) + "%";
    int jabBarColor = jabCooldown >= 1.0f ? 0x44FF44 : 0xFFAA00;
    int jabTextColor = jabCooldown >= 1.0f ? 0xFFFFFF : 0xFFAA00;

    context.text(client.font, jabStr, rx, y, withAlpha(jabTextColor, fade));

    context.fill(rx, y + 10, rx + panelWidth, y + 14, withAlpha(0x333333, fade));

    int jabBarW = (int) (panelWidth * jabCooldown);
    context.fill(rx, y + 10, rx + jabBarW, y + 14, withAlpha(jabBarColor, fade));
    y += 18;

    if (targetHealth >= 0) {
      // Otherwise the text shows the health left after the estimate. For example, 15 hp against 12
      // dmg prints "Need 3.0 more spd".
      boolean wouldKill = chargeDamage >= targetHealth;
      int killTextColor = wouldKill ? 0xFFFFFF : 0xFF4444;

      String killStr =
          wouldKill
              ? "LETHAL  " + String.format("%.1f", targetHealth) + " hp"
              : "Need " + String.format("%.1f", targetHealth - chargeDamage) + " more spd";

      context.text(client.font, killStr, rx, y, withAlpha(killTextColor, fade));

      float hpPercent = targetHealth / targetMaxHealth;
      int hpBarColor = hpPercent > 0.6f ? 0x44FF44 : hpPercent > 0.3f ? 0xFFAA00 : 0xFF4444;

      context.fill(rx, y + 9, rx + panelWidth, y + 13, withAlpha(0x333333, fade));

      // The bar fills in proportion to current over max health; for example, 10/20 fills 60 of the
      // 120 px.
      int hpBarWidth = (int) (panelWidth * hpPercent);
      context.fill(rx, y + 9, rx + hpBarWidth, y + 13, withAlpha(hpBarColor, fade));

      y += 20;
    }

    if (MaceConfig.spearReachWarning && tooClose) {
      context.text(client.font, "TOO CLOSE!", rx, y, withAlpha(0xFF4444, fade));
    }
  }
}
