// Stand-in for the game's Biome: only its background music.
package net.minecraft.world.level.biome;

import java.util.Optional;

import net.minecraft.sounds.Music;

public class Biome {
    private final Optional<Music> backgroundMusic;

    public Biome(Optional<Music> backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public Optional<Music> m_47566_() {
        return backgroundMusic;
    }
}
