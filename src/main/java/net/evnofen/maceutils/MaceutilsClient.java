/*
 * Client-side setup. It loads MaceConfig first, then registers three "maceutils" subcommands, a
 * chat message on joining a world, and a hook on entity attacks. The commands and the hook read
 * and write the static settings and combat map in MaceConfig, and the hook also keeps its own
 * health map here. The hook marks each living entity the player hits as a combat target, which
 * expires after MaceConfig's timeout. It removes an entity from combat when it is seen dead at hit
 * time. The join handler and attack hook only observe: every command returns 1 and the hook always
 * returns PASS.
 */
package net.evnofen.maceutils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.evnofen.astudiolib.command.StudioCommand;
import net.evnofen.maceutils.config.MaceConfig;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;

public class MaceutilsClient implements ClientModInitializer {

    /** Track last-known health per entity to detect actual damage (vs. healing). */
    public static final Map<UUID, Float> lastHealth = new HashMap<>();

    @Override
    public void onInitializeClient() {
        // Loading first means the toggles that the handlers read start from the saved file rather
        // than the field defaults.
        MaceConfig.load();

        // ── Commands ──────────────────────────────────────────────────────────
        StudioCommand.register("maceutils", "status",
            "Show which features are enabled",
            ctx -> {
                ((FabricClientCommandSource) ctx.getSource()).sendFeedback(
                    Component.literal("§bMaceUtils status\n" +
                        "  §7Mace HUD: "    + colored(MaceConfig.maceDamageHud) +
                        "  §7Combat HUD: " + colored(MaceConfig.combatHud) + "\n" +
                        "  §7Spear HUD: "   + colored(MaceConfig.spearHud) +
                        "  §7Totem HUD: "   + colored(MaceConfig.totemHud) + "\n" +
                        "  §7Combat Glow: " + colored(MaceConfig.combatGlow)));
                return 1;
            });

        StudioCommand.register("maceutils", "reset-totem",
            "Reset the totem counter to 0",
            ctx -> {
                // resetTotemCount also saves, so the zeroed count is persisted at once.
                MaceConfig.resetTotemCount();
                ((FabricClientCommandSource) ctx.getSource()).sendFeedback(
                    Component.literal("§aTotem counter reset."));
                return 1;
            });

        StudioCommand.register("maceutils", "reload-config",
            "Reload config from disk",
            ctx -> {
                // Load replaces every in-memory setting with the file's values.
                MaceConfig.load();
                ((FabricClientCommandSource) ctx.getSource()).sendFeedback(
                    Component.literal("§aMaceUtils config reloaded."));
                return 1;
            });

        // ── Join message ──────────────────────────────────────────────────────
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Falls back to "?" when no mod container with the id "maceutils" is found.
            String version = FabricLoader.getInstance()
                .getModContainer("maceutils")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("?");
            client.player.sendSystemMessage(
                Component.literal("§aMaceUtils " + version + " Initiated."));
        });

        // ── Combat hit callback ───────────────────────────────────────────────
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            // Only the client-side attack is handled; returning PASS lets the normal attack go
            // ahead.
            if (!level.isClientSide()) return InteractionResult.PASS;

            if (entity instanceof LivingEntity living) {
                // Hits whose target has the player's own UUID are ignored, so the player never
                // becomes a combat target.
                if (entity.getUUID().equals(player.getUUID())) return InteractionResult.PASS;

                // ── Death / combat-end detection ──────────────────────────
                // Check the entity's health RIGHT NOW (it may have just hit 0).
                float healthBefore = lastHealth.getOrDefault(entity.getUUID(), living.getHealth());
                // With no stored entry, the current health is the default, so damage is 0.
                // Example: stored 20 and now 14 gives damage 6, and 14 is stored. Healing gives
                // negative damage and leaves the stored value as it was.
                float damage = healthBefore - living.getHealth();

                if (!living.isAlive() || living.getHealth() <= 0.0f) {
                    // Entity just died → remove from combat
                    MaceConfig.removeCombat(entity.getUUID());
                } else if (damage > 0) {
                    // Only update stored health if real damage was dealt (not healing)
                    lastHealth.put(entity.getUUID(), living.getHealth());
                }

                // ── Combat HUD tracking ───────────────────────────────────
                if (MaceConfig.combatHud) {
                    // isNew has to be read before markCombat refreshes the timestamp. The sound
                    // then plays only for a target that is not already within the timeout. With 15
                    // 000 ms, a repeat hit 16 s later counts as new again.
                    boolean isNew = !MaceConfig.isInCombat(entity.getUUID());
                    MaceConfig.markCombat(entity.getUUID());
                    if (MaceConfig.maceHitSound && isNew)
                        player.playSound(SoundEvents.ARROW_HIT_PLAYER,
                            MaceConfig.soundVolume, MaceConfig.soundPitch);
                }
            }
            return InteractionResult.PASS;
        });
    }

    /**
     * The § codes make the word green or red, and the trailing §r resets formatting after it.
     */
    private static String colored(boolean on) {
        return on ? "§aON §r" : "§cOFF §r";
    }
}
