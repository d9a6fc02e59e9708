// Stand-in for Minecraft's pose stack, kept in a JOML matrix stack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;
import org.joml.Quaternionf;

public class PoseStack {
    private final Matrix4fStack pose = new Matrix4fStack(16);

    public void pushPose() { pose.pushMatrix(); }
    public void popPose() { pose.popMatrix(); }
    public void translate(double x, double y, double z) { pose.translate((float) x, (float) y, (float) z); }
    public void mulPose(Quaternionf rotation) { pose.rotate(rotation); }
    public void scale(float x, float y, float z) { pose.scale(x, y, z); }
}
