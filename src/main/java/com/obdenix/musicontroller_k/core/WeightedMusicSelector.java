/*
 * Picks ambient music entries at random in proportion to their weights, and also offers size,
 * emptiness and index-based access over the same list.
 */
package com.obdenix.musicontroller_k.core;

import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SoundsCache;

import java.util.List;

import net.minecraft.util.RandomSource;

public class WeightedMusicSelector {
    private final List<AmbientMusicCache> musicList;
    private int totalWeight;
    public WeightedMusicSelector(List<AmbientMusicCache> musicList) {
        this.musicList = musicList;
        // The list is kept by reference and the total is summed only once here, so entries or
        // weights changed later are not reflected in totalWeight.
        this.totalWeight = this.musicList.stream().mapToInt(SoundsCache::getWeight).sum();
        if (this.totalWeight <= 0) {
            this.totalWeight = 1000;
        }
    }
    public AmbientMusicCache get(RandomSource random) {
        int choice = random.m_188503_(totalWeight);
        for (AmbientMusicCache cache : musicList) {
            // Each entry's weight is subtracted until choice goes negative: with weights 3, 5 and
            // 2 and a draw of 6, 6-3=3 and then 3-5=-2, so the second entry is returned.
            choice -= cache.getWeight();
            if (choice < 0) return cache;
        }
        // No weighted hit: fall back to a uniform pick
        return musicList.get(random.m_188503_(musicList.size()));
    }
    public int size() {
        return musicList.size();
    }
    public AmbientMusicCache getFixed(int index) {
        return musicList.get(index);
    }
    public boolean isEmpty() {
        return musicList.isEmpty();
    }
}
