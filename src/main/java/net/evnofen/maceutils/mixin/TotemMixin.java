package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class TotemMixin {

    @Inject(method = "checkTotemDeathProtection", at = @At("TAIL"))
    private void onTotemUsed(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // True only when a totem prevented this death.
        if (cir.getReturnValue()) {
            LivingEntity self = (LivingEntity) (Object) this;
            Minecraft client = Minecraft.getInstance();
            // Counts only the local player's pops; the counter update and save are queued onto the
            // client thread.
            if (client.player != null && self.getUUID().equals(client.player.getUUID())) {
                client.execute(() -> {
                    MaceConfig.totemPopCount++;
                    MaceConfig.save();
                });
            }
        }
    }
}
