// Stand-in for Minecraft's render queue: each text submitted is printed as `nametag "TEXT" #RRGGBB`.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class SubmitNodeCollector {
    private final List<String> out;

    public SubmitNodeCollector(List<String> out) {
        this.out = out;
    }

    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean dropShadow,
                           Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        // Only the text and colour are recorded; position, shadow, mode, light, background and
        // outline are dropped.
        out.add(String.format("nametag \"%s\" #%06x", text.text(), color & 0xFFFFFF));
    }
}
