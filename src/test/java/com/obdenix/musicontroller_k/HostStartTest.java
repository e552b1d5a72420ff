/*
 * Starts the host, then checks that the mod's mixin interface is on the object m_91397_ returns,
 * that the sound engine's channel map can be read, and that the mod's three key mappings are
 * registered. It then shows that an event id in disabled_events keeps that music from becoming
 * current.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.client.Keybindings;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.MusicManagerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Musics;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// the host's start: the mod loaded as Forge does, its mixins applied by the real Mixin library
class HostStartTest {
    @Test
    void theMixinsAreAppliedAndTheKeysRegistered() throws Exception {
        Minecraft minecraft = TestHost.start();

        assertTrue(minecraft.m_91397_() instanceof MusicManagerAccessor);
        assertNotNull(TestHost.channels(minecraft));
        assertTrue(minecraft.keyMappings.containsAll(java.util.List.of(Keybindings.OPEN_MUSIC_CONTROLLER_KEY, Keybindings.NEXT_MUSIC_KEY, Keybindings.PREVIOUS_MUSIC_KEY)));

        // disabled_events is static and keeps this id for the rest of the JVM, so menu music stays
        // blocked for anything run after this in the same process.
        MusicControllerManager.disabled_events.add("minecraft:music.menu");
        minecraft.m_91397_().m_120184_(Musics.MENU);
        assertNull(minecraft.m_91397_().getCurrentMusic());
    }
}
