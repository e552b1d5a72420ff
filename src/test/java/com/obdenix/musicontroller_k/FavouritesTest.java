/*
 * Checks that with the Favourites playlist type and no ambient track, the ambient manager still
 * starts a track from favourite_musics_k. Both favourites are added before the host starts, and
 * delays of zero let a track begin within the two ticks run after joining.
 */
package com.obdenix.musicontroller_k;

import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

// job 7: the type Favourites with favourites only, no ambient track
class FavouritesTest {
    @Test
    void favouritesPlayWithNoAmbientTrack() throws Exception {
        TestHost.addTrack("favourite_musics_k/x.ogg");
        TestHost.addTrack("favourite_musics_k/y.ogg");
        Minecraft minecraft = TestHost.start();
        BackgroundAmbientManager.AMBIENT_CONFIG.playlistType = Enums.PlaylistType.Favourites;
        BackgroundAmbientManager.AMBIENT_CONFIG.delayMin = 0;
        BackgroundAmbientManager.AMBIENT_CONFIG.delayMax = 0;
        minecraft.joinWorld();
        minecraft.run(2);
        // String.valueOf turns a null ambient track into the text "null", so the check fails on
        // the prefix instead of throwing.
        assertTrue(String.valueOf(TestHost.ambientTrack(minecraft)).startsWith("musicontroller_k:favourite_musics_k/"));
    }
}
