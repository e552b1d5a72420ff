package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.NamespaceCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

import org.apache.commons.compress.utils.Lists;

public class MainControllerConfig {

    public HashMap<String, AmbientMusicCache> getRemoved_ambient_cache() {
        return removed_ambient_cache;
    }

    public HashMap<String, NamespaceCache> getMusicMap() {
        return music_cache;
    }

    public SingleMusicCache getOldMusic(String namespace, String event, String resource) {
        Map<String, List<SingleMusicCache>> namespaceCache = removed_music_cache.get(namespace);
        if(namespaceCache == null) return null;

        List<SingleMusicCache> musicEventCache = namespaceCache.get(event);
        if(musicEventCache != null){
            for (SingleMusicCache music : musicEventCache) {
                if(music.getResource().equals(resource)) return music;
            }
        }

        return null;
    }

    public void addOldMusic(String namespace, String event, SingleMusicCache music) {
        Map<String, List<SingleMusicCache>> namespaceCache = removed_music_cache.get(namespace);
        if(namespaceCache == null){
            namespaceCache = new HashMap<>();
            removed_music_cache.put(namespace, namespaceCache);
            namespaceCache = removed_music_cache.get(namespace);
        }

        List<SingleMusicCache> musicEventCache = namespaceCache.get(event);
        if(musicEventCache == null){
            musicEventCache = new ArrayList<>();
            namespaceCache.put(event, musicEventCache);
            musicEventCache = namespaceCache.get(event);
        }

        musicEventCache.add(music);
    }

    public MusicEventCache getMusicEventCache(ResourceLocation source) {
        NamespaceCache namespaceCache = music_cache.get(source.m_135827_());
        if(namespaceCache != null){
            return namespaceCache.getNamespaceMusicEvents().get(source);
        }
        return null;
    }

    public NamespaceCache getNamespace(String name) {
        return (music_cache.get(name));
    }

    public Set<String> listNamespaces() {
        if(music_cache == null) music_cache = new HashMap<>();
        return music_cache.keySet();
    }

    public Set<ResourceLocation> listNamespaceEventsResources(String name) {
        NamespaceCache namespaceCache = getNamespace(name);
        if(namespaceCache == null) return new HashSet<>();
        return namespaceCache.getNamespaceMusicEvents().keySet();
    }

    public List<SingleMusicCache> listNamespaceEventMusics(ResourceLocation name) {
        NamespaceCache namespaceCache = getNamespace(name.m_135827_());
        if(namespaceCache == null || namespaceCache.getNamespaceMusicEvents().get(name) == null) return Lists.newArrayList();
        return namespaceCache.getNamespaceMusicEvents().get(name).getMusics();
    }

    private HashMap<String, NamespaceCache> music_cache = new HashMap<>();
    private HashMap<String, Map<String, List<SingleMusicCache>>> removed_music_cache = new HashMap<>();   //*event loc*
    private HashMap<String, AmbientMusicCache> removed_ambient_cache = new HashMap<>();


    public void saveConfigs(){
        CacheManager.saveComplex(MusicController_k.MainControllerConfigFile,this, MainControllerConfig.class);
    }

    public static MainControllerConfig loadConfigs(){
        try {
            MainControllerConfig config = (MainControllerConfig) CacheManager.loadComplex(MusicController_k.MainControllerConfigFile,MainControllerConfig.class, new MainControllerConfig());
            if(config != null) return config;
            return new MainControllerConfig();
        }catch (Exception e){
            MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get main-controller-configs"+e, ChatFormatting.RED);
            return new MainControllerConfig();
        }
    }

    public void clear(){

        if(music_cache != null){
            music_cache.clear();
            music_cache = null;
        }

        if(removed_music_cache != null){
            removed_music_cache.clear();
            removed_music_cache = null;
        }

        if(removed_ambient_cache != null){
            removed_ambient_cache.clear();
            removed_ambient_cache = null;
        }
    }

}
