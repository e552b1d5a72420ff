/*
 * One host, started once for the class, holds a plain custom song, an ambient track and an ambient
 * file that is not valid Ogg Vorbis. The tests check the custom pack as a client resource pack,
 * what a resource reload lists and applies from the saved config, and the music delays patched on
 * joining a world. They read the game's sound lists by reflection and edit the config through
 * MusicController_k load and save before a reload or a join. The host is shared, so every edit a
 * test makes persists into the tests that run after it.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.kozhin_lib_k.functions_k.FieldAccessor_k;
import com.obdenix.musicontroller_k.configs.GlobalCache;
import com.obdenix.musicontroller_k.configs.MainControllerConfig;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// jobs 2, 3 and 4: the custom sounds pack, resource reload processing, joining a world
class ResourcesTest {
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // song.ogg at the root of the sounds folder belongs to custom_sounds_k; broken.ogg is
        // plain text, so its duration cannot be read.
        TestHost.addTrack("song.ogg");
        TestHost.addTrack("ambient_musics_k/track.ogg");
        Files.writeString(TestHost.SOUNDS.resolve("ambient_musics_k/broken.ogg"), "not a vorbis stream");
        minecraft = TestHost.start();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Sound> sounds(Minecraft minecraft, String event) throws Exception {
        // WeighedSoundEvents' List field is read reflectively; setAccessible lets the get below
        // succeed whatever the field's access.
        Field list = FieldAccessor_k.getField(WeighedSoundEvents.class, "List");
        list.setAccessible(true);
        RandomSource random = RandomSource.m_216327_();
        // Each Weighted entry is resolved to a Sound with the random source and keyed by its
        // location string; Collectors.toMap throws IllegalStateException if two entries share a
        // location.
        return ((List<Weighted<Sound>>) list.get(minecraft.m_91106_().m_120384_(ResourceLocation.parse(event)))).stream()
                .map(weighted -> weighted.m_213718_(random)).collect(Collectors.toMap(sound -> sound.m_119787_().toString(), sound -> sound));
    }

    private static Set<String> events(MainControllerConfig config, String namespace) {
        return config.listNamespaceEventsResources(namespace).stream().map(ResourceLocation::toString).collect(Collectors.toSet());
    }

    @Test
    void theCustomPackIsAClientResourcePack() throws Exception {
        assertTrue(sounds(minecraft, "musicontroller_k:custom_sounds_k").containsKey("musicontroller_k:song"));
    }

    @Test
    void theReloadListsTheMusicAndAppliesTheConfig() throws Exception {
        MainControllerConfig config = MainControllerConfig.loadConfigs();
        assertEquals(Set.of("minecraft:music.menu", "minecraft:music.game", "minecraft:music.creative", "minecraft:music.under_water", "minecraft:music.overworld.forest"), events(config, "minecraft"));
        assertEquals(Set.of("musicontroller_k:custom_sounds_k"), events(config, "musicontroller_k"));
        // music.game holds three tracks here: calm1, calm2 and hal1, going by the keys left after
        // calm1 is disabled below.
        assertEquals(3, config.listNamespaceEventMusics(ResourceLocation.parse("minecraft:music.game")).size());
        // The test .ogg lasts 1.5 s, so its duration is stored as 1500; the unreadable broken.ogg
        // is marked -1.
        assertEquals(1500, BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.get("musicontroller_k:ambient_musics_k/track").musicDuration);
        assertEquals(-1, BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.get("musicontroller_k:ambient_musics_k/broken").musicDuration);

        // The edits go to MAIN_CONFIG after load and are written by save before reloadResources,
        // since the checks below read both the reloaded sounds and a fresh loadConfigs from disk.
        MusicController_k.load();
        MusicController_k.MAIN_CONFIG.getNamespace("minecraft").setVolume(0.5f);
        for (SingleMusicCache music : MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(ResourceLocation.parse("minecraft:music.game")))
            music.setDisabled(music.getResource().equals("minecraft:music/game/calm1"));
        MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(ResourceLocation.parse("musicontroller_k:custom_sounds_k")).get(0).setVolume(0.3f);
        MusicController_k.save();
        minecraft.reloadResources();

        assertEquals(0.3f, MainControllerConfig.loadConfigs().listNamespaceEventMusics(ResourceLocation.parse("musicontroller_k:custom_sounds_k")).get(0).getVolume(), 1e-6); // a custom sound keeps its settings
        assertEquals(0.3f, sounds(minecraft, "musicontroller_k:custom_sounds_k").get("musicontroller_k:song").m_235146_().m_214084_(null), 1e-6);

        assertEquals(Set.of("minecraft:music/game/calm2", "minecraft:music/game/hal1"), sounds(minecraft, "minecraft:music.game").keySet());
        // wending itself is not edited; its expected 0.4 follows from the 0.5 volume set on the
        // minecraft namespace.
        assertEquals(0.4f, sounds(minecraft, "minecraft:music.overworld.forest").get("minecraft:music/game/forest/wending").m_235146_().m_214084_(null), 1e-6);
    }

    @Test
    void joiningAWorldPatchesTheMusicDelays() throws Exception {
        // Menu music is made current first, so the null check at the end shows that joining the
        // world cleared it.
        minecraft.m_91397_().m_120184_(Musics.MENU);
        assertNotNull(minecraft.m_91397_().getCurrentMusic());
        MusicController_k.load();
        MusicController_k.MAIN_CONFIG.getMusicEventCache(ResourceLocation.parse("minecraft:music.game")).setMinDelay(40, "minecraft:music.game");
        MusicController_k.MAIN_CONFIG.getMusicEventCache(ResourceLocation.parse("minecraft:music.game")).setMaxDelay(80, "minecraft:music.game");
        // forest's max is set before its min, the reverse of music.game above; the check still
        // expects 50 and 100.
        MusicController_k.MAIN_CONFIG.getMusicEventCache(ResourceLocation.parse("minecraft:music.overworld.forest")).setMaxDelay(100, "minecraft:music.overworld.forest");
        MusicController_k.MAIN_CONFIG.getMusicEventCache(ResourceLocation.parse("minecraft:music.overworld.forest")).setMinDelay(50, "minecraft:music.overworld.forest");
        // Namespace delays of 200 to 300 apply to minecraft events without delays of their own,
        // such as under_water.
        MusicController_k.MAIN_CONFIG.getNamespace("minecraft").setMinDelay(200);
        MusicController_k.MAIN_CONFIG.getNamespace("minecraft").setMaxDelay(300);
        MusicController_k.save();
        MusicController_k.clear();

        minecraft.joinWorld();

        assertEquals(List.of(40, 80), List.of(Musics.GAME.m_11636_(), Musics.GAME.m_11639_()));
        assertEquals(List.of(200, 300), List.of(Musics.UNDER_WATER.m_11636_(), Musics.UNDER_WATER.m_11639_())); // the namespace's delays where the event has none
        // forest's music is taken from the joined world's biome registry, not from Musics, because
        // the patched delays are expected on the biome's own Music.
        Music forest = minecraft.f_91073_.m_9598_().<Biome>m_175515_(Registries.f_256952_).m_7745_(Biomes.FOREST.location()).m_47566_().orElseThrow();
        assertEquals(List.of(50, 100), List.of(forest.m_11636_(), forest.m_11639_()));
        // GlobalCache keeps music.game's delays from before the patch, 12000 and 24000.
        assertEquals(List.of(12000, 24000), List.of(GlobalCache.loadConfigs().ORIGINAL_MUSIC_CACHE.get("minecraft:music.game").getFirst(), GlobalCache.loadConfigs().ORIGINAL_MUSIC_CACHE.get("minecraft:music.game").getSecond()));
        assertNull(minecraft.m_91397_().getCurrentMusic());
    }
}
