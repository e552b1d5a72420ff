package com.obdenix.musicontroller_k;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

// job 1: loading the mod
class ModLoadTest {
    private static final Path FOLDER = TestHost.GAME_DIR.resolve("config/Music Controller");

    @BeforeEach
    void emptyConfigFolder() throws Exception {
        if (Files.exists(FOLDER)) try (var files = Files.walk(FOLDER)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    private static JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(FOLDER.resolve(file))).getAsJsonObject();
    }

    @Test
    void loadingCreatesTheConfigsAndTheCustomSoundsPack() throws Exception {
        TestHost.addTrack("ambient_musics_k/track.ogg");

        new MusicController_k(new FMLJavaModLoadingContext(IEventBus.create()));

        for (String file : new String[]{"global-controller-config.json", "playlist-config.json", "music-manager-config.json", "music-manager-config-playlists.json", "cache/screen-config-cache.json"})
            assertTrue(Files.exists(FOLDER.resolve(file)), file);
        assertTrue(Files.exists(FOLDER.resolve("custom_sounds/pack.mcmeta")));
        JsonObject sounds = json("custom_sounds/assets/musicontroller_k/sounds.json");
        assertEquals("musicontroller_k:ambient_musics_k/track", sounds.getAsJsonObject("ambient_musics_k").getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, sounds.getAsJsonObject("custom_sounds_k").getAsJsonArray("sounds").size());
    }

    @Test
    void anOlderConfigsVersionIsMigratedAndKeepsItsValues() throws Exception {
        Files.createDirectories(FOLDER);
        Files.writeString(FOLDER.resolve("global-controller-config.json"), "{\"displayDuration\": 1234, \"configsVersion\": 1}");

        new MusicController_k(new FMLJavaModLoadingContext(IEventBus.create()));

        JsonObject config = json("global-controller-config.json");
        assertEquals(2, config.get("configsVersion").getAsInt());
        assertEquals(1234, config.get("displayDuration").getAsInt());
    }
}
