// Stand-in for the game's LivingEntity: health, hurt time (run down each tick), elytra flight and the held item.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.Item;

public class LivingEntity extends Entity {
    public int f_20916_;
    public float health = 20f;
    public float maxHealth = 20f;
    public boolean fallFlying;
    @Nullable public Item heldItem;

    /** A game tick: the entity has lived a tick longer and its hurt time runs down. */
    public void tick() {
        // Only these two counters change here, unlike the game's full entity tick.
        f_19797_++;
        if (f_20916_ > 0) f_20916_--;
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    public boolean m_21055_(Item item) {
        return item == heldItem;
    }
}
