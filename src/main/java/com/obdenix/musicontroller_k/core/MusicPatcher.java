/*
 * Changes the minimum and maximum delays of Music objects in place. discoverAllMusics fills a
 * static map with each Music it can reach from the biomes and from the static fields of Musics.
 * patchMusic looks one up, records its original delays once, computes new ones from event and
 * namespace settings, and writes them into the existing object by reflection. patchMusic does
 * nothing until discovery has run, and clear empties the map so discovery must run again.
 */
package com.obdenix.musicontroller_k.core;

import com.obdenix.kozhin_lib_k.functions_k.FieldAccessor_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.NamespaceCache;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.biome.Biome;

public class MusicPatcher {
    /**
     * Keyed by a location read from each Music; null before discovery and after clear.
     */
    private static Map<ResourceLocation, Music> ALL_AVAILABLE_MUSICS;

    public static void clear(){
        if(ALL_AVAILABLE_MUSICS !=null){
            ALL_AVAILABLE_MUSICS.clear();
            ALL_AVAILABLE_MUSICS =null;
        }
    }

    public static void discoverAllMusics() {
        if (ALL_AVAILABLE_MUSICS == null){
            ALL_AVAILABLE_MUSICS = new HashMap<>();
        }
        try {
            Minecraft mc = Minecraft.m_91087_();
            Iterable<Biome> biomes;
            // Biomes come from the first available of three sources: one reached through
            // mc.f_91073_, one through m_91403_(), else BuiltInRegistries.
            if (mc.f_91073_ != null) {
                biomes = mc.f_91073_.m_9598_().m_175515_(Registries.f_256952_);
            } else if (mc.m_91403_() != null) {
                biomes = mc.m_91403_().m_105152_().m_175515_(Registries.f_256952_);
            } else {
                biomes = (Iterable<Biome>) BuiltInRegistries.f_257047_.m_7745_(Registries.f_256952_.m_211136_());
            }
            if (biomes != null) {
                // putIfAbsent keeps the first Music found for each key, so biome music beats a
                // Musics constant with the same key, and repeated discovery never replaces
                // entries.
                for (Biome biome : biomes) {
                    biome.m_47566_().ifPresent(value -> ALL_AVAILABLE_MUSICS.putIfAbsent(value.m_263193_().m_203334_().m_11660_(), value));
                }
            }
        }catch (Exception e){
            MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to get Biomes music. Biomes:Exception:"+e, ChatFormatting.RED);
        }
        // Runs even if the biome step failed; each static Music field is read by reflection, and
        // null values are skipped.
        for (Field field : Musics.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) { continue; }
            if (field.getType() == Music.class) {
                try {
                    Music currentMusic = (Music) field.get(null);
                    if (currentMusic != null) {
                        ALL_AVAILABLE_MUSICS.putIfAbsent(currentMusic.m_263193_().m_203334_().m_11660_(), currentMusic);
                    }
                }catch (Exception e){
                    MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to get Musics class musics Exception:"+e, ChatFormatting.RED);
                }
            }
        }
    }

    /**
     * The first patch of a location stores its unpatched delays in ORIGINAL_MUSIC_CACHE, and later
     * patches leave that entry alone. Unknown locations are only logged.
     */
    public static void patchMusic(ResourceLocation resourceLocation, Map<String, Pair<Integer,Integer>>ORIGINAL_MUSIC_CACHE){
        if(ALL_AVAILABLE_MUSICS==null||ALL_AVAILABLE_MUSICS.isEmpty()){
            MusicController_k.LOGGER_K.SendToLoggerInfo("WARNING ALL_AVAILABLE_MUSICS IS EMPTY: CAN'T MODIFY "+resourceLocation+": try to open a world.", ChatFormatting.RED);
            return;
        }
        Music currentMusic = ALL_AVAILABLE_MUSICS.get(resourceLocation);
        if(currentMusic==null){
            MusicController_k.LOGGER_K.SendToLoggerInfo("Music doesn't exist in the available list "+resourceLocation+".", ChatFormatting.YELLOW);
            return;
        }
        // On the first call for a location no original is stored yet, so getPatchedMusic starts
        // from the Music's current, still unpatched delays.
        Music patchedMusic =  getPatchedMusic(currentMusic);
        if(patchedMusic!=null){
            if((ORIGINAL_MUSIC_CACHE!=null)&&!ORIGINAL_MUSIC_CACHE.containsKey(resourceLocation.toString())){
                ORIGINAL_MUSIC_CACHE.put(resourceLocation.toString(),Pair.of(currentMusic.m_11636_(),currentMusic.m_11639_()));
            }
            if (patchMusicDelays(currentMusic,patchedMusic)) {
                MusicController_k.LOGGER_K.SendToLoggerInfo("new Maximum and Minimum delay is set for MusicsEvent: "+resourceLocation+".",ChatFormatting.WHITE);
            }else{
                MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to set Maximum and Minimum delay MusicsEvent: "+resourceLocation+".", ChatFormatting.RED);
            }
        }else{
            MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to set Maximum and Minimum delay MusicsEvent: "+resourceLocation+".", ChatFormatting.RED);
        }
    }

    /**
     * Builds a Music that only carries the new delays, which are then copied onto the existing
     * object. Each delay comes from the event setting, else the namespace setting, else the stored
     * original, with -1 counting as unset.
     */
    private static Music getPatchedMusic(Music music){
        int min = music.m_11636_();
        int max = music.m_11639_();
        ResourceLocation resource = music.m_263193_().m_203334_().m_11660_();
        if (MusicController_k.GLOBAL_CACHE!=null&&MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE!=null){
            Pair<Integer, Integer> originals = MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE.get(resource.toString());
            if (originals!=null) {
                min = originals.getFirst();
                max = originals.getSecond();
            }
        }
        NamespaceCache namespaceCache = MusicController_k.MAIN_CONFIG.getNamespace(resource.m_135827_());
        MusicEventCache musicEventCache = MusicController_k.MAIN_CONFIG.getMusicEventCache(resource);
        if(musicEventCache!=null){
            min = musicEventCache.getMinDelay()!=-1 ? musicEventCache.getMinDelay() : namespaceCache.getMinDelay()!=-1 ? namespaceCache.getMinDelay() : min;
            max = musicEventCache.getMaxDelay()!=-1 ? musicEventCache.getMaxDelay() : namespaceCache.getMaxDelay()!=-1 ? namespaceCache.getMaxDelay() : max;
            // Keeps min below max: min 600 with max 400 becomes 399 and 400, and 500 with 500
            // becomes 499 and 500.
            if(min>=max){ min=max;min--; }
        }else if(namespaceCache!=null){
            min = namespaceCache.getMinDelay()!=-1 ? namespaceCache.getMinDelay() : min;
            max = namespaceCache.getMaxDelay()!=-1 ? namespaceCache.getMaxDelay() : max;
            if(min>=max){ min=max;min--; }
        }else{
            MusicController_k.LOGGER_K.SendToLoggerInfo("Couldn't find any music in structure Music:"+resource+".", ChatFormatting.YELLOW);
            return null;
        }
        return new Music(music.m_263193_(),min,max,music.m_11642_());
    }



    /**
     * Writes the new delays into the existing Music, so every holder of that object sees them. The
     * two int fields are fetched through FieldAccessor_k at indexes 1 and 2, taking min and max
     * respectively; any reflection failure is logged and returns false.
     */
    private static boolean patchMusicDelays(Music old, Music newValue){
        try {
            Field minF = FieldAccessor_k.getField(Music.class, "int", 1);
            minF.setAccessible(true);
            Field maxF = FieldAccessor_k.getField(Music.class, "int", 2);
            maxF.setAccessible(true);
            minF.set(old, newValue.m_11636_());
            maxF.set(old, newValue.m_11639_());
            return true;
        }catch (Exception e){
            MusicController_k.LOGGER_K.SendToLoggerInfo("Failed to set Music Field in Musics. Musics:Exception:"+e, ChatFormatting.RED);
            return false;
        }
    }
}
