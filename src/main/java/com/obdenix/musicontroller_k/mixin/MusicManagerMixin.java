/*
 * Takes over the start of background music: the injection runs at the head of the start method and
 * cancels it on every path, so the original body never runs. A track is checked against
 * MusicControllerManager.disabled_events and held back while BackgroundAmbientManager's
 * replacement or favourites mode applies. Otherwise it is wrapped in a ModifiedSoundEvent,
 * started, recorded in MusicController_k.CURRENT_SOUND and announced through a notification. Each
 * path sets f_120180_ to Integer.MAX_VALUE. The music_controller$isDisabled flag carries state
 * between calls so that repeated disabled calls are not logged again.
 */
package com.obdenix.musicontroller_k.mixin;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.ModifiedSoundEvent;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.MusicManagerAccessor;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MusicManager.class)
public abstract class MusicManagerMixin implements MusicManagerAccessor {
    @Shadow @Final private Minecraft f_120178_;
    @Shadow @Mutable private SoundInstance f_120179_;
    @Shadow @Mutable private int f_120180_;
    /**
     * Stays true across consecutive calls that name disabled tracks; a call with an enabled track
     * resets it to false before anything else is checked.
     */
    @Unique private boolean music_controller$isDisabled = false;


    @Shadow public abstract void m_120186_();

    @Inject(method = {"startPlaying", "m_120184_"}, at = @At("HEAD"), cancellable = true)
    public void onStartPlayingMusicController(Music music, CallbackInfo ci) {
        final var resource = music.m_263193_().m_203334_().m_11660_();
        // A track counts as disabled when either its resource's m_135827_() value or its full
        // toString form appears in disabled_events.
        var isDisabled = (MusicControllerManager.disabled_events.contains(resource.m_135827_()) || MusicControllerManager.disabled_events.contains(resource.toString()));
        if (!isDisabled) {
            music_controller$isDisabled = false;
        }
        // Already disabled from a previous call: stop without logging again
        if (music_controller$isDisabled) {
            this.m_120186_();
            this.f_120180_ = Integer.MAX_VALUE;
            ci.cancel();
            return;
        }
        music_controller$isDisabled = isDisabled;
        MusicController_k.LOGGER_K.SendToLoggerDebug("Playing: " + resource + " - Status - isDisabled:" + isDisabled + " DelayInSeconds - MinDelay:" + music.m_11636_() / 20 + " MaxDelay:" + music.m_11639_() / 20 + " :HANDLED", ChatFormatting.WHITE);
        if (isDisabled) {
            this.m_120186_();
            this.f_120180_ = Integer.MAX_VALUE;
            ci.cancel();
            return;
        }
        // Any instance already held in f_120179_ is passed to m_120399_ and cleared before
        // deciding whether a new one is started.
        if (this.f_120179_ != null) {
            this.f_120178_.m_91106_().m_120399_(this.f_120179_);
            this.f_120179_ = null;
        }

        // When this holds, nothing new is started and f_120179_ stays null, so
        // music_controller$isPlaying reports false.
        if (!BackgroundAmbientManager.ACTIVE_CONFIG.isDisabled && f_120178_.f_91074_ != null && !BackgroundAmbientManager.isMixed() && (BackgroundAmbientManager.isReplaced() || BackgroundAmbientManager.isFavourites)) {
            this.f_120180_ = Integer.MAX_VALUE;
            ci.cancel();
            return;
        }


        this.f_120179_ = new ModifiedSoundEvent(music.m_263193_().m_203334_(), SoundSource.MUSIC, SoundInstance.m_235150_());
        this.f_120178_.m_91106_().m_120367_(this.f_120179_);

        // The new instance's Sound is recorded and announced only when it is non-null and not
        // SoundManager.f_120344_; in either other case m_120186_ is called instead.
        Sound sound = f_120179_.m_5891_();
        if (sound != null) {
            if (sound != SoundManager.f_120344_) {
                MusicController_k.CURRENT_SOUND = sound;
                MusicControllerManager.showMusicNotification(sound.m_119787_().m_135815_(), false);
            } else this.m_120186_();
        } else this.m_120186_();
        this.f_120180_ = Integer.MAX_VALUE;
        ci.cancel();
    }

    @Override
    public boolean music_controller$isPlaying(){
        return this.f_120179_ != null;
    }
}
