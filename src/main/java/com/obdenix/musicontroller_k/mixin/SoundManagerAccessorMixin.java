/*
 * Adds SoundManagerAccessor to SoundManager so its shadowed f_120349_ engine can be read; casting
 * that engine to SoundEngineAccessor then reaches the instance-to-channel map.
 */
package com.obdenix.musicontroller_k.mixin;

import com.obdenix.musicontroller_k.core.SoundManagerAccessor;

import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(SoundManager.class)
public class SoundManagerAccessorMixin implements SoundManagerAccessor {
    @Shadow
    @Final
    private SoundEngine f_120349_;

    @Override
    public SoundEngine getSoundEngine(){
        return this.f_120349_;
    }
}
