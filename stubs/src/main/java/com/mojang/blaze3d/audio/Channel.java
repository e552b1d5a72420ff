// Stand-in for the game's OpenAL Channel: there is no audio device, it keeps the volume it is given.
package com.mojang.blaze3d.audio;

public class Channel {
    private float volume;

    public void m_83666_(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
