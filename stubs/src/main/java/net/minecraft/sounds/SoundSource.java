// Stand-in for the game's SoundSource: the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, WEATHER, AMBIENT, VOICE
}
