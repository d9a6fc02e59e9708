package net.evnofen.maceutils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.impl.launch.knot.KnotClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the game from its start class in a fresh folder and plays console lines, as a
 * player would; the line "mark" prints the usage line, so after(out) is what came since.
 */
class JobsTest {
    @TempDir Path dir;

    /** A Runnable among the lines runs when the game has played every line before it. */
    private String play(Object... lines) throws Exception {
        Iterator<InputStream> input = Arrays.stream(lines).map(line -> {
            if (line instanceof Runnable action) action.run();
            return line instanceof Runnable ? InputStream.nullInputStream()
                : (InputStream) new ByteArrayInputStream((line + "\n").getBytes(UTF_8));
        }).iterator();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = System.in;
        PrintStream stdout = System.out, stderr = System.err, print = new PrintStream(out, true, UTF_8);
        System.setIn(new SequenceInputStream(new Enumeration<>() {
            public boolean hasMoreElements() { return input.hasNext(); }
            public InputStream nextElement() { return input.next(); }
        }));
        System.setOut(print);
        System.setErr(print);
        try {
            KnotClient.main(new String[] { "--gameDir", dir.toString() });
        } finally {
            System.setIn(in);
            System.setOut(stdout);
            System.setErr(stderr);
        }
        return out.toString(UTF_8);
    }

    private static String after(String out) {
        return out.substring(out.lastIndexOf("Usage:"));
    }

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/maceutils.json"))).getAsJsonObject();
    }

    private void store(String json) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/maceutils.json"), json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void startLogsAndWritesDefaults() throws Exception {
        assertTrue(play().contains("Initalized MaceUtils"));
        assertEquals(15000, config().get("combatTimeoutMs").getAsLong());
        assertFalse(config().get("spearHud").getAsBoolean());
        assertTrue(config().get("combatGlow").getAsBoolean());
    }

    @Test
    void joinMessageNamesVersion() throws Exception {
        assertTrue(play().contains("[CHAT] §aMaceUtils 1.0.0 Initiated."));
    }

    @Test
    void statusShowsStoredToggles() throws Exception {
        store("{\"spearHud\": true, \"combatGlow\": false}");
        String out = play("/maceutils status");
        assertTrue(out.contains("Mace HUD: §aON"));
        assertTrue(out.contains("Spear HUD: §aON"));
        assertTrue(out.contains("Combat Glow: §cOFF"));
    }

    @Test
    void rootListsCommandsAndUnknownIsRefused() throws Exception {
        String out = play("/maceutils", "/maceutils nope");
        assertTrue(out.contains("[CHAT] /maceutils reset-totem - Reset the totem counter to 0"));
        assertTrue(out.contains("[CHAT] Unknown or incomplete command"));
    }

    @Test
    void resetTotemSavesZero() throws Exception {
        store("{\"totemPopCount\": 5}");
        assertTrue(play("/maceutils reset-totem").contains("[CHAT] §aTotem counter reset."));
        assertEquals(0, config().get("totemPopCount").getAsInt());
    }

    @Test
    void reloadConfigFollowsEditedFile() throws Exception {
        String out = play("hold mace", (Runnable) () -> store("{\"maceDamageHud\": false}"),
            "/maceutils reload-config", "/maceutils status", "frame");
        assertTrue(out.contains("[CHAT] §aMaceUtils config reloaded."));
        assertTrue(out.contains("Mace HUD: §cOFF"));
        assertFalse(out.contains("MACE"));
    }

    @Test
    void hittingMarksCombatOnceAndKillEndsIt() throws Exception {
        String out = play("spawn Zombie 20 3", "attack Zombie 6", "attack Zombie 6", "frame",
            "mark", "attack Zombie 8", "frame");
        assertEquals(1, out.split("\\[SOUND] entity.arrow.hit_player 1.0 1.0").length - 1);
        assertTrue(out.contains("text \"Zombie\""));
        assertFalse(after(out).contains("text \"Zombie\""));

        store("{\"maceHitSound\": false}");
        assertFalse(play("spawn Zombie 20 3", "attack Zombie 6").contains("[SOUND]"));
    }

    @Test
    void otherDamageMarksOnlyNearAndNonLethal() throws Exception {
        String out = play("spawn Skeleton 20 10", "hurt Skeleton 5", "spawn Far 20 40", "hurt Far 5",
            "spawn Doomed 20 5", "hurt Doomed 20", "frame");
        assertTrue(out.contains("text \"Skeleton\""));
        assertTrue(out.contains("outline Skeleton #ffff4444"));
        assertTrue(out.contains("outline Far none"));
        assertTrue(out.contains("outline Doomed none"));
    }

    @Test
    void glowFollowsCombatGlowToggle() throws Exception {
        String out = play("spawn Zombie 20 3", "hurt Zombie 5", "frame", "esc", "click M", "click Combat",
            "click Combat Glow", "click Close", "frame 20", "mark", "frame");
        assertTrue(out.contains("outline Zombie #ffff4444"));
        assertTrue(after(out).contains("outline Zombie none"));
        assertFalse(config().get("combatGlow").getAsBoolean());
    }

    @Test
    void maceHudEstimatesFallDamageAndLingers() throws Exception {
        String out = play("hold mace", "frame", "mark", "fall 4", "frame", "mark", "hold air", "frame");
        assertTrue(out.contains("text \"MACE  6.0 dmg\""));
        assertTrue(out.matches("(?s).*fill -?\\d+ 2 -?\\d+ 3 #..ff4444.*Usage.*"));
        String fallen = out.substring(out.indexOf("Usage:"), out.lastIndexOf("Usage:"));
        assertTrue(fallen.contains("text \"MACE  11.0 dmg\""));
        assertTrue(fallen.matches("(?s).*fill -?\\d+ 2 -?\\d+ 3 #..44ff44.*"));
        assertTrue(after(out).contains("MACE  11.0 dmg"));
    }

    @Test
    void combatPanelListsTargets() throws Exception {
        String out = play("spawn Aa 20 3", "spawn Bb 20 10", "spawn Cc 20 20", "hurt Aa 6", "wait 5",
            "hurt Bb 6", "wait 5", "hurt Cc 6", "frame 20");
        assertTrue(out.contains("text \"COMBAT\""));
        assertTrue(out.contains("text \"3 targets\""));
        assertTrue(out.contains("text \"20m\""));
        assertTrue(out.contains("text \"10m\""));
        assertTrue(out.contains("text \"14/20\""));
        assertTrue(out.contains("text \"14s\""));
        // The oldest target gets a compact row: grey name, no distance.
        assertTrue(out.matches("(?s).*text \"Aa\" \\d+ \\d+ #ffaaaaaa.*"));
        assertFalse(out.contains("text \"3m\""));
    }

    @Test
    void totemHudCountsAndFlashesOnGain() throws Exception {
        String out = play("frame", "mark", "give totem_of_undying 2", "frame");
        assertTrue(after(out).contains("text \"Totems: 2\" 896 524"));
        assertTrue(after(out).contains("44ff44"));
        assertFalse(out.substring(0, out.indexOf("Usage:")).contains("44ff44"));
    }

    @Test
    void nameTagShowsTotemCount() throws Exception {
        String out = play("frame", "mark", "give totem_of_undying 3", "frame");
        assertFalse(out.substring(0, out.indexOf("Usage:")).contains("Totems\""));
        assertTrue(after(out).contains("nametag \"3 Totems\" #ffaa00"));
    }

    @Test
    void totemPopCountsOnlyWhenATotemSaves() throws Exception {
        // The client runs no totem check of its own; it hears of the save as entity event 35.
        play("hold totem_of_undying", "lethal", "frame");
        assertEquals(1, config().get("totemPopCount").getAsInt());
        play("lethal", "frame");
        assertEquals(1, config().get("totemPopCount").getAsInt());
    }

    @Test
    void spearHudShowsChargeJabAndReach() throws Exception {
        store("{\"spearHud\": true}");
        String out = play("hold iron_spear", "move 0.15", "spawn Zombie 20 3", "look Zombie", "frame",
            "mark", "attack Zombie 6", "spawn Bat 3 1", "look Bat", "frame");
        for (String s : new String[] { "SPEAR", "12.0 dmg", "0.15 b/t", "Jab: READY", "Need 8.0 more spd" })
            assertTrue(out.contains("\"" + s + "\""), s);
        assertFalse(out.substring(0, out.indexOf("Usage:")).contains("TOO CLOSE!"));
        assertTrue(after(out).contains("\"Jab: 5%\""));
        assertTrue(after(out).contains("\"LETHAL  3.0 hp\""));
        assertTrue(after(out).contains("\"TOO CLOSE!\""));
    }

    @Test
    void pauseMenuGetsMaceButton() throws Exception {
        String out = play("esc", "frame", "mark", "click M", "frame");
        assertTrue(out.contains("button \"Options...\" 378 167 98 20"));
        assertTrue(out.contains("button \"M\" 354 167 20 20"));
        assertTrue(after(out).contains("text \"Mace Utils\""));
    }

    @Test
    void menuTogglesAndSavesOnClose() throws Exception {
        String out = play("esc", "click M", "frame", "click Spear", "click Spear HUD", "frame", "click Close",
            "frame 20", "mark", "click M", "esc", "frame 20");
        assertTrue(out.contains("button \"Spear HUD: §aON\""));
        assertTrue(config().get("spearHud").getAsBoolean());
        assertTrue(after(out).contains("button \"Back to Game\""));
        assertFalse(after(out).contains("Mace Utils"));
    }

    @Test
    void settingsScreenChangesAndSavesOnBack() throws Exception {
        String out = play("esc", "click M", "click Settings", "click <", "click Health Bar", "frame",
            "mark", "scroll -2", "frame 30", "click < Back", "frame 20");
        assertTrue(out.contains("button \"Timeout: 10s\""));
        assertTrue(out.contains("button \"Health Bar: §cOFF\" 340 220 130 20"));
        assertTrue(after(out).contains("button \"Health Bar: §cOFF\" 340 181 130 20"));
        assertEquals(10000, config().get("combatTimeoutMs").getAsLong());
        assertFalse(config().get("hudShowHealth").getAsBoolean());
    }

    @Test
    void dataGenerationWritesNothing() throws Exception {
        System.setProperty("fabric-api.datagen", "");
        try {
            assertFalse(play("frame").contains("Initalized"));
        } finally {
            System.clearProperty("fabric-api.datagen");
        }
        assertFalse(Files.exists(dir.resolve("config")));
    }

    /** Each of the four value rows' arrow, 13 times over: more than any range needs. */
    private String clickArrows(String arrow) throws Exception {
        List<Object> lines = new ArrayList<>(List.of("esc", "click M", "click Settings"));
        for (int i = 0; i < 13; i++)
            for (int row = 1; row <= 4; row++) lines.add("click " + arrow + " " + row);
        lines.add("frame");
        return play(lines.toArray());
    }

    @Test
    void settingsStayInBoundsAndReset() throws Exception {
        String low = clickArrows("<");
        for (String s : new String[] { "Timeout: 5s", "HUD Opacity: 10%", "Pitch: 0.5", "Volume: 0.1" })
            assertTrue(low.contains(s), s);
        String high = clickArrows(">");
        for (String s : new String[] { "Timeout: 60s", "HUD Opacity: 100%", "Pitch: 2.0", "Volume: 2.0" })
            assertTrue(high.contains(s), s);
        String reset = play("esc", "click M", "click Settings", "click > 1", "click Distance", "click Reset Defaults", "frame");
        assertTrue(reset.contains("Timeout: 15s"));
        assertTrue(reset.contains("Distance: §aON"));
    }

    @Test
    void combatTargetLeavesAfterTimeout() throws Exception {
        store("{\"combatTimeoutMs\": 1000}");
        String out = play("spawn Zombie 20 3", "hurt Zombie 5", "frame", "mark", "wait 1100", "frame");
        assertTrue(out.contains("text \"Zombie\""));
        assertFalse(after(out).contains("text \"Zombie\""));
        assertTrue(after(out).contains("outline Zombie none"));
    }

    @Test
    void brokenConfigIsReplacedByDefaults() throws Exception {
        store("{not json");
        assertTrue(play("/maceutils status").contains("Spear HUD: §cOFF"));
        assertEquals(15000, config().get("combatTimeoutMs").getAsLong());
    }
}
