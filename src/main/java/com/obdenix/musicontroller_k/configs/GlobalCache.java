package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class GlobalCache {

    public Map<String, Pair<Integer, Integer>> ORIGINAL_MUSIC_CACHE = new HashMap<>();
    public HashMap<String, SingleMusicCache> ORIGINAL_SOUND_CACHE = new HashMap<>();


    GlobalCache(){}

    public SingleMusicCache getDefaultValues(String resource) {
        SingleMusicCache musicCache = ORIGINAL_SOUND_CACHE.get(resource);
        if (musicCache == null) {
            return new SingleMusicCache("", 1, 1, 1, 16);
        }
        return musicCache;
    }

    public void clear(){
        if(ORIGINAL_MUSIC_CACHE != null){
            ORIGINAL_MUSIC_CACHE.clear();
            ORIGINAL_MUSIC_CACHE = null;
        }

        if(ORIGINAL_SOUND_CACHE != null){
            ORIGINAL_SOUND_CACHE.clear();
            ORIGINAL_SOUND_CACHE = null;
        }
    }

    public void saveConfigs(){
        CacheManager.save(MusicController_k.GlobalCacheFile,this,GlobalCache.class);
    }

    public static GlobalCache loadConfigs(){
        try {
            GlobalCache cache = (GlobalCache) CacheManager.load(MusicController_k.GlobalCacheFile,GlobalCache.class, new GlobalCache());
            if(cache != null) return cache;
            return new GlobalCache();
        }catch (ClassCastException e){
            MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get screen-cache", ChatFormatting.RED);
            return new GlobalCache();
        }
    }


}
