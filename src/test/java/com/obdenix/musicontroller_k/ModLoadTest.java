/*
 * Constructs the mod on a fresh event bus while capturing standard output, then checks the config
 * files and custom sounds pack written under the game folder. Each test starts from an emptied
 * config folder, so files from one test cannot satisfy another's checks. The tests cover a first
 * load, migration of an older configsVersion, and recovery from unparsable JSON.
 */
package com.obdenix.musicontroller_k;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// job 1: loading the mod
class ModLoadTest {
    private static final Path FOLDER = TestHost.GAME_DIR.resolve("config/Music Controller");

    @BeforeEach
    void emptyConfigFolder() throws Exception {
        // The reverse sort puts children before their parent folders; File.delete returns false on
        // a non-empty folder instead of throwing, so any other order would leave the tree in place
        // unnoticed.
        if (Files.exists(FOLDER)) try (var files = Files.walk(FOLDER)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    // constructs the mod as Forge does and gives what it logged
    private static String load() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush pushes each printed line into the buffer right away; the finally block
        // restores the real stream even if construction throws, or later output would be lost.
        System.setOut(new PrintStream(log, true));
        try {
            new MusicController_k(new FMLJavaModLoadingContext(IEventBus.create()));
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    private static JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(FOLDER.resolve(file))).getAsJsonObject();
    }

    @Test
    void loadingCreatesTheConfigsAndTheCustomSoundsPack() throws Exception {
        // A file under ambient_musics_k is expected in the generated sounds.json under that event,
        // named by its path without the .ogg extension.
        TestHost.addTrack("ambient_musics_k/track.ogg");

        // A first load writes the default global config, whose debug logging is on, so the DEBUG
        // line is printed.
        assertTrue(load().contains("[musicontroller_k/DEBUG] musicontroller_k is set!"));

        for (String file : new String[]{"global-controller-config.json", "playlist-config.json", "music-manager-config.json", "music-manager-config-playlists.json", "cache/screen-config-cache.json"})
            assertTrue(Files.exists(FOLDER.resolve(file)), file);
        assertTrue(Files.exists(FOLDER.resolve("custom_sounds/pack.mcmeta")));
        JsonObject sounds = json("custom_sounds/assets/musicontroller_k/sounds.json");
        assertEquals("musicontroller_k:ambient_musics_k/track", sounds.getAsJsonObject("ambient_musics_k").getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
        // No track sits directly in the sounds folder, so custom_sounds_k is written with an empty
        // sounds array.
        assertEquals(0, sounds.getAsJsonObject("custom_sounds_k").getAsJsonArray("sounds").size());
    }

    @Test
    void anOlderConfigsVersionIsMigratedAndKeepsItsValues() throws Exception {
        Files.createDirectories(FOLDER);
        // Version 1 is below the 2 the load writes; displayDuration 1234 must survive the
        // migration, and isDebug false must keep the debug line out of the log.
        Files.writeString(FOLDER.resolve("global-controller-config.json"), "{\"displayDuration\": 1234, \"isDebug\": false, \"configsVersion\": 1}");

        assertFalse(load().contains("musicontroller_k is set!")); // the debug log is off

        JsonObject config = json("global-controller-config.json");
        assertEquals(2, config.get("configsVersion").getAsInt());
        assertEquals(1234, config.get("displayDuration").getAsInt());
    }

    @Test
    void aBrokenConfigIsReplacedByTheDefaults() throws Exception {
        Files.createDirectories(FOLDER);
        // Truncated JSON cannot be parsed, so the load falls back to defaults: debug on again and
        // the file rewritten at version 2.
        Files.writeString(FOLDER.resolve("global-controller-config.json"), "{\"isDebug\": tru");

        assertTrue(load().contains("musicontroller_k is set!"));
        assertEquals(2, json("global-controller-config.json").get("configsVersion").getAsInt());
    }
}
