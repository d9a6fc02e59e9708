/*
 * Draws a floating count of the local player's totems above that player's own name tag when the
 * totem HUD setting is on, by hooking the end of the avatar renderer's name display step. It sums
 * the stack sizes of every inventory slot holding a totem. It then moves the pose stack above the
 * bounding box, turns it to face the camera and scales it down. Last, it queues centred text with
 * a background.
 */
package net.evnofen.maceutils.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.evnofen.maceutils.config.MaceConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public class TotemLabelMixin {

    /**
     * Injecting at TAIL queues the label after the vanilla name display has been submitted.
     */
    @Inject(
        method = "submitNameDisplay(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
        at = @At("TAIL")
    )
    private void renderTotemLabel(AvatarRenderState state, PoseStack matrices, SubmitNodeCollector queue,
                                  CameraRenderState cameraState, CallbackInfo ci) {
        if (!MaceConfig.totemHud) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        // Avatars with no name tag give null and are skipped; matching is by the name string, not
        // by entity identity.
        String name = state.nameTag != null ? state.nameTag.getString() : null;
        if (name == null || !name.equals(client.player.getName().getString())) {
            return;
        }

        int count = 0;
        Inventory inv = client.player.getInventory();
        // Stack counts are summed, not slots: two slots holding one totem each give "2 Totems".
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() == Items.TOTEM_OF_UNDYING) {
                count += inv.getItem(i).getCount();
            }
        }
        if (count <= 0) {
            return;
        }

        // Position label 0.35 blocks above the top of the entity's bounding box
        double offsetY = state.boundingBoxHeight + 0.35;

        // Push and pop keep the translate, rotate and scale from leaking into rendering that
        // follows.
        matrices.pushPose();
        matrices.translate(0.0, offsetY, 0.0);
        // Applying the camera orientation makes the label always face the viewer.
        matrices.mulPose(cameraState.orientation);
        // Negative X and Y flip the text upright in world space; at 0.025, a label 40 font pixels
        // wide spans one block.
        matrices.scale(-0.025F, -0.025F, 0.025F);

        Component label = Component.literal(count + " Totems").withStyle(s -> s.withColor(0xFFAA00));
        FormattedCharSequence orderedLabel = label.getVisualOrderText();
        Font font = client.font;
        // Centres the text on the entity: a width of 40 gives x = -20.
        float x = -font.width(orderedLabel) / 2.0F;

        // Draw text with background to ensure it is legible
        int bg = (int) (client.options.getBackgroundOpacity(0.25f) * 255.0f) << 24;
        // The background alpha sits in the top byte with RGB zero, so an opacity of 0.25 gives
        // alpha 63; SEE_THROUGH lets the label show through blocks.
        queue.submitText(matrices, x, 0.0F, orderedLabel, false, Font.DisplayMode.SEE_THROUGH, 0xF000F0, 0xFFAA00, bg, 0);
        matrices.popPose();
    }
}
