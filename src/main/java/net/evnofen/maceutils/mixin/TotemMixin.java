/*
 * Counts how often a totem saves the local player and keeps that count in the config. It hooks the
 * end of the client's entity-event packet handler, and the count is saved after each increment.
 */
package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class TotemMixin {

    @Inject(method = "handleEntityEvent", at = @At("TAIL"))
    private void onTotemUsed(ClientboundEntityEventPacket packet, CallbackInfo ci) {
        // Event 35: a totem prevented this death. The server sends it, in singleplayer and on remote servers.
        if (packet.getEventId() == 35) {
            Minecraft client = Minecraft.getInstance();
            // Resolves the packet's entity against the current client level; the result is null if
            // that entity isn't loaded.
            Entity entity = packet.getEntity(client.level);
            // Comparing UUIDs means totem pops on other entities are ignored.
            if (client.player != null && entity != null && entity.getUUID().equals(client.player.getUUID())) {
                // The increment and save are handed to client.execute, so they run as a task on
                // the client's main thread.
                client.execute(() -> {
                    MaceConfig.totemPopCount++;
                    MaceConfig.save();
                });
            }
        }
    }
}
