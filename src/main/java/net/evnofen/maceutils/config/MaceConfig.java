/*
 * Every setting lives in a public static field that the commands, the attack hook and the menu
 * read and write directly. The runtime combat timestamps sit alongside them but are never written
 * to disk. Persistence goes through a mirror object. save copies each static into a new ConfigData
 * and passes it to LibConfig under the key "maceutils"; load copies a read ConfigData back field
 * by field. A new setting therefore needs a static field, a ConfigData field, and one line in both
 * save and load, or it will not persist.
 */
package net.evnofen.maceutils.config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.evnofen.astudiolib.config.LibConfig;

/**
 * Shared config state used by the HUD and GUI.
 * Persistence is delegated to {@link net.evnofen.astudiolib.config.LibConfig}.
 */
public class MaceConfig {

    // ── Feature toggles ───────────────────────────────────────────────────────

    public static boolean maceHitSound = true;
    public static boolean maceDamageHud = true;
    public static boolean spearHud = false;
    public static boolean spearVelocityMeter = true;
    public static boolean spearReachWarning = true;
    public static boolean combatHud = true;
    public static boolean combatGlow = true;
    public static boolean totemHud = true;
    public static int totemPopCount = 0;
    /**
     * Held in milliseconds and stored in the file as combatTimeoutMs. It is not final because load
     * replaces it.
     */
    public static long COMBAT_TIMEOUT_MS = 15_000L;

    // ── Appearance ────────────────────────────────────────────────────────────

    public static boolean hudShowHealth = true;
    public static boolean hudShowDistance = true;
    public static boolean hudShowTimer = true;
    public static boolean hudShowCount = true;
    public static float hudOpacity = 1.0f;

    /**
     * Pitch and volume are passed to playSound when the first hit on a new combat target plays its
     * sound.
     */
    public static float soundPitch = 1.0f;
    public static float soundVolume = 1.0f;

    // ── Runtime combat state ──────────────────────────────────────────────────

    public static final Map<UUID, Long> combatTargets = new HashMap<>();

    /**
     * Records or refreshes the last hit time in epoch milliseconds, keyed by entity UUID.
     */
    public static void markCombat(UUID uuid) {
        combatTargets.put(uuid, System.currentTimeMillis());
    }

    public static void removeCombat(UUID uuid) {
        combatTargets.remove(uuid);
    }

    /**
     * Saves immediately, so the reset persists without waiting for the menu to close.
     */
    public static void resetTotemCount() {
        totemPopCount = 0;
        save();
    }

    /**
     * A target counts as in combat while less than the timeout has passed since its last mark.
     * With the 15 000 ms default, a mark at 1 000 checked at 15 999 gives 14 999, still in combat;
     * at 16 000 it is out. Expired entries stay in the map until removeCombat removes them or
     * markCombat refreshes them.
     */
    public static boolean isInCombat(UUID uuid) {
        Long t = combatTargets.get(uuid);
        return t != null && System.currentTimeMillis() - t < COMBAT_TIMEOUT_MS;
    }

    // ── Persistence helpers ───────────────────────────────────────────────────

    /** POJO serialised by LibConfig. */
    static class ConfigData {
        /**
         * These initializers repeat the static defaults above.
         */
        boolean maceHitSound      = true;
        boolean maceDamageHud     = true;
        boolean spearHud          = false;
        boolean spearVelocityMeter= true;
        boolean spearReachWarning = true;
        boolean combatHud         = true;
        boolean combatGlow        = true;
        boolean totemHud          = true;
        int     totemPopCount     = 0;
        long    combatTimeoutMs   = 15_000L;
        boolean hudShowHealth     = true;
        boolean hudShowDistance   = true;
        boolean hudShowTimer      = true;
        boolean hudShowCount      = true;
        float   hudOpacity        = 1f;
        float   soundPitch        = 1f;
        float   soundVolume       = 1f;
    }

    public static void save() {
        // A new object is built on every call, so every field written reflects the statics at that
        // moment.
        ConfigData d = new ConfigData();
        d.maceHitSound       = maceHitSound;
        d.maceDamageHud      = maceDamageHud;
        d.spearHud           = spearHud;
        d.spearVelocityMeter = spearVelocityMeter;
        d.spearReachWarning  = spearReachWarning;
        d.combatHud          = combatHud;
        d.combatGlow         = combatGlow;
        d.totemHud           = totemHud;
        d.totemPopCount      = totemPopCount;
        d.combatTimeoutMs    = COMBAT_TIMEOUT_MS;
        d.hudShowHealth      = hudShowHealth;
        d.hudShowDistance    = hudShowDistance;
        d.hudShowTimer       = hudShowTimer;
        d.hudShowCount       = hudShowCount;
        d.hudOpacity         = hudOpacity;
        d.soundPitch         = soundPitch;
        d.soundVolume        = soundVolume;
        LibConfig.write("maceutils", d);
    }

    public static void load() {
        // A null result is treated as nothing having been read.
        ConfigData d = LibConfig.read("maceutils", ConfigData.class);
        // save writes the current static values. These are the field defaults only when nothing
        // has changed them yet; on a later reload with nothing read, the in-memory settings are
        // written back instead.
        if (d == null) { save(); return; }  // nothing read — write defaults
        maceHitSound       = d.maceHitSound;
        maceDamageHud      = d.maceDamageHud;
        spearHud           = d.spearHud;
        spearVelocityMeter = d.spearVelocityMeter;
        spearReachWarning  = d.spearReachWarning;
        combatHud          = d.combatHud;
        combatGlow         = d.combatGlow;
        totemHud           = d.totemHud;
        totemPopCount      = d.totemPopCount;
        COMBAT_TIMEOUT_MS  = d.combatTimeoutMs;
        hudShowHealth      = d.hudShowHealth;
        hudShowDistance    = d.hudShowDistance;
        hudShowTimer       = d.hudShowTimer;
        hudShowCount       = d.hudShowCount;
        hudOpacity         = d.hudOpacity;
        soundPitch         = d.soundPitch;
        soundVolume        = d.soundVolume;
    }
}
