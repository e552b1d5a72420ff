// Stand-in for the game's SampledFloat: a float drawn with a random source.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public interface SampledFloat {
    float m_214084_(RandomSource random);
}
