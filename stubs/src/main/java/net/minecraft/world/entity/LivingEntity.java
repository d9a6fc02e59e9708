// Stand-in for Minecraft's living entity: health and the item in hand.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    public LivingEntity(Component name, Vec3 position, float maxHealth) {
        super(name, position);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public boolean isAlive() { return health > 0f; }

    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(maxHealth, health));
    }

    public ItemStack getMainHandItem() {
        // Always empty in this stub, unlike Minecraft, which returns the item held in the main
        // hand.
        return ItemStack.EMPTY;
    }
}
