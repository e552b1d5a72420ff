/*
 * Drives the ambient music manager in a simulated client and checks what it plays. It covers the
 * fade-in to the manager's volume, stopping on set conditions, the track order and the keys that
 * step through it, playlist mode, and world-event tracks. A one-time setup adds three tracks,
 * gives both music manager configs no delay, 200 ms fades and a fixed order, and disables the
 * minecraft namespace. Before each test the playlist type and playlist mode are reset and the
 * world is joined again. The helpers find the ambient sound among the open channels, read its
 * volume and list the tracks in config order, and the tests compare that order with the track that
 * is playing.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.SettingsTabsScreen;
import com.obdenix.musicontroller_k.configs.MusicManagerConfig;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.core.AmbientSoundInstance;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// jobs 7 and 8: ambient music and playlists, the keys
class AmbientMusicTest {
    private static Minecraft minecraft;
    private static final String A = "musicontroller_k:ambient_musics_k/a";
    private static final String B = "musicontroller_k:ambient_musics_k/b";
    private static final String C = "musicontroller_k:ambient_musics_k/c";

    // three ambient tracks; vanilla music kept off (the minecraft namespace disabled); no delay between tracks, 200 ms fades, in order
    @BeforeAll
    static void start() throws Exception {
        for (String track : new String[]{"a", "b", "c"}) TestHost.addTrack("ambient_musics_k/" + track + ".ogg");
        minecraft = TestHost.start();
        // Both configs get the same timing, so either manager starts its next track at once and
        // fades over 200 ms, which is four 50 ms ticks; the eight-tick runs in the tests cover a
        // whole fade.
        for (MusicManagerConfig config : new MusicManagerConfig[]{BackgroundAmbientManager.AMBIENT_CONFIG, BackgroundAmbientManager.PLAYLIST_CONFIG}) {
            config.delayMin = 0;
            config.delayMax = 0;
            config.fadeInTime = 200;
            config.fadeOutTime = 200;
            config.isRandom = false;
        }
        // Loading, changing and saving happen in this order so that the disabled minecraft
        // namespace is written to the stored config, and only ambient tracks are expected to play
        // afterwards.
        MusicController_k.load();
        MusicController_k.MAIN_CONFIG.getNamespace("minecraft").setDisabled(true);
        MusicController_k.save();
        MusicController_k.clear();
    }

    @BeforeEach
    void join() {
        // worldEventsPlayTheTracksOfTheEvent and playlistModePlaysTheActivePlaylist switch these
        // settings on, so every test first turns them off and then joins afresh.
        BackgroundAmbientManager.AMBIENT_CONFIG.playlistType = Enums.PlaylistType.NONE;
        MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive = false;
        minecraft.joinWorld();
    }

    /**
     * Returns the first channel whose sound is an AmbientSoundInstance, or null when there is
     * none; the tests use the null to check that a track has stopped.
     */
    private static Map.Entry<SoundInstance, ChannelAccess.ChannelHandle> playing() {
        return TestHost.channels(minecraft).entrySet().stream().filter(e -> e.getKey() instanceof AmbientSoundInstance).findFirst().orElse(null);
    }

    private static float volume() {
        // The volume is kept in a one-element array because a lambda cannot assign a local
        // variable, and it stays 0 if the callback never runs; playing() must not be null when
        // this is called.
        float[] volume = new float[1];
        playing().getValue().m_120154_(channel -> volume[0] = channel.getVolume());
        return volume[0];
    }

    private static List<String> order() {
        // Lists the tracks' resources in the iteration order of ambientMusics, which the tests
        // treat as the play order because isRandom is off.
        List<String> order = new ArrayList<>();
        BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.values().forEach(track -> order.add(track.getResource()));
        return order;
    }

    @Test
    void aTrackFadesInAndFadesOutWhenAConditionTurnsFalse() throws Exception {
        // After one tick the track has only begun its fade-in; the eight further ticks (400 ms)
        // exceed the 200 ms fade, so the volume must then equal 0.4.
        minecraft.run(1);
        float start = volume();
        minecraft.run(8);
        assertTrue(start < 0.4f);
        assertEquals(0.4f, volume(), 1e-6); // the track's volume 1 times the manager's 0.4

        minecraft.f_91074_.health = 2; // under 20% of 20
        // Eight ticks cover the 200 ms fade-out that the lowered health starts, so by the end
        // nothing is playing.
        minecraft.run(8);
        assertNull(playing());
    }

    @Test
    void theTrackStopsWhileThePlayerIsHurtOrAtTheTimeItMayNotPlay() throws Exception {
        minecraft.run(1);
        minecraft.f_91074_.f_19797_ = 1000; // the player has lived a while
        minecraft.f_91074_.f_20916_ = 10; // hurt: checked once the track has faded in, then it fades out for 100 ticks
        // Twelve ticks are enough for the track to finish fading in, see the hurt value and fade
        // out.
        minecraft.run(12);
        assertNull(playing());
        // Moving the counter on by 100 passes the 100-tick wait, and on the next tick the first
        // track in order starts again.
        minecraft.f_91074_.f_19797_ += 100;
        minecraft.run(1);
        assertEquals(order().get(0), TestHost.ambientTrack(minecraft));

        // With playAtDay off, the track stops during the day; the finally block turns it back on
        // so that the other tests still play in daytime.
        BackgroundAmbientManager.AMBIENT_CONFIG.playAtDay = false;
        try {
            minecraft.run(12);
            assertNull(playing());
            // Moving dayTime to night lets the first track start again within a single tick.
            minecraft.f_91073_.dayTime = 18000; // night
            minecraft.run(1);
            assertEquals(order().get(0), TestHost.ambientTrack(minecraft));
        } finally {
            BackgroundAmbientManager.AMBIENT_CONFIG.playAtDay = true;
        }
    }

    @Test
    void theTracksPlayInOrderAndTheKeysMoveOrOpenTheSettings() throws Exception {
        minecraft.run(1);
        assertEquals(order().get(0), TestHost.ambientTrack(minecraft));
        // ] moves to the next track in order and [ back to the previous one, and each change shows
        // on the tick that follows.
        minecraft.pressKey(93, 0); // ]
        minecraft.run(1);
        assertEquals(order().get(1), TestHost.ambientTrack(minecraft));
        minecraft.pressKey(91, 0); // [
        minecraft.run(1);
        assertEquals(order().get(0), TestHost.ambientTrack(minecraft));

        minecraft.pressKey(77, 0); // M
        assertTrue(minecraft.f_91080_ instanceof SettingsTabsScreen);
        minecraft.pressKey(256, 0);
    }

    @Test
    void playlistModePlaysTheActivePlaylist() throws Exception {
        // A favourite copy of C goes into the Default playlist. With playlist mode on, C plays
        // first even though A leads the config order.
        MusicController_k.PLAYLIST_CONFIG.userPlaylists.get("Default").add(BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.get(C).favouriteCopy());
        MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive = true;
        minecraft.joinWorld();
        minecraft.run(1);
        assertEquals(C, TestHost.ambientTrack(minecraft));
    }

    @Test
    void worldEventsPlayTheTracksOfTheEvent() throws Exception {
        // worldEventModeTick is set to 1 and only B is tied to RAINING, so once rain starts the
        // manager must pick B within the six ticks that are run.
        BackgroundAmbientManager.AMBIENT_CONFIG.playlistType = Enums.PlaylistType.WorldEvents;
        BackgroundAmbientManager.AMBIENT_CONFIG.worldEventModeTick = 1;
        for (AmbientMusicCache track : BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.values())
            track.worldEvents = track.getResource().equals(B) ? EnumSet.of(Enums.WorldEvents.RAINING) : EnumSet.noneOf(Enums.WorldEvents.class);
        minecraft.joinWorld();
        minecraft.f_91073_.raining = true;
        minecraft.run(6);
        assertEquals(B, TestHost.ambientTrack(minecraft));
    }
}
