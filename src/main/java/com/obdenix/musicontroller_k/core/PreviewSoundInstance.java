/*
 * Plays a sound straight from a file location at a fixed volume and pitch, with no attenuation, on
 * the MASTER source. The constructor stores vol and pitch in inherited fields that m_7769_ and
 * m_7783_ return. m_5891_ builds its Sound from the same stored location.
 */
package com.obdenix.musicontroller_k.core;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.valueproviders.ConstantFloat;

import org.jetbrains.annotations.NotNull;

public class PreviewSoundInstance extends AbstractSoundInstance {
    private final ResourceLocation soundFileLocation;
    public PreviewSoundInstance(ResourceLocation soundFileLocation, float vol, float pitch) {
        super(SoundEvents.f_12490_.m_203334_(), SoundSource.MASTER, SoundInstance.m_235150_());
        this.soundFileLocation = soundFileLocation;
        this.f_119573_ = vol;
        this.f_119574_ = pitch;
        this.f_119578_ = false;
        this.f_119579_ = 0;
        this.f_119582_ = true;
        this.f_119580_ = Attenuation.NONE;
    }
    public ResourceLocation getLocationSound() {
        return this.soundFileLocation;
    }
    @Override
    public float m_7769_() {
        return this.f_119573_;
    }
    public float m_7783_() {
        return this.f_119574_;
    }

    @Override
    public @NotNull Sound m_5891_() {
        // A new Sound is built on each call from the location string, with the current vol and
        // pitch fields wrapped as constant values, so the played file is always the one
        // getLocationSound returns.
        return new Sound(this.soundFileLocation.toString(), ConstantFloat.m_146458_(this.f_119573_), ConstantFloat.m_146458_(this.f_119574_), 1, Sound.Type.FILE, true, false, 16);
    }
}
