/*
 * Exposes the SoundEngine held by a SoundManager; SoundManagerAccessorMixin implements it.
 */
package com.obdenix.musicontroller_k.core;

import net.minecraft.client.sounds.SoundEngine;

public interface SoundManagerAccessor {
    SoundEngine getSoundEngine();
}
