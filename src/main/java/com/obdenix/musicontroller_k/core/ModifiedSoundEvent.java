/*
 * The volume and pitch getters sample the sound chosen by m_6775_ using this instance's random
 * source, so m_6775_ has to run before them to set f_119570_.
 */
package com.obdenix.musicontroller_k.core;

import com.obdenix.musicontroller_k.MusicController_k;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

/*
Sound instance that resolves its sound from the sound manager and logs the picked sound's properties.
 */
public class ModifiedSoundEvent extends AbstractSoundInstance {
    public ModifiedSoundEvent(SoundEvent soundEvent, SoundSource soundSource, RandomSource randomSource) {
        super(soundEvent, soundSource, randomSource);
    }

    public float m_7769_() { return this.f_119570_.m_235146_().m_214084_(this.f_235066_); }

    public float m_7783_() { return this.f_119570_.m_235147_().m_214084_(this.f_235066_); }

    public @NotNull WeighedSoundEvents m_6775_(@NotNull SoundManager soundManager) {
        // The case the log calls INTENTIONALLY_EMPTY_SOUND_LOCATION is answered without any
        // lookup.
        if(this.f_119572_.equals(SoundManager.f_271442_)){
            MusicController_k.LOGGER_K.SendToLoggerInfo("Event Has INTENTIONALLY_EMPTY_SOUND_LOCATION: EMPTY_SOUND playing.",ChatFormatting.YELLOW);
            f_119570_ = SoundManager.f_271451_;
            return SoundManager.f_271159_;
        }
        // A null lookup sets f_119570_ to SoundManager.f_120344_ and returns
        // SoundManager.f_271159_ in place of null.
        WeighedSoundEvents soundEvents = soundManager.m_120384_(f_119572_);
        if (soundEvents == null) {
            f_119570_ = SoundManager.f_120344_;
        } else {
            // Draws one sound from the weighted set with the instance's random source and logs its
            // weight, volume and pitch.
            f_119570_ = soundEvents.m_213718_(f_235066_);
            MusicController_k.LOGGER_K.SendToLoggerInfo("Currently Playing Sound: "+ f_119570_.m_119787_() +" Status- Weight:"+ f_119570_.m_7789_() +" Volume:"+ f_119570_.m_235146_() +" Pitch:"+ f_119570_.m_235147_(), ChatFormatting.WHITE);
        }
        if(soundEvents!=null){
            return soundEvents;
        }else{
            return SoundManager.f_271159_;
        }
    }
}
