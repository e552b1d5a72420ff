// Stand-in for the game's Entity: plain position and state.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int f_19797_;
    public BlockPos blockPosition = new BlockPos(0, 64, 0);
    public boolean passenger;
    public boolean underWater;

    public BlockPos m_20183_() {
        return blockPosition;
    }

    public Vec3 m_146892_() {
        // X and z are always 0 here, unlike the game.
        return new Vec3(0, blockPosition.m_123342_() + 1.62, 0);
    }

    public boolean m_20159_() {
        return passenger;
    }

    public boolean m_5842_() {
        return underWater;
    }
}
