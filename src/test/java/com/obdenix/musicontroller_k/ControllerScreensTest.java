/*
 * Checks the Main Controller and Single Music Controller tabs, the Adv. screen and the Assign
 * Events screen against what they change in the game's sounds and in the saved configs. The setup
 * adds one custom song, turns the ambient manager off and joins the world once. The helpers open a
 * tab and type into its search box, click sliders at a fraction of their track, and find buttons
 * by their label or by the row of an event. Each test then closes the settings and reads back the
 * volumes, events, delays and configs it set.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.client.gui.SettingsTabsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.AdvancedMusicSettingsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.AssignEventsScreen;
import com.obdenix.musicontroller_k.configs.MainControllerConfig;
import com.obdenix.musicontroller_k.configs.PlaylistConfig;
import com.obdenix.musicontroller_k.configs.SingleControllerConfig;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.PreviewSoundInstance;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Musics;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.obdenix.musicontroller_k.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

// jobs 12, 13 and 14: the Main Controller and Single Music Controller tabs, Adv. and Assign Events.
// The screens' state (search, filters, open rows) is kept between openings: the jobs run in order.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ControllerScreensTest {
    private static final String SONG = "musicontroller_k:song";
    private static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        addTrack("song.ogg");
        mc = TestHost.start();
        BackgroundAmbientManager.AMBIENT_CONFIG.isDisabled = true; // vanilla music never gives its turn to the ambient manager
        mc.joinWorld();
    }

    /** Opens the settings with M on a tab and types the text in the page's search box. */
    private static Screen search(String tab, String text) {
        mc.pressKey(77, 0);
        click(mc, widget(mc.f_91080_, tab));
        // The page's first EditBox is taken as its search box.
        type(mc, widget(page(mc), w -> w instanceof EditBox), text);
        return page(mc);
    }

    private static AbstractWidget startingWith(Screen screen, String message) {
        return widget(screen, w -> w.m_6035_().getString().startsWith(message));
    }

    /** Clicks a slider at a fraction of its track. */
    private static void slide(AbstractWidget slider, double fraction) {
        // The click lands at left + 4 + fraction × (width − 8), leaving 4 pixels at each end; for
        // a width of 200 and 0.25 that is left + 52.
        mc.click(slider.m_252754_() + 4 + fraction * (slider.m_5711_() - 8), center(mc, slider)[1]);
    }

    private static float volume(String event, String sound) throws Exception {
        return ResourcesTest.sounds(mc, event).get(sound).m_235146_().m_214084_(null);
    }

    private static List<String> musics(MainControllerConfig config, String event) {
        // Each music is written as resource=volume, for example musicontroller_k:song=0.25, so one
        // list check covers both.
        return config.listNamespaceEventMusics(ResourceLocation.parse(event)).stream().map(m -> m.getResource() + "=" + m.getVolume()).toList();
    }

    /** The events the Assign Events screen lists (their names are drawn at x 60), top to bottom. */
    private static List<String> listed() {
        mc.renderFrame();
        return mc.lastFrame.texts.stream().filter(t -> t.x() == 60).map(t -> t.text()).toList();
    }

    /** The button of the Assign Events screen in an event's row. */
    private static AbstractWidget inEventRow(String event, String message) {
        mc.renderFrame();
        // A row's buttons sit 6 pixels above its event name, so the wanted button is the one whose
        // top is the name's y minus 6 and whose label starts with the message.
        float y = mc.lastFrame.texts.stream().filter(t -> t.x() == 60 && t.text().equals(event)).findFirst().orElseThrow().y() - 6;
        return widget(mc.f_91080_, w -> w.m_252907_() == y && w.m_6035_().getString().startsWith(message));
    }

    @Test
    @Order(12)
    void mainControllerEditsTheEventsAndSoundsOfTheGame() throws Exception {
        // calm2 is typed into the search before the tree is opened, so once S, minecraft and
        // music.game are opened only calm2 shows, with a single play button.
        search("Main Controller", "calm2");
        click(mc, "S");
        click(mc, "> minecraft");
        click(mc, "> Event: music.game");
        Screen page = page(mc);
        mc.renderFrame();
        assertTrue(drawn(mc.lastFrame, "calm2"));
        assertFalse(drawn(mc.lastFrame, "calm1") || drawn(mc.lastFrame, "hal1"));
        assertEquals(1, widgets(page).stream().filter(w -> w.m_6035_().getString().equals("▶")).count());

        // Menu music is started first so that the test can see the preview stop it.
        mc.m_91397_().m_120184_(Musics.MENU);
        assertNotNull(mc.m_91397_().getCurrentMusic());
        AbstractWidget play = widget(page, "▶");
        // The first click starts a PreviewSoundInstance of calm2 and clears the current music; the
        // second click on the same button stops the preview.
        click(mc, play);
        Set<SoundInstance> playing = channels(mc).keySet();
        assertTrue(playing.stream().anyMatch(s -> s instanceof PreviewSoundInstance p && p.getLocationSound().toString().equals("minecraft:music/game/calm2")));
        assertNull(mc.m_91397_().getCurrentMusic());
        click(mc, play);
        assertTrue(playing.stream().noneMatch(PreviewSoundInstance.class::isInstance));

        // calm2's volume slider is set to a quarter, which is checked later as 0.25 on the event's
        // sound.
        slide(inRow(page, play, "Vol: 100"), 0.25);
        // O in the music.game row turns the event off, which puts it in disabled_events.
        click(mc, inRow(page, widget(page, "v Event: music.game"), "O"));
        click(mc, inRow(page(mc), widget(page(mc), "v Event: music.game"), "Adv."));
        assertInstanceOf(AdvancedMusicSettingsScreen.class, mc.f_91080_);
        List<AbstractWidget> boxes = widgets(mc.f_91080_).stream().filter(EditBox.class::isInstance).toList(); // weight, min, max
        // 40 and 80 go into the second and third boxes and come back as the two values read from
        // Musics.GAME.
        type(mc, boxes.get(1), "40");
        type(mc, boxes.get(2), "80");
        click(mc, "Done");
        assertInstanceOf(SettingsTabsScreen.class, mc.f_91080_);
        mc.pressKey(256, 0);

        assertTrue(MusicControllerManager.disabled_events.contains("minecraft:music.game"));
        // Starting GAME music after the event has been disabled must leave no current music.
        mc.m_91397_().m_120184_(Musics.GAME);
        assertNull(mc.m_91397_().getCurrentMusic());
        assertEquals(0.25f, volume("minecraft:music.game", "minecraft:music/game/calm2"));
        assertEquals(List.of(40, 80), List.of(Musics.GAME.m_11636_(), Musics.GAME.m_11639_()));
    }

    @Test
    @Order(13)
    void singleMusicControllerSetsAMusicsGlobalSettings() throws Exception {
        search("Single Music Controller", "");
        // Namespace View switches to the namespace tree. After - closes everything, opening
        // musicontroller_k alone shows song but not creative1, and the minecraft row can still be
        // found closed.
        click(mc, "Namespace View");
        click(mc, "-"); // closes every namespace
        click(mc, "> musicontroller_k");
        mc.renderFrame();
        assertTrue(drawn(mc.lastFrame, "song") && !drawn(mc.lastFrame, "creative1"));
        widget(page(mc), "> minecraft");
        click(mc, "Namespace View");

        // In Assign Events for creative1, music.menu is enabled, and under_water is enabled and
        // then blacklisted.
        search("Single Music Controller", "creative1");
        click(mc, "Events");
        click(mc, inEventRow("minecraft:music.menu", "Enable"));
        click(mc, inEventRow("minecraft:music.under_water", "Enable"));
        click(mc, inEventRow("minecraft:music.under_water", "Blacklisted"));
        click(mc, "Done");
        Screen page = page(mc);
        AbstractWidget activate = widget(page, "Activate");
        // After Activate, the volume is set to a quarter and + is pressed in the row of the
        // Deactivate button that replaced Activate; the check on the Default playlist shows that +
        // added the music there.
        click(mc, activate);
        slide(startingWith(page(mc), "Vol:"), 0.25);
        click(mc, inRow(page(mc), widget(page(mc), "Deactivate"), "+"));
        mc.pressKey(256, 0);

        String creative1 = "minecraft:music/game/creative/creative1";
        // The quarter volume reaches creative and menu but not under_water, where the blacklist
        // leaves the sound at 1.0.
        assertEquals(0.25f, volume("minecraft:music.creative", creative1));
        assertEquals(0.25f, volume("minecraft:music.menu", creative1));
        assertEquals(1.0f, volume("minecraft:music.under_water", creative1));
        assertTrue(SingleControllerConfig.loadConfigs().getGlobalMusicSetting(creative1).isActive());
        assertTrue(PlaylistConfig.loadConfigs().userPlaylists.get("Default").stream().anyMatch(m -> m.getResource().equals(creative1)));
    }

    @Test
    @Order(14)
    void assignEventsAddsAndRemovesAMusicAndKeepsItsSettings() throws Exception {
        slide(startingWith(search("Single Music Controller", "song"), "Vol:"), 0.25); // its global volume: a new copy's
        click(mc, "Events");
        assertInstanceOf(AssignEventsScreen.class, mc.f_91080_);
        mc.f_91080_.init(mc, 960, 200); // a small window: the list scrolls, under the top and bottom controls
        mc.scroll(480, 100, -10);
        List<String> buttons = widgets(mc.f_91080_).stream().map(w -> w.m_6035_().getString()).toList();
        // The click at 880, 30 falls on a scrolled row's button that lies under the top controls;
        // since the labels stay the same, the hidden row takes no click.
        mc.click(880, 30); // beside the top controls, on a row's button scrolled under them
        assertEquals(buttons, widgets(mc.f_91080_).stream().map(w -> w.m_6035_().getString()).toList());
        click(mc, "Ambient"); // a search of one event: shown at the top of the list
        // The only row shown is at the top of the list, with its button at y 45.
        assertEquals(45, inEventRow("musicontroller_k:ambient_musics_k", "Enable").m_252907_());
        click(mc, "Clear");
        mc.f_91080_.init(mc, 960, 540);
        // Once the window is back at 960 by 540, song is disabled for custom_sounds_k and enabled
        // for music.menu, where it takes its global volume of 0.25.
        click(mc, inEventRow("musicontroller_k:custom_sounds_k", "Disable"));
        click(mc, inEventRow("minecraft:music.menu", "Enable"));
        click(mc, "Done");
        assertInstanceOf(SettingsTabsScreen.class, mc.f_91080_);
        mc.pressKey(256, 0);
        MainControllerConfig config = MainControllerConfig.loadConfigs();
        assertEquals(List.of(), musics(config, "musicontroller_k:custom_sounds_k"));
        assertTrue(musics(config, "minecraft:music.menu").contains(SONG + "=0.25"));

        search("Single Music Controller", "song");
        click(mc, "Events");
        click(mc, inEventRow("musicontroller_k:custom_sounds_k", "Enable"));
        type(mc, widget(mc.f_91080_, w -> w instanceof EditBox), "music.");
        // The search music. matches five events, listed in the screen's default order.
        assertEquals(List.of("minecraft:music.menu", "minecraft:music.creative", "minecraft:music.game", "minecraft:music.overworld.forest", "minecraft:music.under_water"), listed());
        // Four presses of Sort cycle to Z-A, which reverses the names.
        for (int i = 0; i < 4; i++) click(mc, startingWith(mc.f_91080_, "Sort:"));
        assertEquals("Sort: Z-A", startingWith(mc.f_91080_, "Sort:").m_6035_().getString());
        assertEquals(List.of("minecraft:music.under_water", "minecraft:music.overworld.forest", "minecraft:music.menu", "minecraft:music.game", "minecraft:music.creative"), listed());
        // One press of Show narrows the list to music.menu, which is then blacklisted before Play
        // in Every Event is switched on.
        click(mc, startingWith(mc.f_91080_, "Show:"));
        assertEquals(List.of("minecraft:music.menu"), listed());
        click(mc, inEventRow("minecraft:music.menu", "Blacklisted"));
        click(mc, startingWith(mc.f_91080_, "Play in Every Event"));
        click(mc, "Done");
        mc.pressKey(256, 0);

        assertEquals(List.of(SONG + "=1.0"), musics(MainControllerConfig.loadConfigs(), "musicontroller_k:custom_sounds_k"));
        assertEquals(1.0f, volume("musicontroller_k:custom_sounds_k", SONG));
        // The global setting is reloaded from storage to check that the blacklist and Play in
        // Every Event were saved.
        SingleMusicCacheGlobal song = SingleControllerConfig.loadConfigs().getGlobalMusicSetting(SONG);
        assertEquals(Set.of("minecraft:music.menu"), song.getEvents_blacklist());
        assertTrue(song.isAddToAllEvents());
    }
}
