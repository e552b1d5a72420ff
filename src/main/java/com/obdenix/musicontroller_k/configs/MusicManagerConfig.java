package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MusicManagerConfig {
    private void saveConfigs(String name){
        CacheManager.save(CacheManager.CONFIG_PATH.resolve("Music Controller/"+name),this, MusicManagerConfig.class);
    }

    private static MusicManagerConfig loadConfigs(String name){
        try {
            return (MusicManagerConfig) CacheManager.load(CacheManager.CONFIG_PATH.resolve("Music Controller/"+name),MusicManagerConfig.class, new MusicManagerConfig());
        }catch (ClassCastException e){
            MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get music-manager-configs", ChatFormatting.RED);
            return new MusicManagerConfig();
        }
    }

    public void saveAmbientConfigs(){
        saveConfigs("music-manager-config.json");
    }

    public static MusicManagerConfig loadAmbientConfigs(){
        return loadConfigs("music-manager-config.json");
    }

    public void saveMusicPlayerConfigs(){
        saveConfigs("music-manager-config-playlists.json");
    }

    public static MusicManagerConfig loadMusicPlayerConfigs(){
        return loadConfigs("music-manager-config-playlists.json");
    }

    //AMBIENT
    public boolean isDisabled = false;
    public boolean isStepped = false;
    public Integer skippedSteps = 5;
    public Map<String, AmbientMusicCache> ambientMusics = new HashMap<>();
    public Map<String, AmbientMusicCache> ambientMusicsInternal = new HashMap<>();
    public float volume = 0.4f;
    public float pitch = 1.0f;
    public int delayMin = 300;
    public int delayMax = 1200;
    public int fadeInTime = 5000;
    public int fadeOutTime = 5000;

    //PLAYER
    public boolean isRandom = true;
    public Enums.PlaylistType playlistType = Enums.PlaylistType.NONE;
    public Integer worldEventModeTick = 100;
    public int linerNumber = 0;

    //BOTH
    //DESIGN
    public boolean shouldReplaceMusic = true;
    public int replaceChance = 50;

    public boolean isNoiseLevel = true;
    public float noiseThreshold = 1.5f;
    public int noiseDuration = 750;
    public int noiseSoundCount = 0;
    public boolean isWeatherSoundSkipped = true;
    public boolean isAmbientSoundSkipped = true;

    //logic
    public boolean isInterruptionStop = false;
    public Integer interruptionNumber = 3;
    public Integer interruptionSilenceDurationTick = 2400;
    public Long interruptionDurationRangeMs = 10000L;

    public boolean playAtNight = true;
    public boolean playAtDay = true;

    public boolean playerHurtCheck = true;
    public boolean usePlayerHealth = true;
    public float healthPercentage = 0.2f;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
}
