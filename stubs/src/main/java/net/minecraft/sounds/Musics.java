// Stand-in for the game's Musics: the music of the menu and of the game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Musics {
    public static final Music MENU = new Music(event("music.menu"), 20, 600, true);
    public static final Music CREATIVE = createGameMusic("music.creative");
    public static final Music GAME = createGameMusic("music.game");
    public static final Music UNDER_WATER = createGameMusic("music.under_water");

    public static Music createGameMusic(String event) {
        return new Music(event(event), 12000, 24000, false);
    }

    /**
     * Direct holders with no key, unlike the game's registered music sound events.
     */
    private static Holder<SoundEvent> event(String name) {
        return Holder.direct(new SoundEvent(ResourceLocation.parse(name)));
    }
}
