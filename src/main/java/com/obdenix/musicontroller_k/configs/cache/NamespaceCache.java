/*
 * Holds a namespace's music events and shared delay overrides; changing either delay re-patches
 * every event in the map.
 */
package com.obdenix.musicontroller_k.configs.cache;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.core.MusicPatcher;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

public class NamespaceCache extends SoundsCache {
    HashMap<ResourceLocation, MusicEventCache> namespaceMusicEvents;
    /**
     * -1 means unset; MusicPatcher prefers an event's own delays over these.
     */
    int minDelay = -1;
    int maxDelay = -1;

    public NamespaceCache(){
        this.namespaceMusicEvents = new HashMap<>();
    }

    /**
     * Returns the live map; the events added here are the ones applyPatch re-patches.
     */
    public HashMap<ResourceLocation, MusicEventCache> getNamespaceMusicEvents() {
        return namespaceMusicEvents;
    }

    public int getMinDelay() {
        return minDelay;
    }

    public void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
        applyPatch();
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
        applyPatch();
    }

    private void applyPatch(){
        // Same acceptance rule as MusicEventCache; a rejected pair, such as min 500 with max 300,
        // patches nothing.
        if((maxDelay==0&&minDelay==0)||(maxDelay>=0&&minDelay>=0&&minDelay<maxDelay)||minDelay==-1||maxDelay==-1){ namespaceMusicEvents.forEach((k,v)-> MusicPatcher.patchMusic(k,MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE)); }
    }
}
