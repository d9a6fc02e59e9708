// Stand-in for Minecraft's local player: the one this client plays; its messages go to the chat.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(Component name) {
        super(name);
    }

    /**
     * Printed to standard output, not to Minecraft's chat HUD.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }
}
