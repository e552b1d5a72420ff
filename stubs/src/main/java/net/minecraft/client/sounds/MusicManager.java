// Stand-in for the game's MusicManager: counts down to the next song and plays the music the game wants now.
package net.minecraft.client.sounds;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class MusicManager {
    private final RandomSource random = RandomSource.m_216327_();
    private final Minecraft f_120178_;
    @Nullable private SoundInstance f_120179_;
    private int f_120180_ = 100;

    public MusicManager(Minecraft minecraft) {
        this.f_120178_ = minecraft;
    }

    public void tick() {
        Music music = f_120178_.m_91107_();
        // Unlike the game, a playing song is never cut short when the wanted music changes and
        // asks to replace it; it ends only when the engine no longer holds it.
        if (f_120179_ != null && !f_120178_.m_91106_().isActive(f_120179_)) {
            f_120179_ = null;
            f_120180_ = Math.min(f_120180_, music.m_11636_() + random.m_188503_(Math.max(1, music.m_11639_() - music.m_11636_())));
        }
        f_120180_ = Math.min(f_120180_, music.m_11639_());
        if (f_120179_ == null && f_120180_-- <= 0) m_120184_(music);
    }

    public void m_120184_(Music music) {
        f_120179_ = new AbstractSoundInstance(music.m_263193_().m_203334_(), SoundSource.MUSIC, random) {};
        f_120178_.m_91106_().m_120367_(f_120179_);
        f_120180_ = Integer.MAX_VALUE;
    }

    public void m_120186_() {
        if (f_120179_ != null) {
            f_120178_.m_91106_().m_120399_(f_120179_);
            f_120179_ = null;
        }
    }

    @Nullable
    public SoundInstance getCurrentMusic() {
        return f_120179_;
    }
}
