// Stand-in for Minecraft's entity: a name and a place in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Component name;
    /**
     * Final, so the entity never moves, and the stored delta movement is never applied, unlike
     * Minecraft's.
     */
    private final Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;
    public double fallDistance;

    public Entity(Component name, Vec3 position) {
        this.name = name;
        this.position = position;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return name; }
    public Vec3 position() { return position; }
    public Vec3 getEyePosition() { return position.add(0, 1.62, 0); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public float distanceTo(Entity other) { return (float) position.distanceTo(other.position); }
}
