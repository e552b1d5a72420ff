// Stand-in for the game's ConstantFloat: always the same value.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class ConstantFloat implements SampledFloat {
    private final float value;

    private ConstantFloat(float value) {
        this.value = value;
    }

    public static ConstantFloat m_146458_(float value) {
        return new ConstantFloat(value);
    }

    @Override
    public float m_214084_(RandomSource random) {
        return value;
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
