/*
 * Plays vanilla music.game through the controller, set up once before the world is joined: ambient
 * manager disabled, a 1 to 3 tick delay, and only calm2 enabled. Tests toggle the event and
 * reload, let the ambient manager take over by replaceChance, and check the now-playing notice as
 * HUD text, a toast or nothing, from what the host draws. playMusic calls m_120186_ on the object
 * m_91397_ returns, then runs five ticks, enough for a delay of at most three.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.components.MusicToast;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// jobs 5 and 6: vanilla music through the controller, the "now playing" notice
class VanillaMusicTest {
    private static final ResourceLocation GAME = ResourceLocation.parse("minecraft:music.game");
    private static Minecraft minecraft;

    // music.game comes 1 to 3 ticks after the last one ends, and only its calm2 is enabled; the ambient manager is off
    @BeforeAll
    static void start() throws Exception {
        minecraft = TestHost.start();
        BackgroundAmbientManager.AMBIENT_CONFIG.isDisabled = true;
        // The ambient off switch is saved, not only set, so the ambient config read later in the
        // run still has it off.
        BackgroundAmbientManager.saveConfigs();
        MusicController_k.load();
        MusicEventCache game = MusicController_k.MAIN_CONFIG.getMusicEventCache(GAME);
        game.setMinDelay(1, GAME.toString());
        game.setMaxDelay(3, GAME.toString());
        // Every music.game track except calm2 is disabled, so whenever the event plays, calm2 is
        // its only sound.
        for (SingleMusicCache music : game.getMusics()) music.setDisabled(!music.getResource().endsWith("calm2"));
        MusicController_k.save();
        // joinWorld comes after the save, since the delays are patched when the world is joined.
        MusicController_k.clear();
        minecraft.joinWorld();
    }

    /**
     * The event's disabled state is saved and applied by a resource reload, then m_120186_ is
     * called so the next music.game is picked under the new state.
     */
    private static void setEventDisabled(boolean disabled) throws Exception {
        MusicController_k.load();
        MusicController_k.MAIN_CONFIG.getMusicEventCache(GAME).setDisabled(disabled);
        MusicController_k.save();
        minecraft.reloadResources();
        minecraft.m_91397_().m_120186_();
    }

    // plays the next music.game
    private static void playMusic() throws Exception {
        minecraft.m_91397_().m_120186_();
        minecraft.run(5);
        assertNotNull(minecraft.m_91397_().getCurrentMusic());
    }

    @Test
    void aDisabledEventNeverPlaysAndAnEnabledOnePlaysItsConfiguredSound() throws Exception {
        setEventDisabled(true);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            minecraft.run(20);
        } finally {
            System.setOut(out);
        }
        assertNull(minecraft.m_91397_().getCurrentMusic());
        // split with limit -1 keeps trailing empty parts, so pieces minus one is the exact number
        // of "Playing: minecraft:music.game" lines: one in 20 ticks, even though the music never
        // stays current.
        assertEquals(1, log.toString().split("Playing: minecraft:music.game", -1).length - 1);

        setEventDisabled(false);
        playMusic();
        // Only calm2 is enabled, so it is the sound chosen.
        assertEquals("minecraft:music/game/calm2", MusicController_k.CURRENT_SOUND.m_119787_().toString());
        assertTrue(minecraft.m_91106_().isActive(minecraft.m_91397_().getCurrentMusic()));
    }

    @Test
    void theAmbientManagerTakesOverByReplaceChance() throws Exception {
        BackgroundAmbientManager.AMBIENT_CONFIG.isDisabled = false;
        try {
            // A replaceChance of 100 lets the ambient manager take the slot, so no vanilla music
            // becomes current; -1 hands it back to music.game.
            BackgroundAmbientManager.AMBIENT_CONFIG.replaceChance = 100;
            minecraft.m_91397_().m_120186_();
            minecraft.run(5);
            assertNull(minecraft.m_91397_().getCurrentMusic());
            BackgroundAmbientManager.AMBIENT_CONFIG.replaceChance = -1;
            playMusic();
        } finally {
            // Restored in finally so the remaining tests run with the ambient manager off even if
            // a check fails.
            BackgroundAmbientManager.AMBIENT_CONFIG.isDisabled = true;
        }
    }

    @Test
    void theNoticeIsAHudTextOrAToastOrNothing() throws Exception {
        MusicController_k.CONFIG.setDisplayDuration(1000);
        MusicController_k.CONFIG.setMusicTipDisplayMode(Enums.DisplayMode.HUD);
        MusicController_k.CONFIG.setHudScale(0.5f);
        MusicController_k.CONFIG.setHudModeXAddition(-20);
        MusicController_k.CONFIG.setHudModeYAddition(10);
        playMusic();
        String text = "♫.Calm2.playing... ";
        GuiGraphics.Text hud = minecraft.lastFrame.texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
        // "♫.Calm2.playing... " is 19 characters; at 6 pixels each and scale 0.5 that is 57, so x
        // is 960 − 57 − 10 − 20 = 873, the last 20 from hudModeXAddition.
        assertEquals(960 - (int) (text.length() * 6 * 0.5f) - 10 - 20, hud.x());
        // 540 − 70 + 10 = 480, the + 10 being hudModeYAddition.
        assertEquals(540 - 70 + 10, hud.y());
        assertEquals(0.5f, hud.scale());
        // 1300 ms passes the 1000 ms display duration, so the next frame draws no text.
        Thread.sleep(1300);
        minecraft.renderFrame();
        assertTrue(minecraft.lastFrame.texts.isEmpty());

        MusicController_k.CONFIG.setMusicTipDisplayMode(Enums.DisplayMode.TOAST);
        playMusic();
        assertTrue(minecraft.m_91300_().getToasts().get(0) instanceof MusicToast);
        assertTrue(TestHost.drawn(minecraft.lastFrame, "♫.Calm2"));
        // 1100 ms also passes the 1000 ms duration, so the toast is gone.
        Thread.sleep(1100);
        minecraft.renderFrame();
        assertTrue(minecraft.m_91300_().getToasts().isEmpty());

        MusicController_k.CONFIG.setMusicTipDisplayMode(Enums.DisplayMode.OFF);
        playMusic();
        assertTrue(minecraft.m_91300_().getToasts().isEmpty() && minecraft.lastFrame.texts.isEmpty());
    }
}
