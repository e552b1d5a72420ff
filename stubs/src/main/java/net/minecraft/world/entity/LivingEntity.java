// Stand-in for the game's LivingEntity: health, hurt time, elytra flight and the held item.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.Item;

public class LivingEntity extends Entity {
    public int f_20916_;
    public float health = 20f;
    public float maxHealth = 20f;
    public boolean fallFlying;
    @Nullable public Item heldItem;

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
