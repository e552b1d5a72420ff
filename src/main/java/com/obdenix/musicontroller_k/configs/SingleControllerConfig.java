package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;

import java.util.HashMap;

import net.minecraft.ChatFormatting;

public class SingleControllerConfig {


    public HashMap<String, SingleMusicCacheGlobal> getMusics_global() {
        return musics_global;
    }

    public SingleMusicCacheGlobal getGlobalMusicSetting(String music){
        return musics_global.get(music);
    }

    public void addGlobalMusicSetting(SingleMusicCacheGlobal singleMusicCacheGlobal) {
        musics_global.put(singleMusicCacheGlobal.getResource(), singleMusicCacheGlobal);
    }


    private HashMap<String, SingleMusicCacheGlobal> musics_global = new HashMap<>();


    public void saveConfigs(){
        CacheManager.saveComplex(MusicController_k.SingleControllerConfigFile,this, SingleControllerConfig.class);
    }

    public static SingleControllerConfig loadConfigs(){
        try {
            SingleControllerConfig config = (SingleControllerConfig) CacheManager.loadComplex(MusicController_k.SingleControllerConfigFile,SingleControllerConfig.class, new SingleControllerConfig());
            if(config != null) return config;
            return new SingleControllerConfig();
        }catch (Exception e){
            MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get single-controller-configs"+e, ChatFormatting.RED);
            return new SingleControllerConfig();
        }
    }

    public void clear(){
        if(musics_global != null){
            musics_global.clear();
            musics_global = null;
        }
    }

}
