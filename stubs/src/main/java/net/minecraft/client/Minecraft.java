// Stand-in for Minecraft's client: the player, the level, the connection, the open screen and queued tasks.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    /** The GUI size, for screens and the HUD alike. */
    public static final int GUI_WIDTH = 960, GUI_HEIGHT = 540;
    private static Minecraft instance;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ClientPacketListener connection = new ClientPacketListener();
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    public Level level;
    public HitResult hitResult;
    public Screen screen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Opens the screen at the GUI size; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Only runs the queued tasks and ticks the player; Minecraft's tick also ticks the level, the
     * GUI and the open screen.
     */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        player.tick();
    }
}
