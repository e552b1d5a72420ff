/*
 * Drives the mod's settings screens only through input: clicks at widget positions, key presses
 * and typed text. Most tests start from a title screen whose mod button opens the
 * SettingsTabsScreen. They check the button on title and pause screens and its options, that edits
 * survive moving between pages and are written when the settings close, the General and Music
 * Manager tabs' effects on the saved JSON and subtitles, and the Tutorial's wrapping and
 * scrolling. One host is shared, so changed settings carry into later tests unless reset, as the
 * title button options are.
 */
package com.obdenix.musicontroller_k;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.SettingsTabsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.AdvancedMusicSettingsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.GeneralSettingsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.TutorialScreen;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;

import java.nio.file.Files;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

// jobs 9, 10, 11, 15 and 18: the title and pause screen button, the settings screen, its General, Music Manager and Tutorial tabs
class SettingsScreensTest {
    private static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        minecraft = TestHost.start();
    }

    private static JsonObject config(String file) throws Exception {
        return JsonParser.parseString(Files.readString(TestHost.GAME_DIR.resolve("config/Music Controller/" + file))).getAsJsonObject();
    }

    private static List<AbstractWidget> modButtons(Screen screen) {
        // The mod's button is picked out by its tooltip text; widgets without a tooltip are
        // skipped.
        return TestHost.widgets(screen).stream().filter(w -> w.getTooltip() != null && w.getTooltip().getMessage().getString().equals("musicontroller_k settings")).toList();
    }

    /**
     * Returns the title screen so callers can check that closing the settings leads back to that
     * same instance.
     */
    private static TitleScreen openSettingsFromTheTitleScreen() {
        TitleScreen title = new TitleScreen();
        minecraft.m_91152_(title);
        TestHost.click(minecraft, modButtons(title).get(0));
        assertTrue(minecraft.f_91080_ instanceof SettingsTabsScreen);
        return title;
    }

    @Test
    void theTitleAndPauseScreensHaveAButtonToTheSettings() throws Exception {
        TitleScreen title = openSettingsFromTheTitleScreen();
        // The pressKey(256, 0) call that closes screens throughout this class should restore the
        // very title screen the settings were opened from.
        minecraft.pressKey(256, 0);
        assertSame(title, minecraft.f_91080_);
        // The button's height here is the baseline for the 15-pixel shift checked below.
        int y = modButtons(title).get(0).m_252907_();

        minecraft.joinWorld();
        minecraft.m_91152_(new PauseScreen());
        assertEquals(1, modButtons(minecraft.f_91080_).size());

        MusicController_k.CONFIG.setButtonYAddition(15);
        minecraft.m_91152_(new TitleScreen());
        // setButtonYAddition(15) only takes effect on a newly built title screen, which is why a
        // new one is shown before the check.
        assertEquals(y + 15, modButtons(minecraft.f_91080_).get(0).m_252907_());
        MusicController_k.CONFIG.setDisableTitleScreenButton(true);
        minecraft.m_91152_(new TitleScreen());
        assertTrue(modButtons(minecraft.f_91080_).isEmpty());
        // Re-enabled so later tests can still open the settings from the title button.
        MusicController_k.CONFIG.setDisableTitleScreenButton(false);
    }

    @Test
    void theSettingsKeepTheirEditsAndApplyThemWhenClosed() throws Exception {
        // With the screen cache deleted, the checks below expect the settings to open on
        // GeneralSettingsScreen.
        Files.deleteIfExists(TestHost.GAME_DIR.resolve("config/Music Controller/cache/screen-config-cache.json"));
        TitleScreen title = openSettingsFromTheTitleScreen();
        Screen settings = minecraft.f_91080_;
        // Counts only the tab screen's own widgets, not those of the active page.
        assertEquals(6, TestHost.widgets(settings).size());
        assertTrue(TestHost.page(minecraft) instanceof GeneralSettingsScreen);
        TestHost.click(minecraft, "Tutorial");
        assertTrue(TestHost.page(minecraft) instanceof TutorialScreen);

        TestHost.click(minecraft, "Main Controller");
        // The namespace toggle reads "> minecraft" collapsed and "v minecraft" expanded; its O and
        // Adv. buttons are then found in the same row by matching height.
        TestHost.click(minecraft, "> minecraft");
        AbstractWidget namespace = TestHost.widget(TestHost.page(minecraft), "v minecraft");
        TestHost.click(minecraft, TestHost.inRow(TestHost.page(minecraft), namespace, "O")); // disables the namespace
        TestHost.click(minecraft, TestHost.inRow(TestHost.page(minecraft), namespace, "Adv."));
        assertTrue(minecraft.f_91080_ instanceof AdvancedMusicSettingsScreen);
        // Done on the advanced screen must return to the same settings instance, with the
        // namespace still shown as disabled (X).
        TestHost.click(minecraft, "Done");
        assertSame(settings, minecraft.f_91080_);
        assertEquals("X", TestHost.inRow(TestHost.page(minecraft), TestHost.widget(TestHost.page(minecraft), "v minecraft"), "X").m_6035_().getString());

        // ACTIVE_CONFIG is cleared so the last check proves that closing the settings set it
        // again, to AMBIENT_CONFIG.
        BackgroundAmbientManager.ACTIVE_CONFIG = null;
        minecraft.pressKey(256, 0);
        assertSame(title, minecraft.f_91080_);
        assertTrue(config("main-controller-config.json").toString().contains("\"isDisabled\":true"));
        // Disabling a whole namespace adds the namespace name itself, not an event id, to
        // disabled_events.
        assertTrue(MusicControllerManager.disabled_events.contains("minecraft"));
        assertSame(BackgroundAmbientManager.AMBIENT_CONFIG, BackgroundAmbientManager.ACTIVE_CONFIG);
    }

    @Test
    void theGeneralTabEditsTheGlobalConfigAndTheSubtitles() throws Exception {
        openSettingsFromTheTitleScreen();
        TestHost.click(minecraft, "General");
        // Debug logging is toggled from whatever value earlier tests left, so the saved value is
        // checked against its negation.
        boolean debug = MusicController_k.CONFIG.isDebug();
        TestHost.click(minecraft, TestHost.row(minecraft, "Debug Logging"));
        TestHost.type(minecraft, TestHost.row(minecraft, "Display Time"), "3000");
        AbstractWidget notification = TestHost.row(minecraft, "Music Notification");
        assertEquals("HUD", notification.m_6035_().getString());
        // Two clicks take the mode from HUD to Toast, passing through one other value.
        TestHost.click(minecraft, notification);
        TestHost.click(minecraft, notification);
        assertEquals("Toast", notification.m_6035_().getString());
        // music.game has a subtitle before the edit; it is expected to be gone only after the
        // settings close.
        assertNotNull(minecraft.m_91106_().m_120384_(ResourceLocation.parse("minecraft:music.game")).m_120453_());
        TestHost.click(minecraft, TestHost.row(minecraft, "Disable Sound Subtitles"));
        minecraft.pressKey(256, 0);
        assertNull(minecraft.m_91106_().m_120384_(ResourceLocation.parse("minecraft:music.game")).m_120453_());

        JsonObject config = config("global-controller-config.json");
        assertEquals(!debug, config.get("isDebug").getAsBoolean());
        assertEquals(3000, config.get("displayDuration").getAsInt());
        assertEquals(Enums.DisplayMode.TOAST.name(), config.get("musicTipDisplayMode").getAsString());
    }

    @Test
    void theMusicManagerTabEditsTheAmbientOrThePlaylistPlayer() throws Exception {
        openSettingsFromTheTitleScreen();
        TestHost.click(minecraft, "Music Manager");
        TestHost.click(minecraft, "Ambient");
        // Disabled on the Ambient page is expected in music-manager-config-playlists.json, while
        // music-manager-config.json keeps isDisabled false.
        TestHost.click(minecraft, TestHost.row(minecraft, "Disabled"));
        minecraft.pressKey(256, 0);

        assertTrue(config("music-manager-config-playlists.json").get("isDisabled").getAsBoolean());
        assertFalse(config("music-manager-config.json").get("isDisabled").getAsBoolean());
    }

    @Test
    void theTutorialShowsACategoryWrappedAndScrolls() throws Exception {
        // A 640 by 360 window forces the tutorial text to wrap.
        minecraft.window = new Window(640, 360);
        openSettingsFromTheTitleScreen();
        TestHost.click(minecraft, "Tutorial");
        TestHost.click(minecraft, "Namespace");
        TestHost.click(minecraft, "Essentials");
        minecraft.renderFrame();
        // Tutorial text is drawn at x 150, which separates it from the tabs and buttons.
        List<GuiGraphics.Text> lines = minecraft.lastFrame.texts.stream().filter(t -> t.x() == 150).toList();
        assertEquals("Essentials", lines.get(0).text());
        // At 6 pixels per character, 640 less the 150 left edge and a 25 margin leaves 465, so no
        // line may exceed 77 characters.
        assertTrue(lines.size() > 10 && lines.stream().allMatch(line -> line.text().length() * 6 <= 640 - 150 - 25));

        // A negative scroll over the text should move the first tutorial line, so its height must
        // differ in the next frame.
        minecraft.scroll(400, 200, -5);
        minecraft.renderFrame();
        assertNotEquals(lines.get(0).y(), minecraft.lastFrame.texts.stream().filter(t -> t.x() == 150).findFirst().orElseThrow().y());
        // Restores the 960 by 540 window the rest of the tests use.
        minecraft.window = new Window(960, 540);
    }
}
