package com.obdenix.musicontroller_k.configs.cache;

/**
 * The settings a namespace, an event and a sound share.
 * A namespace's or an event's volume multiplies its sounds' volume; a pitch at or below 0.49 (-1) and a weight of -1 inherit.
 */
public class SoundsCache {
    boolean isDisabled = false;
    float volume = 1.0f;
    float pitch = -1.0f;
    int weight = -1;

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
