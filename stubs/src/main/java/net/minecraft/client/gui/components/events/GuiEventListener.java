// Stand-in for Minecraft's screen element.
package net.minecraft.client.gui.components.events;

/**
 * Empty, unlike Minecraft's, which declares the input and focus methods.
 */
public interface GuiEventListener {
}
