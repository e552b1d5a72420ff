/*
 * Describes one track by resource, volume, pitch, weight and attenuation distance, and can turn
 * itself into a non-looping ambient favourite.
 */
package com.obdenix.musicontroller_k.configs.cache;

import java.util.HashSet;

public class SingleMusicCache extends SoundsCache {
    String resource;
    int attenuationDistance;

    public SingleMusicCache(String resource, float volume, float pitch, int weight, int attenuationDistance) {
        this.isDisabled = false;
        this.resource = resource;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        // Zero or negative distances become 16; the setter below stores values unchecked.
        this.attenuationDistance = attenuationDistance > 0 ? attenuationDistance : 16;
    }

    /**
     * The AmbientMusicCache constructor reads the OGG file; if that yields -1, the loop length
     * falls back to 400000. Events start empty.
     */
    public AmbientMusicCache favouriteCopy(){
        AmbientMusicCache favourite = new AmbientMusicCache(this.getResource(), this.getVolume(), this.getPitch(), this.getWeight(), this.getAttenuationDistance(), new HashSet<>());
        favourite.isMixedGlobal = false;
        favourite.isLooping = false;
        favourite.loopFadeIn = 3000;
        favourite.loopFadeOut = 3000;
        favourite.loopDuration = favourite.musicDuration != -1 ? favourite.musicDuration : 400000L;
        return favourite;
    }

    public int getAttenuationDistance() {
        return attenuationDistance;
    }

    public void setAttenuationDistance(int attenuationDistance) {
        this.attenuationDistance = attenuationDistance;
    }

    public String getResource() {
        return resource;
    }
}
