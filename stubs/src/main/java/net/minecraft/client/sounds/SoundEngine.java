// Stand-in for the game's SoundEngine: no audio device; a playing sound is one in its instance-to-channel map.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundEngine {
    private final SoundManager soundManager;
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_ = new HashMap<>();

    SoundEngine(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    /**
     * Nothing is loaded or heard here, and no volume or distance check is made; a sound never ends
     * by itself but stays active until stop or stopAll.
     */
    void play(SoundInstance instance) {
        if (instance.m_6775_(soundManager) == null) return;
        Sound sound = instance.m_5891_();
        if (sound == SoundManager.f_120344_ || sound == SoundManager.f_271451_) return;
        ChannelAccess.ChannelHandle handle = new ChannelAccess.ChannelHandle();
        handle.m_120154_(channel -> channel.m_83666_(instance.m_7769_()));
        f_120226_.put(instance, handle);
    }

    void stop(SoundInstance instance) {
        f_120226_.remove(instance);
    }

    void stopAll() {
        f_120226_.clear();
    }

    boolean isActive(SoundInstance instance) {
        return f_120226_.containsKey(instance);
    }
}
