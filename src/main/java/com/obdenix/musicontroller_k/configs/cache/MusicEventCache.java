/*
 * Keeps one music event's track list and delay overrides; each delay change re-patches that event
 * through MusicPatcher, recording originals in the global cache.
 */
package com.obdenix.musicontroller_k.configs.cache;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.core.MusicPatcher;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class MusicEventCache extends SoundsCache {
    /**
     * -1 means unset, which lets MusicPatcher fall back to namespace or original delays.
     */
    int minDelay = -1;
    int maxDelay = -1;

    List<SingleMusicCache> musics;

    public MusicEventCache( List<SingleMusicCache> musics) {
        this.musics = musics;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public void setMinDelay(int minDelay,String name) {
        this.minDelay = minDelay;
        applyPatch(name);
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public void setMaxDelay(int maxDelay,String name) {
        this.maxDelay = maxDelay;
        applyPatch(name);
    }

    public List<SingleMusicCache> getMusics() {
        return musics;
    }

    /**
     * Patches when both are 0, both are non-negative with min below max, or either is -1. Min 500
     * with max 300 is skipped and leaves the earlier patch in place.
     */
    private void applyPatch(String name) {
        if((maxDelay==0&&minDelay==0)||(maxDelay>=0&&minDelay>=0&&minDelay<maxDelay)||minDelay==-1||maxDelay==-1){ MusicPatcher.patchMusic(ResourceLocation.parse(name), MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE); }
    }

}
