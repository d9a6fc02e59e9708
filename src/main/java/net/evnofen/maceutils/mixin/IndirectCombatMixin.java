/*
 * Marks other living entities as in combat when they take damage near the local player. The hook
 * runs at the start of setHealth, before the new value is stored, so getHealth still returns the
 * old health to compare against.
 */
package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class IndirectCombatMixin {

  @Inject(method = "setHealth", at = @At("HEAD"))
  private void onSetHealth(float newHealth, CallbackInfo ci) {
    if (!MaceConfig.combatHud) return;

    LivingEntity self = (LivingEntity) (Object) this;
    Minecraft client = Minecraft.getInstance();

    if (client.level == null || client.player == null) return;
    // The local player is never marked as their own combat target.
    if (self.getUUID().equals(client.player.getUUID())) return;

    float currentHealth = self.getHealth();

    // Non-lethal damage to an entity within 30 blocks marks it as in combat
    if (newHealth < currentHealth && newHealth > 0.0f) {
      double distSq = client.player.distanceToSqr(self);
      // Comparing squared distances avoids a square root: 30 blocks is 900.
      if (distSq <= 30.0 * 30.0) MaceConfig.markCombat(self.getUUID());
    }
  }
}
