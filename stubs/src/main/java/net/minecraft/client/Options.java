// Stand-in for Minecraft's options: no text background opacity is set, so the default is used.
package net.minecraft.client;

public class Options {
    public float getBackgroundOpacity(float defaultOpacity) {
        return defaultOpacity;
    }
}
