// Stand-in for Minecraft's client connection: what the server tells the client arrives here.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;

public class ClientPacketListener {
    /** An entity event from the server; the stand-in shows none of its effects. */
    public void handleEntityEvent(ClientboundEntityEventPacket packet) {
    }
}
