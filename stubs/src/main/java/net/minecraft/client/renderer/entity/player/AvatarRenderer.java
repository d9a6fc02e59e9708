// Stand-in for Minecraft's player renderer: submits the name tag, in white.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class AvatarRenderer extends EntityRenderer {
    public void submitNameDisplay(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                                  CameraRenderState camera) {
        // Unlike Minecraft, ignores the camera and draws at the pose origin, unraised.
        if (state.nameTag != null)
            collector.submitText(poseStack, 0f, 0f, state.nameTag.getVisualOrderText(), false,
                Font.DisplayMode.NORMAL, 0xF000F0, 0xFFFFFFFF, 0, 0);
    }
}
