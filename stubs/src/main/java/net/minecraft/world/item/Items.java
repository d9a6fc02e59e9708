// Stand-in for Minecraft's item list: the items the mod looks for, and air.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item();
    public static final Item MACE = new Item();
    public static final Item TOTEM_OF_UNDYING = new Item();
    public static final Item WOODEN_SPEAR = new Item();
    public static final Item STONE_SPEAR = new Item();
    public static final Item COPPER_SPEAR = new Item();
    public static final Item IRON_SPEAR = new Item();
    public static final Item GOLDEN_SPEAR = new Item();
    public static final Item DIAMOND_SPEAR = new Item();
    public static final Item NETHERITE_SPEAR = new Item();
}
