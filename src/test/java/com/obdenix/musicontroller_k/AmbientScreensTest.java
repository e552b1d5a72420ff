/*
 * Works the settings screens the way a player would, by clicking drawn text, and checks what they
 * store and play. One test covers an ambient track's advanced settings and its world events; the
 * other covers the playlists editor with folding, reordering, copying, cutting and pasting. The
 * setup adds two ambient tracks and three custom songs, removes delay and randomness from both
 * managers, disables vanilla music and joins the world once, so both tests share that world and
 * those configs. The helpers find text in a freshly rendered frame, if needed within the row of
 * another text, and turn it into a click point or the widget beneath it. Each test then reloads
 * the saved config and checks that the change also reaches what plays.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.kozhin_lib_k.gui_library_k.TabsScreen_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.screen.AdvancedMusicAmbientScreen;
import com.obdenix.musicontroller_k.client.gui.screen.WorldEventsSelectionScreen;
import com.obdenix.musicontroller_k.configs.MusicManagerConfig;
import com.obdenix.musicontroller_k.configs.PlaylistConfig;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

// jobs 16 and 17: the ambient track settings with their world events, the Playlists Editor
class AmbientScreensTest {
    private static final String B = "musicontroller_k:ambient_musics_k/b";
    private static Minecraft minecraft;

    // two ambient tracks and three custom songs; vanilla music off; no delay between tracks, in order
    @BeforeAll
    static void start() throws Exception {
        // The songs/ tracks are the custom songs that the playlist test adds to Mix; the
        // ambient_musics_k/ tracks are the ambient tracks whose settings are edited.
        for (String track : new String[]{"ambient_musics_k/a", "ambient_musics_k/b", "songs/x", "songs/y", "songs/z"}) TestHost.addTrack(track + ".ogg");
        minecraft = TestHost.start();
        for (MusicManagerConfig config : new MusicManagerConfig[]{BackgroundAmbientManager.AMBIENT_CONFIG, BackgroundAmbientManager.PLAYLIST_CONFIG}) {
            config.delayMin = 0;
            config.delayMax = 0;
            config.isRandom = false;
        }
        MusicController_k.load();
        MusicController_k.MAIN_CONFIG.getNamespace("minecraft").setDisabled(true);
        MusicController_k.save();
        MusicController_k.clear();
        minecraft.joinWorld();
    }

    /** The text drawn in the last frame, in the row (at the height) of the row text if one is given. */
    private static GuiGraphics.Text drawn(String text, String row) {
        // Each call renders a new frame, so the search sees the screen as the last action left it.
        minecraft.renderFrame();
        // When a row is given, the row text is found first, through a call that renders again, and
        // only texts within 12 pixels of its y are accepted; this separates buttons with the same
        // label, such as ON in the Enable Looping row and ON in the Night row.
        float y = row == null ? Float.NaN : drawn(row, null).y();
        return minecraft.lastFrame.texts.stream().filter(t -> t.text().equals(text) && (row == null || Math.abs(t.y() - y) < 12))
                .findFirst().orElseThrow(() -> new AssertionError("not drawn: " + text));
    }

    /** Clicks the text drawn in the row, as a player clicks the button showing it. */
    private static void press(String text, String row) {
        GuiGraphics.Text t = drawn(text, row);
        // The click lands about halfway along the text, at 3 pixels per character and 4 pixels
        // below its top; for "Adv." (4 characters) that is 12 pixels right of where the text
        // starts.
        minecraft.click(t.x() + 3 * text.length(), t.y() + 4);
    }

    /** The page's widget the text is drawn on. */
    private static AbstractWidget at(String text) {
        GuiGraphics.Text t = drawn(text, null);
        // Drawn text uses screen coordinates, while on a tab screen the page's widgets sit below
        // the tab bar, so TABS_Y is taken off y before the hit test; x needs no shift.
        float y = t.y() - (minecraft.f_91080_ instanceof TabsScreen_k ? TestHost.TABS_Y : 0);
        // The hit test counts the widget's left and top edges as inside and its right and bottom
        // edges as outside.
        return TestHost.widget(TestHost.page(minecraft), w -> w.m_252754_() <= t.x() && t.x() < w.m_252754_() + w.m_5711_() && w.m_252907_() <= y && y < w.m_252907_() + w.getHeight());
    }

    private static EditBox search() {
        return (EditBox) TestHost.widget(minecraft.f_91080_, "Search...");
    }

    private static List<String> tracks(PlaylistConfig config) {
        // Reduces the Mix playlist to short names, so musicontroller_k:songs/x becomes x and
        // orders can be compared as plain lists.
        return config.userPlaylists.get("Mix").stream().map(track -> track.getResource().replace("musicontroller_k:songs/", "")).toList();
    }

    /** The world events listed, in order. */
    private static List<String> events() {
        // Takes the first selection list among the screen's children and reads the text of each
        // entry with the prefix "Event toggle for " removed, giving names such as Night.
        ObjectSelectionList<?> list = (ObjectSelectionList<?>) minecraft.f_91080_.children().stream().filter(ObjectSelectionList.class::isInstance).findFirst().orElseThrow();
        return list.m_6702_().stream().map(e -> e.m_142172_().getString().replace("Event toggle for ", "")).toList();
    }

    @Test
    void ambientTrackSettingsAndWorldEventsAreKeptAndPlayed() throws Exception {
        // The other test leaves playlist mode on and saved, and the last check here expects b to
        // come from the ambient manager, so the mode is turned off first.
        MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive = false;
        minecraft.pressKey(77, 0); // M
        press("Single Music Controller", null);
        press("Ambient", null);
        // Adv. is pressed in b's row, so every setting that follows belongs to b.
        press("Adv.", "b");
        assertInstanceOf(AdvancedMusicAmbientScreen.class, minecraft.f_91080_);
        // Pressing the ON button of Enable Looping turns looping off, as the saved false at the
        // end of the test shows.
        press("ON", "Enable Looping");
        TestHost.type(minecraft, TestHost.widget(minecraft.f_91080_, "Weight"), "7");
        // Loop Type is pressed twice with the fade-out set in between: the first press gives
        // INSTANT, as checked here, and the saved FADE shows that the second press moves it on
        // again.
        press("Instant", "Loop Type"); // FADE needs a fade-out shorter than the 1.5 s track
        assertEquals(Enums.LoopType.INSTANT, BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.get(B).loopType);
        TestHost.type(minecraft, TestHost.widget(minecraft.f_91080_, "Loop Fade Out (ms)"), "500");
        press("Instant", "Loop Type");
        press("0.20", "Global Mix Volume");

        press("Open Events Screen", null);
        assertInstanceOf(WorldEventsSelectionScreen.class, minecraft.f_91080_);
        assertEquals(24, events().size());
        // After Enable All no toggle shows OFF; Disable All then clears them all, so only the
        // events switched on later are stored.
        press("Enable All", null);
        minecraft.renderFrame();
        assertTrue(minecraft.lastFrame.texts.stream().noneMatch(t -> t.text().equals("OFF")));
        press("Disable All", null);
        // The search nig narrows the list to Night, and its toggle is switched on in the next
        // step.
        TestHost.type(minecraft, search(), "nig");
        assertEquals(List.of("Night"), events());
        press("OFF", "Night");
        // After the By: Name press, the search time lists Dawn, Day, Night and Sunset in
        // alphabetical order.
        press("By: Name", null);
        TestHost.type(minecraft, search(), "time");
        assertEquals(List.of("Dawn", "Day", "Night", "Sunset"), events());
        press("Sort: Category", null); // to Active: the active ones first
        assertEquals("Night", events().get(0));
        // ▲ reverses the order, so Night, which sorted first as the only active event, moves to
        // last of the four.
        press("▲", null);
        assertEquals("Night", events().get(3));
        press("OFF", "Day");
        press("Done", null);
        // Done stores Night and Day, the two events switched on after Disable All.
        assertEquals(EnumSet.of(Enums.WorldEvents.NIGHT, Enums.WorldEvents.DAY), BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.get(B).worldEvents);

        press("Open Events Screen", null);
        // Reopening the screen keeps the search text time along with its four matching events.
        assertEquals(List.of("time", 4), List.of(search().m_94155_(), events().size())); // the list still searched, as its box shows
        press("ON", "Night");
        press("Cancel", null); // the events stay as they were
        minecraft.pressKey(256, 0); // back to the settings, where the ambient manager is set to World Events
        press("Music Manager", null);
        // Two presses step Playlist Type from None past Sound Events.
        press("None", "Playlist Type");
        press("Sound Events", "Playlist Type");
        minecraft.pressKey(256, 0);

        // The ambient config is loaded from storage rather than taken from memory, so the check
        // proves that the changes were saved.
        AmbientMusicCache b = MusicManagerConfig.loadAmbientConfigs().ambientMusics.get(B);
        assertEquals(List.of(false, Enums.LoopType.FADE, 7, 0.5f, EnumSet.of(Enums.WorldEvents.NIGHT, Enums.WorldEvents.DAY)), List.of(b.isLooping, b.loopType, b.getWeight(), b.mixedGlobalVolume, b.worldEvents));
        minecraft.run(1); // day: only b has the event
        assertEquals(B, TestHost.ambientTrack(minecraft));
    }

    @Test
    void playlistsAreEditedActivatedAndPlayed() throws Exception {
        minecraft.pressKey(77, 0); // M
        press("Playlists Editor", null);
        // at finds the widget on which New Playlist Name is drawn, so the typed name is the one
        // Create uses.
        TestHost.type(minecraft, at("New Playlist Name"), "Mix");
        press("Create", null);
        press("Single Music Controller", null);
        press("Customs", null);
        // Each + press in a song's row adds that song, which gives Mix the order x, y, z.
        for (String song : List.of("x", "y", "z")) press("+", song);
        press("Playlists Editor", null);
        press("▼", "Mix (3 tracks)"); // folds it, then expands it
        press("▶", "Mix (3 tracks)");
        press("Activate", "Mix (3 tracks)");
        // ▼ on X gives y, x, z, and ▲ on Z then gives y, z, x.
        press("▼", "1. X");
        press("▲", "3. Z");
        List<AmbientMusicCache> mix = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get("Mix");
        // After the moves Y is first; its flags are changed directly in the list to check that a
        // copy carries all of them.
        AmbientMusicCache y = mix.get(0);
        y.setActive(false);
        y.setDisabled(true);
        y.setAddToAllEvents(true);
        y.getEvents_blacklist().add("minecraft:music.menu");
        press("+", "1. Y"); // a copy with all its settings
        AmbientMusicCache copy = mix.get(1);
        assertEquals(List.of(false, true, true, Set.of("minecraft:music.menu")), List.of(copy.isActive(), copy.isDisabled(), copy.isAddToAllEvents(), copy.getEvents_blacklist()));
        // Removing the copy at position 2 returns the list to y, z, x.
        press("X", "2. Y");
        assertEquals(List.of("y", "z", "x"), tracks(MusicController_k.PLAYLIST_CONFIG));

        // Z is clicked and then X with Shift held, which selects both; dragging X to 8 pixels
        // above 1. Y moves the two selected tracks to the top, giving z, x, y.
        press("2. Z", null);
        minecraft.pressKey(340, 1); // Shift
        press("3. X", null);
        GuiGraphics.Text from = drawn("3. X", null), to = drawn("1. Y", null);
        minecraft.mousePress(from.x() + 3, from.y() + 4);
        minecraft.mouseDrag(to.x() + 3, to.y() - 8);
        minecraft.mouseRelease(to.x() + 3, to.y() - 8);
        assertEquals(List.of("z", "x", "y"), tracks(MusicController_k.PLAYLIST_CONFIG));
        minecraft.pressKey(67, 2); // Ctrl+C
        minecraft.pressKey(86, 2); // Ctrl+V: after the moved ones, still selected
        assertEquals(List.of("z", "x", "z", "x", "y"), tracks(MusicController_k.PLAYLIST_CONFIG));
        press("5. Y", null); // Ctrl-click
        minecraft.pressKey(88, 2); // Ctrl+X
        assertEquals(List.of("z", "x", "z", "x"), tracks(MusicController_k.PLAYLIST_CONFIG));

        press("Playlist Mode: OFF", null);
        press("Delete", "Default (0 tracks)");
        TestHost.type(minecraft, at("New Playlist Name"), "Tmp");
        minecraft.pressKey(86, 2); // Ctrl+V in the text box pastes no track
        press("Create", null);
        press("Delete", "Tmp (0 tracks)");
        minecraft.pressKey(256, 0);

        // The stored playlists are reloaded to check that playlist mode is on, Mix is active with
        // its four tracks, and Tmp is gone.
        PlaylistConfig saved = PlaylistConfig.loadConfigs();
        assertEquals(List.of(Set.of("Default", "Mix"), true, "Mix", List.of("z", "x", "z", "x")), List.of(saved.userPlaylists.keySet(), saved.isPlaylistModeActive, saved.activePlayingPlaylist, tracks(saved)));
        // With playlist mode on and Mix active, the first track to play is Mix's first, z.
        minecraft.run(1);
        assertEquals("musicontroller_k:songs/z", TestHost.ambientTrack(minecraft));

        // Sixteen copies of the first track take Mix from 4 to 20 tracks, enough for the editor's
        // list to scroll.
        for (int i = 0; i < 16; i++) mix.add(mix.get(0).copy());
        minecraft.pressKey(77, 0);
        press("Playlists Editor", null);
        press("▶", "Mix (20 tracks)");
        // The header's y before scrolling is the reference that folding Mix must return it to.
        float top = drawn("Mix (20 tracks)", null).y();
        minecraft.scroll(480, 300, -1);
        press("▼", "Mix (20 tracks)"); // folded: the short list is shown from the top again
        assertEquals(top, drawn("Mix (20 tracks)", null).y());
    }
}
