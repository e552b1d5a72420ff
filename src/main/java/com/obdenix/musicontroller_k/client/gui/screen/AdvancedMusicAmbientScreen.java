/*
 * Builds the scrollable settings page for one ambient track. Each row's getter and setter is bound
 * directly to a shared AmbientMusicCache, so edits land in that object as they are made. The
 * constructor flag picks one of two layouts: playlist mode adds a volume slider and drops the
 * world-events button, and ambient mode does the reverse. Rows whose current value appears in
 * their own label or tooltip re-run m_232761_ from their setter, so that text is rebuilt from the
 * new value. The final step derives contentHeight from the last yPos and the stored scroll offset.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.functions_k.NameProcessor_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class AdvancedMusicAmbientScreen extends ScreenBuilder_k {

    /**
     * Held by reference and edited in place by every row, so any other holder of the same object
     * sees changes at once. Only the world-events callback also calls
     * BackgroundAmbientManager.saveConfigs.
     */
    AmbientMusicCache configCache;
    boolean isForPlaylist;

    /**
     * Constructor for the UI.
     * @param title The title component for the screen.
     * @param parent The previous screen to return to.
     * @param screenDataM The screen's dynamic data facade.
     * @param configCache The configuration data of the ambient track.
     * @param isForPlaylist Whether the track is edited for the playlist mode.
     */
    public AdvancedMusicAmbientScreen(MutableComponent title, Screen parent, ScreenDataM screenDataM, AmbientMusicCache configCache, boolean isForPlaylist) {
        super(title, parent, screenDataM);
        this.configCache = configCache;
        // Picks the adv_ambient slot of the shared scroll_data array; the contentHeight
        // calculation at the end of m_232761_ reads its offset from this slot.
        this.scroll_index = Enums_k.Scroll.adv_ambient.get();
        this.isForPlaylist = isForPlaylist;
    }

    @Override
    protected void m_232761_() {
        // Runs first on every pass, including the re-entries triggered by the setters below, so
        // each rebuild starts from the reset layout state.
        resetUI();

        // --- General ---
        addInfoMessage(Component.m_237113_(isForPlaylist ? "Here you can config the track in the playlist, same settings as the ambient since they shear same player, but this is still specific to the playlist mode. " : "Ambient musics will only have global data they can't reach event specific, the event setting is also for events only options to play the ambient musics at specific places and events in the game, which is very helpful if you want to add ambient to a biome or some place in the game, is just that they can't have event specific options."));
        addSpace();

        // --- Playback & Sound ---
        addTitleMessage("Sound & Playback");

        // Volume is editable only in playlist mode; in ambient mode this row is skipped entirely.
        if (isForPlaylist) { buildFloatSliderRow("Volume", configCache::getVolume, configCache::setVolume); }
        // musicDuration is narrowed to int for this row. The row label embeds the formatted
        // duration, which is why the setter rebuilds the page. Per the tooltip, -1 marks a
        // duration that could not be read, and such a value also keeps FADE from being chosen in
        // the loop type guard below.
        buildIntRow("Music Duration (ms)" + " | " + NameProcessor_k.formatTimeFromMillis(configCache.musicDuration), () -> (int) configCache.musicDuration, val -> {
                    configCache.musicDuration = val;
                    m_232761_();
                },
                Component.m_237113_("This is the actual duration, I used code to set it if its -1 means it failed, why its important?, because we need it for LoopType FADE, this is for musics with seam ending and starting, in order to fade out you need to know when the music ends in order to loop it perfectly.").m_7220_(Component.m_237113_("\n\nCurrentValue : " + NameProcessor_k.formatTimeFromMillis(configCache.musicDuration)).m_130940_(ChatFormatting.DARK_GREEN)));

        buildIntRow("Weight", configCache::getWeight, configCache::setWeight, Component.m_237113_("weight for random playback setting in ambient music manager, higher weights have higher chance to be played."));

        buildFloatRow("Pitch", configCache::getPitch, configCache::setPitch, Component.m_237113_("Playback pitch of the sound. 1.0 is default."));

        buildIntRow("Attenuation Distance", configCache::getAttenuationDistance, configCache::setAttenuationDistance, Component.m_237113_("The distance at which the sound's volume begins to fade."));

        addSpace();

        // --- Looping ---
        addTitleMessage("Looping");

        buildBooleanRow("Enable Looping", () -> configCache.isLooping, val -> configCache.isLooping = val,
                Component.m_237113_("If enabled, the music track will loop instantly so you don't have to add 1hour long ambient, even if you want it will burn your game XD."));

        // Each press passes Enums.LoopType::next of the current value into the setter below, which
        // may replace it before storing.
        buildCycleButtonRow("Loop Type", () -> configCache.loopType,
                val -> {
                    // FADE is accepted only when the track is longer than its fade-out. Example: a
                    // duration of -1 with a fade-out of 2000 fails the check, so loopType becomes
                    // INSTANT. A duration of 180000 with a fade-out of 3000 passes, so FADE is
                    // stored.
                    if(val == Enums.LoopType.FADE){
                        if(configCache.musicDuration <= configCache.loopFadeOut){
                            configCache.loopType = Enums.LoopType.INSTANT;
                        }else{
                            configCache.loopType = val;
                        }
                    }else{
                        configCache.loopType = val;
                    }
                },
                Enums.LoopType::next, Enums.LoopType::getDisplayName, Component.m_237113_("Defines the looping behavior:\n" +
                        "- INSTANT: if you track is seamless set this no doubt.\n" +
                        "- FADE: uses fade in and fade out with custom times to for tracks with seam ending and starting\n").m_7220_(Component.m_237113_("WARNING:-\nif music duration isn't set FADE type wont be available, if its not -1, means the actual duration is set don't worry.")));
        // Loop duration is a long value, kept separate from musicDuration. Rebuilding refreshes
        // the CurrentValue text in its tooltip.
        buildLongRow("Loop Duration (ms)", () -> configCache.loopDuration, val -> {
                    configCache.loopDuration = val;
                    m_232761_();
                },
                Component.m_237113_("The duration in game before the loop restarts, here you can set the 1hour duration you wanted.").m_7220_(Component.m_237113_("\n\nCurrentValue : " + NameProcessor_k.formatTimeFromMillis(configCache.loopDuration)).m_130940_(ChatFormatting.DARK_GREEN)));

        buildIntRow("Loop Fade In (ms)", () -> configCache.loopFadeIn, val -> {
                    configCache.loopFadeIn = val;
                    m_232761_();
                },
                Component.m_237113_("Fade In Time in millis for FADE type.").m_7220_(Component.m_237113_("\n\nCurrentValue : " + NameProcessor_k.formatTimeFromMillis(configCache.loopFadeIn)).m_130940_(ChatFormatting.DARK_GREEN)));

        // loopFadeOut feeds the FADE guard above, but that check runs only when the loop type is
        // cycled. Changing the fade-out here leaves a stored FADE untouched.
        buildIntRow("Loop Fade Out (ms)", () -> configCache.loopFadeOut, val -> {
                    configCache.loopFadeOut = val;
                    m_232761_();
                },
                Component.m_237113_("Fade Out Time in ms for FADE type.").m_7220_(Component.m_237113_("\n\nCurrentValue : " + NameProcessor_k.formatTimeFromMillis(configCache.loopFadeOut)).m_130940_(ChatFormatting.DARK_GREEN)));

        addSpace();

        // --- Mixing ---
        addTitleMessage("Mixing");
        buildBooleanRow("Mix with Global Sounds", () -> configCache.isMixedGlobal, val -> configCache.isMixedGlobal = val,
                Component.m_237113_("Allows the ambient music to play alongside the rest in the game meaning no conditions or anything the manager does not care about other sounds, while the volume will fade into the volume you set for the mix if conditions are true, otherwise means the game is silence and the volume will fade back to the original volume."));
        // Unlike the volume row, this slider is bound through lambdas on the public field rather
        // than through getter and setter methods.
        buildFloatSliderRow("Global Mix Volume", () -> configCache.mixedGlobalVolume, val -> configCache.mixedGlobalVolume = val);

        addSpace();
        // The world-events section exists only in ambient mode; playlist tracks never get this
        // button.
        if(!isForPlaylist){
            // --- World Events---
            addTitleMessage("World Events");
            buildButton(
                    "Applicable World Events",
                    "Open Events Screen",
                    b -> {
                        // Without a client reference or an event set, the press does nothing.
                        if(f_96541_ != null && configCache.worldEvents != null) {
                            f_96541_.m_91152_(new WorldEventsSelectionScreen(this, configCache.worldEvents, updatedSet -> {
                                // The set held by the cache is cleared and refilled rather than
                                // replaced, so every holder of that set sees the new contents.
                                // Example: {A, B} with a selection of {B, C} becomes {B, C}. The
                                // configs are then saved.
                                configCache.worldEvents.clear();
                                configCache.worldEvents.addAll(updatedSet);
                                BackgroundAmbientManager.saveConfigs();
                            }, (ScreenDataM) this.data));
                        }
                    },
                    Component.m_237113_("Select the categories where this music can play, priority goes like this from highest to lowest:\nDIMENSIONS\nflying with elytra, underwater\nWEATHER\nLOCATION\nBIOMES\nPLAYERSTATE\nDAY_TIME")
            );
        }
        // Example: a final yPos of 600 with a stored scroll value of 0 gives 600 - (5 - 0) = 595.
        // The stored value is truncated to int before the subtraction.
        contentHeight = yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
