/*
 * Exposes a SoundEngine's map from each SoundInstance to its channel handle;
 * SoundEngineAccessorMixin supplies the implementation.
 */
package com.obdenix.musicontroller_k.core;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;

public interface SoundEngineAccessor {
    Map<SoundInstance, ChannelAccess.ChannelHandle> getInstanceToChannel();
}
