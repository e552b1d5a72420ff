/*
 * Declares one boolean query, music_controller$isPlaying, for implementers to answer.
 */
package com.obdenix.musicontroller_k.core;

public interface MusicManagerAccessor {
    boolean music_controller$isPlaying();
}
