/*
 * Plays one AmbientMusicCache track in the ambient sound source, with its Sound built once in the
 * constructor. The heard volume is the product of a clamped dynamic value, a mix factor and the
 * active config volume. The pitch is the track pitch times the config pitch.
 */
package com.obdenix.musicontroller_k.core;

import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.valueproviders.ConstantFloat;

import org.jetbrains.annotations.NotNull;

public class AmbientSoundInstance extends AbstractSoundInstance {
    private float mixVolume;
    private final AmbientMusicCache ambientMusic;
    private final Sound returnedSound;

    protected AmbientSoundInstance(AmbientMusicCache ambientMusicCache) {
        super(ResourceLocation.parse("musicontroller_k:ambient_musics_k"), SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.ambientMusic = ambientMusicCache;
        // Pitches at or below 0.49 or above 2 fall back to 1.0; 0.3 becomes 1.0, while 1.5 stays.
        this.f_119574_ = (ambientMusicCache.getPitch() <= 0.49f || ambientMusicCache.getPitch() > 2f) ? 1.0f : ambientMusicCache.getPitch();
        // Set before returnedSound is built, so the Sound carries a constant volume of 1.0 and all
        // scaling happens in m_7769_.
        this.f_119573_ = 1.0f;
        this.mixVolume = 1f;
        // Only a looping track whose loop type is INSTANT sets this flag.
        this.f_119578_ = ambientMusic.isLooping && ambientMusic.loopType == Enums.LoopType.INSTANT;
        this.f_119582_ = true;
        this.returnedSound = new Sound(ambientMusicCache.getResource(), ConstantFloat.m_146458_(this.f_119573_), ConstantFloat.m_146458_(this.f_119574_), 1, Sound.Type.FILE, true, false, ambientMusicCache.getAttenuationDistance() >0 ? ambientMusicCache.getAttenuationDistance() : 16);
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }

    public void setVolumeDynamic(float volume) {
        // Example: 1.5 clamps to 1 and times track volume 0.8 gives 0.8. With config volume 0.5
        // and mix 0.5, m_7769_ then returns 0.2.
        this.f_119573_ = Mth.m_14036_(volume, 0f,1f) * ambientMusic.getVolume();
    }

    public void setMixVolume(float mixVolume) {
        this.mixVolume = mixVolume;
    }

    public float getMixVolume() {
        return this.mixVolume;
    }

    @Override
    public float m_7769_() { return this.f_119573_ * BackgroundAmbientManager.ACTIVE_CONFIG.volume * mixVolume; }
    @Override
    public float m_7783_() { return this.f_119574_ * BackgroundAmbientManager.ACTIVE_CONFIG.pitch; }

    @Override
    public @NotNull Sound m_5891_() {
        return returnedSound;
    }
}
