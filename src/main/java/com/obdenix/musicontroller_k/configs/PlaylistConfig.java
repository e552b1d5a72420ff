package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class PlaylistConfig {

    public static class PlaylistMeta {
        public long dateCreated = System.currentTimeMillis();
        public long lastEdited = System.currentTimeMillis();
        public long lastPlayed = 0;
    }

    public Map<String, PlaylistMeta> metadata = new HashMap<>();
    public boolean isPlaylistModeActive = false;
    public String activePlayingPlaylist = "Default";
    public String lastEditedPlaylist = "Default";
    public Map<String, List<AmbientMusicCache>> userPlaylists = new HashMap<>();

    public void saveConfigs() {
        CacheManager.saveComplex(
                CacheManager.CONFIG_PATH.resolve("Music Controller/playlist-config.json"),
                this,
                PlaylistConfig.class
        );
    }

    public static PlaylistConfig loadConfigs() {
        try {
            PlaylistConfig config = (PlaylistConfig) CacheManager.loadComplex(
                    CacheManager.CONFIG_PATH.resolve("Music Controller/playlist-config.json"),
                    PlaylistConfig.class,
                    new PlaylistConfig()
            );

            if (config == null || config.userPlaylists == null) {
                config = new PlaylistConfig();
            }

            // Ensure at least one playlist exists
            if (config.userPlaylists.isEmpty()) {
                config.userPlaylists.put("Default", new ArrayList<>());
                config.metadata.put("Default", new PlaylistMeta());
            }

            if (!config.userPlaylists.containsKey(config.activePlayingPlaylist)) {
                config.activePlayingPlaylist = config.userPlaylists.keySet().iterator().next();
            }

            if (!config.userPlaylists.containsKey(config.lastEditedPlaylist)) {
                config.lastEditedPlaylist = config.userPlaylists.keySet().iterator().next();
            }

            // Ensure all playlists in userPlaylists have a metadata entry
            if (config.metadata.size() < config.userPlaylists.size()) {
                for (String key : config.userPlaylists.keySet()) {
                    config.metadata.putIfAbsent(key, new PlaylistMeta());
                }
            }

            return config;
        } catch (Exception e) {
            MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to load Playlist Config: " + e, ChatFormatting.RED);
            return new PlaylistConfig();
        }
    }

    public List<String> getPlaylistNames() {
        return new ArrayList<>(userPlaylists.keySet());
    }
}
