// Stand-in for Minecraft's client main: joins a world at once, then plays the player's actions,
// one console line each, until `quit` or the end of input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class Main {
    private static final String USAGE = "Usage: /<command> | spawn <name> <health> <distance> | attack <name> <damage>"
        + " | hurt <name> <damage> | hold <item> | give <item> <count> | fall <blocks> | move <blocksPerTick>"
        + " | look <name>|none | lethal | frame [n] | esc | click <label> [n] | scroll <amount> | wait <ms> | quit";
    private static final AvatarRenderer RENDERER = new AvatarRenderer();

    public static void main(String[] args) throws Exception {
        int name = Arrays.asList(args).indexOf("--username");
        Minecraft mc = new Minecraft();
        mc.level = new Level();
        mc.player = new LocalPlayer(Component.literal(name >= 0 ? args[name + 1] : "Player"));
        mc.level.addEntity(mc.player);
        for (ClientPlayConnectionEvents.Join join : ClientPlayConnectionEvents.JOIN.listeners())
            join.onPlayReady(null, null, mc);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            try {
                run(mc, line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
    }

    private static void run(Minecraft mc, String line) throws InterruptedException {
        LocalPlayer player = mc.player;
        if (line.startsWith("/")) {
            if (!ClientCommandManager.execute(line.substring(1), new FabricClientCommandSource()))
                System.out.println("[CHAT] Unknown or incomplete command");
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "spawn" -> mc.level.addEntity(new LivingEntity(Component.literal(a[1]),
                player.position().add(0, 0, Double.parseDouble(a[3])), Float.parseFloat(a[2])));
            case "attack" -> {
                LivingEntity target = find(mc, a[1]);
                float damage = Float.parseFloat(a[2]);
                for (AttackEntityCallback callback : AttackEntityCallback.EVENT.listeners())
                    if (callback.interact(player, mc.level, InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS)
                        return;
                // The damage is taken as given, while Minecraft's attack scales it by the attack
                // cooldown and the target's armour.
                target.setHealth(target.getHealth() - damage);
                player.resetAttackStrengthTicker();
            }
            case "hurt" -> {
                LivingEntity target = find(mc, a[1]);
                target.setHealth(target.getHealth() - Float.parseFloat(a[2]));
            }
            case "hold" -> player.getInventory().setItem(player.getInventory().selected, new ItemStack(item(a[1]), 1));
            case "give" -> player.getInventory().add(new ItemStack(item(a[1]), Integer.parseInt(a[2])));
            case "fall" -> player.fallDistance = Double.parseDouble(a[1]);
            case "move" -> player.setDeltaMovement(new Vec3(0, 0, Double.parseDouble(a[1])));
            case "look" -> {
                // The hit point is at eye height, so its distance from the eyes is the entity's.
                LivingEntity target = a[1].equals("none") ? null : find(mc, a[1]);
                mc.hitResult = target == null ? null : new EntityHitResult(target,
                    new Vec3(target.position().x, player.getEyePosition().y, target.position().z));
            }
            case "lethal" -> {
                // The server's part, as on a remote server: a totem in the main hand is used up and
                // saves the player, and the client hears of it only as entity event 35.
                ItemStack hand = player.getMainHandItem();
                if (hand.getItem() != Items.TOTEM_OF_UNDYING) player.setHealth(0f);
                else {
                    hand.shrink(1);
                    player.setHealth(1f);
                    mc.getConnection().handleEntityEvent(new ClientboundEntityEventPacket(player, (byte) 35));
                }
            }
            case "frame" -> frame(mc, a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "esc" -> {
                if (mc.screen == null) mc.setScreen(new PauseScreen());
                else if (mc.screen.shouldCloseOnEsc()) mc.screen.onClose();
            }
            case "click" -> click(mc, line.substring(5).trim());
            case "scroll" -> {
                if (mc.screen != null) mc.screen.mouseScrolled(480, 270, 0, Double.parseDouble(a[1]));
            }
            case "wait" -> Thread.sleep(Long.parseLong(a[1]));
            default -> System.out.println(USAGE);
        }
    }

    private static LivingEntity find(Minecraft mc, String name) {
        for (Entity e : mc.level.entitiesForRendering())
            if (e instanceof LivingEntity living && e.getName().getString().equals(name)) return living;
        throw new IllegalArgumentException("no entity " + name);
    }

    private static Item item(String id) {
        try {
            return (Item) Items.class.getField(id.toUpperCase(Locale.ROOT)).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no item " + id, e);
        }
    }

    /** Clicks the n-th visible button whose label, § codes stripped, starts with the given words. */
    private static void click(Minecraft mc, String words) {
        Matcher numbered = Pattern.compile("(.+?)\\s+(\\d+)").matcher(words);
        int n = numbered.matches() ? Integer.parseInt(numbered.group(2)) : 1;
        String label = numbered.matches() ? numbered.group(1) : words;
        if (mc.screen == null) return;
        for (GuiEventListener child : mc.screen.children()) {
            if (child instanceof Button button && button.visible
                    && button.getMessage().getString().replaceAll("§.", "").startsWith(label) && --n == 0) {
                button.onPress();
                return;
            }
        }
    }

    /** n ticks and renders; only the last frame's drawing is printed. */
    private static void frame(Minecraft mc, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.clear();
            mc.tick();
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(out);
            mc.gui.extractRenderState(graphics, null);
            for (Entity e : mc.level.entitiesForRendering()) {
                if (e == mc.player) continue;
                EntityRenderState state = new EntityRenderState();
                RENDERER.extractRenderState(e, state, 0f);
                out.add("outline " + e.getName().getString()
                    + (state.outlineColor == 0 ? " none" : String.format(" #%08x", state.outlineColor)));
            }
            // The local player's own name tag, as seen in third person.
            AvatarRenderState self = new AvatarRenderState();
            RENDERER.extractRenderState(mc.player, self, 0f);
            RENDERER.submitNameDisplay(self, new PoseStack(), new SubmitNodeCollector(out), new CameraRenderState());
            if (mc.screen != null) mc.screen.extractRenderState(graphics, 0, 0, 0f);
        }
        out.forEach(System.out::println);
    }
}
