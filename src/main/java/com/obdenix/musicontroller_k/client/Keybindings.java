/*
 * Registers three client key mappings under the music controller category on the mod bus. On the
 * Forge bus, it checks them on each key input while f_91080_ is null. The open key shows
 * SettingsTabsScreen with a null argument; the other two step BackgroundAmbientManager to the next
 * or previous track.
 */
package com.obdenix.musicontroller_k.client;

import com.obdenix.musicontroller_k.client.gui.SettingsTabsScreen;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class Keybindings {
    /**
     * Default keys are given as raw keysym codes; the category string groups all three mappings
     * together.
     */
    public static final KeyMapping OPEN_MUSIC_CONTROLLER_KEY = new KeyMapping("key.musiccontroller.open_gui", InputConstants.Type.KEYSYM, 77, "key.category.music_controller");
    public static final KeyMapping NEXT_MUSIC_KEY = new KeyMapping("key.musiccontroller.next", InputConstants.Type.KEYSYM, 93, "key.category.music_controller");
    public static final KeyMapping PREVIOUS_MUSIC_KEY = new KeyMapping("key.musiccontroller.previous", InputConstants.Type.KEYSYM, 91, "key.category.music_controller");

    @SubscribeEvent
    public static void registerKeybindings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MUSIC_CONTROLLER_KEY);
        event.register(NEXT_MUSIC_KEY);
        event.register(PREVIOUS_MUSIC_KEY);
    }

    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class KeyInputHandler {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Only acts when f_91080_ is null; otherwise key presses are ignored here.
            if (Minecraft.m_91087_().f_91080_ == null) {
                // The three checks are independent ifs, so more than one action can run in the
                // same key event.
                if (OPEN_MUSIC_CONTROLLER_KEY.m_90859_()) Minecraft.m_91087_().m_91152_(new SettingsTabsScreen(null));
                if (NEXT_MUSIC_KEY.m_90859_()) BackgroundAmbientManager.playNext();
                if (PREVIOUS_MUSIC_KEY.m_90859_()) BackgroundAmbientManager.playPrevious();
            }
        }
    }
}
