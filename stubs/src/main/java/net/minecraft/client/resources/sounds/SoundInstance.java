// Stand-in for the game's SoundInstance: a sound being played.
package net.minecraft.client.resources.sounds;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    ResourceLocation m_7904_();

    @Nullable
    WeighedSoundEvents m_6775_(SoundManager soundManager);

    Sound m_5891_();

    SoundSource m_8070_();

    boolean m_7796_();

    float m_7769_();

    float m_7783_();

    double m_7772_();

    double m_7780_();

    double m_7778_();

    Attenuation m_7438_();

    enum Attenuation { NONE, LINEAR }
}
