/*
 * Adds SoundEngineAccessor to SoundEngine, so a SoundEngine can be cast to that interface to read
 * its instance-to-channel map.
 */
package com.obdenix.musicontroller_k.mixin;

import com.obdenix.musicontroller_k.core.SoundEngineAccessor;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(SoundEngine.class)
public class SoundEngineAccessorMixin implements SoundEngineAccessor {
    @Shadow
    @Final
    private Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_;

    @Override
    public Map<SoundInstance, ChannelAccess.ChannelHandle> getInstanceToChannel(){
        return this.f_120226_;
    }
}
