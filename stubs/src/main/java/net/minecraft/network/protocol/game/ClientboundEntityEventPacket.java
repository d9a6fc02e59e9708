// Stand-in for Minecraft's entity event packet: the server tells the client what befell an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientboundEntityEventPacket {
    private final Entity entity;
    private final byte eventId;

    public ClientboundEntityEventPacket(Entity entity, byte eventId) {
        this.entity = entity;
        this.eventId = eventId;
    }

    /**
     * Ignores the level; Minecraft's looks the entity up by its id there.
     */
    public Entity getEntity(Level level) { return entity; }
    public byte getEventId() { return eventId; }
}
