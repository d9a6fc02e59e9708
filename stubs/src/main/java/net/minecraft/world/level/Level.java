// Stand-in for Minecraft's client level: the entities in the world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Level {
    private final List<Entity> entities = new ArrayList<>();

    public boolean isClientSide() {
        // Always true in this stub, unlike Minecraft, where server levels give false.
        return true;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
