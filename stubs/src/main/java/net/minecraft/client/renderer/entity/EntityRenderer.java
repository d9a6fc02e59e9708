// Stand-in for Minecraft's entity renderer: fills an entity's render state each frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer {
    public void extractRenderState(Entity entity, EntityRenderState state, float partialTick) {
        state.nameTag = entity.getName();
        // Fixed, not the entity's own height as in Minecraft.
        state.boundingBoxHeight = 1.8f;
        state.outlineColor = 0;
    }
}
