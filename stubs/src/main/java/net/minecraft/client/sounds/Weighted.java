// Stand-in for the game's Weighted: something picked by weight (a sound, or an event of sounds).
package net.minecraft.client.sounds;

import net.minecraft.util.RandomSource;

public interface Weighted<T> {
    int m_7789_();

    T m_213718_(RandomSource random);
}
