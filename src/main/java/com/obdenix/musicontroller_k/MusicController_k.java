/*
 * Mod entry point: the constructor creates the config folders and loads the global, playlist and
 * background-ambient configs. When the stored configs version differs from CONFIGS_VERSION, it
 * rewrites every config and reloads it. It then sets logger flags, prepares the custom sounds pack
 * folder and starts custom sound discovery. The static fields hold config state that the rest of
 * the mod reads. load, save and clear manage the main, single and cache configs as a group: load
 * sets them and clear nulls them again. HudState carries what the HUD tip shows and when.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.configs.CacheManager;
import com.obdenix.kozhin_lib_k.class_library_k.Logger_k;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.client.gui.SettingsTabsScreen;
import com.obdenix.musicontroller_k.configs.GlobalCache;
import com.obdenix.musicontroller_k.configs.MainControllerConfig;
import com.obdenix.musicontroller_k.configs.MusicControllerConfig;
import com.obdenix.musicontroller_k.configs.PlaylistConfig;
import com.obdenix.musicontroller_k.configs.SingleControllerConfig;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("musicontroller_k")
public class MusicController_k {
    public static final String MOD_ID = "musicontroller_k";
    public static final Logger_k LOGGER_K = new Logger_k();
    public static final byte CONFIGS_VERSION = 2; // mod configs version
    /**
     * Starts as a default instance so it is never null before the constructor replaces it; save()
     * and HudState read it without a null check.
     */
    public static MusicControllerConfig CONFIG = new MusicControllerConfig();
    /**
     * These four stay null until loaded, which is why save() and clear() test each one before use.
     */
    public static PlaylistConfig PLAYLIST_CONFIG;
    public static SingleControllerConfig SINGLE_CONFIG;
    public static MainControllerConfig MAIN_CONFIG;
    public static GlobalCache GLOBAL_CACHE;
    public static Sound CURRENT_SOUND = null;
    /**
     * Null means no HUD tip is pending; the HUD renderer resets it to null once its display time
     * has run out.
     */
    public static HudState CURRENT_HUD_STATE = null;

    public MusicController_k(FMLJavaModLoadingContext context) {
        // Creates the folder tree that the config and cache file paths declared further down
        // resolve into.
        CacheManager.CONFIG_PATH.resolve("Music Controller/").toFile().mkdir();
        CacheManager.CONFIG_PATH.resolve("Music Controller/cache/").toFile().mkdirs();

        CONFIG = MusicControllerConfig.loadConfigs();
        PLAYLIST_CONFIG = PlaylistConfig.loadConfigs();

        BackgroundAmbientManager.loadConfigs();
        BackgroundAmbientManager.ACTIVE_CONFIG = BackgroundAmbientManager.getActiveConfig();

        // Migration path, taken only when the loaded global config carries a different version
        // stamp.
        if (CONFIG.configsVersion != CONFIGS_VERSION) {
            load(); //loads main, single and cache configs
            // The stamp is updated before save() so the global config written there already
            // records CONFIGS_VERSION.
            CONFIG.configsVersion = CONFIGS_VERSION;
            save();
            // Drops the main, single and cache configs again, so after migration they are back to
            // null until the next load().
            clear();
            // first sync with previous then update
            CONFIG.saveConfigs();
            PLAYLIST_CONFIG.saveConfigs();
            BackgroundAmbientManager.saveConfigs();
            ScreenDataM.loadConfigs().saveConfigs();

            // Reloads from the files just rewritten, replacing the objects that were saved.
            CONFIG = MusicControllerConfig.loadConfigs();
            BackgroundAmbientManager.loadConfigs();
            PLAYLIST_CONFIG = PlaylistConfig.loadConfigs();
        }

        // Set after any migration so the debug and info flags come from the final CONFIG.
        LOGGER_K.setFlags(CONFIG.isDebug(), CONFIG.isInfo(), MOD_ID);

        // The same folder that ClientEvents registers as a client resource pack.
        Path customSoundsPath = FMLPaths.CONFIGDIR.get().resolve("Music Controller/custom_sounds");
        setupCustomSoundPack(customSoundsPath);

        LOGGER_K.SendToLoggerDebug("musicontroller_k is set!", ChatFormatting.WHITE);
        MusicControllerManager.generateAndDiscoverCustomSounds();
    }

    /**
     * Acts only when f_91080_ is non-null and passes it to SettingsTabsScreen as its constructor
     * argument.
     */
    public static void setConfigScreen() {
        if (Minecraft.m_91087_().f_91080_ != null) {
            Minecraft.m_91087_().m_91152_(new SettingsTabsScreen(Minecraft.m_91087_().f_91080_));
        }
    }

    /**
     * Creates assets/musicontroller_k/sounds under path, including parent folders, and writes
     * pack.mcmeta only when it is absent, so an existing file is left as is. An IOException is
     * printed and swallowed, so mod construction goes on either way.
     */
    private void setupCustomSoundPack(Path path) {
        try {
            final Path soundsFolderPath = path.resolve("assets/musicontroller_k/sounds");
            Files.createDirectories(soundsFolderPath);

            final Path metadataFile = path.resolve("pack.mcmeta");

            if (!Files.exists(metadataFile)) {
                String metadataJson = """
                        {
                          "pack": {
                            "pack_format": 15,
                            "description": "Custom sounds for the Music Controller MOD."
                          }
                        }
                        """;

                Files.write(metadataFile, metadataJson.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of one HUD tip: displayFrom and displayUntil are epoch milliseconds. With a display
     * duration of 5000 shown at time T, the tip spans T to T+5000. displayUntil is not final, so
     * it can be moved later.
     */
    public static class HudState {
        public final long displayFrom;
        public final String sound;
        public long displayUntil;
        public boolean isAmbient;

        public HudState(String sound, boolean isAmbient) {
            this.sound = sound;
            this.isAmbient = isAmbient;
            this.displayUntil = System.currentTimeMillis() + CONFIG.getDisplayDuration();
            this.displayFrom = System.currentTimeMillis();
        }
    }

    public static final Path GlobalCacheFile = CacheManager.CONFIG_PATH.resolve("Music Controller/cache/data-holders-cache.json");
    public static final Path ScreenCacheFile = CacheManager.CONFIG_PATH.resolve("Music Controller/cache/screen-config-cache.json");
    public static final Path SingleControllerConfigFile = CacheManager.CONFIG_PATH.resolve("Music Controller/single-controller-config.json");
    public static final Path MainControllerConfigFile = CacheManager.CONFIG_PATH.resolve("Music Controller/main-controller-config.json");
    public static final Path MusicControllerConfigFile = CacheManager.CONFIG_PATH.resolve("Music Controller/global-controller-config.json");

    /**
     * Saves each loaded group config and the playlist config when present; CONFIG is always saved,
     * because it is never expected to be null.
     */
    public static void save() {
        if (MAIN_CONFIG != null) MAIN_CONFIG.saveConfigs();
        if (SINGLE_CONFIG != null) SINGLE_CONFIG.saveConfigs();
        if (GLOBAL_CACHE != null) GLOBAL_CACHE.saveConfigs();
        if (PLAYLIST_CONFIG != null) PLAYLIST_CONFIG.saveConfigs();
        CONFIG.saveConfigs();
    }

    /**
     * Calls clear() on each loaded config before dropping its reference; PLAYLIST_CONFIG and
     * CONFIG are left untouched.
     */
    public static void clear() {
        if (MAIN_CONFIG != null) {
            MAIN_CONFIG.clear();
            MAIN_CONFIG = null;
        }
        if (SINGLE_CONFIG != null) {
            SINGLE_CONFIG.clear();
            SINGLE_CONFIG = null;
        }
        if (GLOBAL_CACHE != null) {
            GLOBAL_CACHE.clear();
            GLOBAL_CACHE = null;
        }
    }

    /**
     * Replaces the three references with freshly loaded instances without clearing any previous
     * ones, so callers pair it with clear().
     */
    public static void load() {
        MAIN_CONFIG = MainControllerConfig.loadConfigs();
        SINGLE_CONFIG = SingleControllerConfig.loadConfigs();
        GLOBAL_CACHE = GlobalCache.loadConfigs();
    }

}
