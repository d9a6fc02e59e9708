/*
 * Turns the render outline of any entity tracked as in combat red. The hook runs after the entity
 * renderer has filled its per-frame render state, and only when the combatGlow setting is on and
 * MaceConfig reports the entity's UUID as in combat.
 */
package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public class CombatGlowMixin {
  @Inject(method = "extractRenderState", at = @At("TAIL"))
  private void addCombatGlow(
      Entity entity, EntityRenderState state, float tickProgress, CallbackInfo ci) {

    if (!MaceConfig.combatGlow) return;
    if (!MaceConfig.isInCombat(entity.getUUID())) return;

    // ARGB.opaque fills in a full alpha byte, so the outline is a solid 0xFF4444 red.
    state.outlineColor = ARGB.opaque(0xFF4444);
  }
}
