// Stand-in for Minecraft's frame timing.
package net.minecraft.client;

/**
 * Declares no methods, unlike Minecraft's DeltaTracker, which supplies partial-tick timing.
 */
public interface DeltaTracker {
}
