// Stand-in for the game's Sound: one sound file of an event with its volume, pitch, weight and range.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.SampledFloat;

public class Sound implements Weighted<Sound> {
    private final ResourceLocation location;
    private final SampledFloat volume;
    private final SampledFloat pitch;
    private final int weight;
    private final Type type;
    private final boolean stream;
    private final int attenuationDistance;

    /**
     * The preload argument is dropped here, while the game's Sound keeps it and reports whether to
     * preload.
     */
    public Sound(String location, SampledFloat volume, SampledFloat pitch, int weight, Type type, boolean stream, boolean preload, int attenuationDistance) {
        this.location = ResourceLocation.parse(location);
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        this.type = type;
        this.stream = stream;
        this.attenuationDistance = attenuationDistance;
    }

    public ResourceLocation m_119787_() {
        return location;
    }

    public SampledFloat m_235146_() {
        return volume;
    }

    public SampledFloat m_235147_() {
        return pitch;
    }

    public boolean m_119796_() {
        return stream;
    }

    public int m_119798_() {
        return attenuationDistance;
    }

    @Override
    public int m_7789_() {
        return weight;
    }

    @Override
    public Sound m_213718_(RandomSource random) {
        return this;
    }

    /**
     * Only FILE exists in this stub; the game's Type also has SOUND_EVENT, for an entry naming
     * another event.
     */
    public enum Type { FILE }
}
