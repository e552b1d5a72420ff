// Stand-in for the game's FeatureFlagSet: the stand-in game has no experimental features.
package net.minecraft.world.flag;

public class FeatureFlagSet {
    public static FeatureFlagSet m_246902_() {
        return new FeatureFlagSet();
    }
}
