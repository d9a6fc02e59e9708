// Stand-in for Minecraft's entity render state: what one frame draws of an entity.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

public class EntityRenderState {
    /** 0 for no outline. */
    public int outlineColor;
    public Component nameTag;
    public float boundingBoxHeight;
}
