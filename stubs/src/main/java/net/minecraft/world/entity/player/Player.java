// Stand-in for Minecraft's player: an inventory, the attack recharge, and sounds (printed).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    /** Ticks a full attack takes to recharge. */
    private static final float ATTACK_DELAY = 20f;
    private final Inventory inventory = new Inventory();
    private int attackStrengthTicker = (int) ATTACK_DELAY;

    public Player(Component name) {
        super(name, new Vec3(0, 64, 0), 20f);
    }

    public Inventory getInventory() { return inventory; }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public void tick() { attackStrengthTicker++; }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    public float getAttackStrengthScale(float partialTick) {
        // Uses a fixed 20-tick delay, unlike Minecraft, which derives the delay from the attack
        // speed attribute (20 divided by attacks per second).
        return Math.min(1f, (attackStrengthTicker + partialTick) / ATTACK_DELAY);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[SOUND] " + sound.location() + " " + volume + " " + pitch);
    }
}
