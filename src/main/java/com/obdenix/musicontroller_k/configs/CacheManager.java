/*
 * Reads and writes Gson JSON files under a Music Controller folder in the Forge config directory.
 * Each call builds a fresh Gson, pretty-printing either way; the Complex variants also enable
 * complex map keys. load returns the caller's default when the file is missing, empty or fails to
 * read or parse. In the missing and failing cases it also writes that default, so the next load
 * finds a file. save creates the folders before writing and only logs I/O failures.
 */
package com.obdenix.musicontroller_k.configs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.obdenix.musicontroller_k.MusicController_k;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraftforge.fml.loading.FMLPaths;

public class CacheManager {
    /**
     * Every path below resolves against this directory, which is fixed once the class loads.
     */
    public static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get();
    public static final Path GlobalCacheFile = CONFIG_PATH.resolve("Music Controller/cache/data-holders-cache.json");
    public static final Path ScreenCacheFile = CONFIG_PATH.resolve("Music Controller/cache/screen-config-cache.json");
    public static final Path SingleControllerConfigFile = CONFIG_PATH.resolve("Music Controller/single-controller-config.json");
    public static final Path MainControllerConfigFile = CONFIG_PATH.resolve("Music Controller/main-controller-config.json");
    public static final Path MusicControllerConfigFile = CONFIG_PATH.resolve("Music Controller/global-controller-config.json");
    public static final Path MusicManagerConfigFile = CONFIG_PATH.resolve("Music Controller/music-manager-config.json");

    public static Object load(Path path, Type type, Object default_return, Gson GSON) {
        if (Files.exists(path)) {
            try (FileReader reader = new FileReader(path.toFile())) {
                // Gson returns null for an empty file. That case returns the default without
                // rewriting the file.
                Object obj = GSON.fromJson(reader, type);
                if (obj != null) {
                    MusicController_k.LOGGER_K.SendToLoggerDebug("Config loaded successfully from " + path, ChatFormatting.WHITE);
                    return obj;
                }
                return default_return;
            } catch (IOException | JsonParseException e) {
                MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to load config file! - " + e, ChatFormatting.WHITE);
                path.toFile().delete();
                save(path, default_return, type, GSON);
                return default_return;
            }
        } else {
            MusicController_k.LOGGER_K.SendToLoggerDebug("No config file found. Creating default config at " + path, ChatFormatting.WHITE);
            save(path, default_return, type, GSON);
            return default_return;
        }
    }

    public static void save(Path path, Object data_holder, Type type, Gson GSON) {
        try {
            // mkdir creates only the last level, while mkdirs creates the whole chain. Making the
            // cache folder therefore ensures both folders exist for the files at either level.
            CONFIG_PATH.resolve("Music Controller/").toFile().mkdir();
            CONFIG_PATH.resolve("Music Controller/cache/").toFile().mkdirs();

            // FileWriter creates or truncates the file. Try-with-resources closes it, which
            // flushes the JSON before the success message is logged.
            try (FileWriter writer = new FileWriter(path.toFile())) {
                GSON.toJson(data_holder, type, writer);
            }
            MusicController_k.LOGGER_K.SendToLoggerDebug("Config saved successfully to " + path, ChatFormatting.WHITE);
        } catch (IOException e) {
            MusicController_k.LOGGER_K.SendToLoggerDebug("Failed to save config file! - " + e, ChatFormatting.RED);
        }
    }

    /**
     * This overload and the next one use plain pretty-printed Gson, so map keys are written as
     * strings.
     */
    public static Object load(Path path, Type type, Object defaultData){
        return load(path, type, defaultData, new GsonBuilder().setPrettyPrinting().create());
    }

    public static void save(Path path, Object data_holder, Type type){
        save(path, data_holder, type, new GsonBuilder().setPrettyPrinting().create());
    }

    /**
     * With complex map keys enabled, keys that serialise to JSON objects or arrays are written as
     * structures rather than strings. Data saved with saveComplex should be loaded with this
     * matching setting.
     */
    public static Object loadComplex(Path path, Type type, Object defaultData){
        return load(path, type, defaultData, new GsonBuilder().setPrettyPrinting().enableComplexMapKeySerialization().create());
    }

    public static void saveComplex(Path path, Object data_holder, Type type){
        save(path, data_holder, type, new GsonBuilder().setPrettyPrinting().enableComplexMapKeySerialization().create());
    }
}
