/*
 * Builds the mod's general settings page: numbered usage notes, then rows bound directly to
 * getters and setters on the static MusicController_k.CONFIG object, so each edit updates that
 * config as it happens. Rows are grouped under titles for mod-wide options (logging and the
 * placement of the title and options screen buttons) and for the music notification display. A
 * closing warning about the config file is styled yellow. The method then adds the final yPos,
 * less the scroll adjustment, to contentHeight.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.functions_k.NameProcessor_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * General configuration screen for Music Controller.
 */
public class GeneralSettingsScreen extends ScreenBuilder_k {


    /**
     * Constructor for the UI.
     * @param parent The previous screen to return to.
     * @param screenDataM The screen's dynamic data facade.
     */
    public GeneralSettingsScreen(Screen parent, ScreenDataM screenDataM) {
        // The title is fixed. No scroll_index is set here, so whatever ScreenBuilder_k assigns is
        // used in the contentHeight step.
        super(Component.m_237113_("General Settings"), parent, screenDataM);
    }

    @Override
    protected void m_232761_() {
        // Runs before any row is added, so each call to this method starts from the reset layout
        // state.
        resetUI();

        // --- General ---
        addInfoMessage(Component.m_237113_("1. Welcome to Music Controller here you can control the musics in many ways with different options."));
        addInfoMessage(Component.m_237113_("2. Config is saved after close there are no save buttons, same for the other tabs."));
        addInfoMessage(Component.m_237113_("3. You can disable the logs if you know everything is working fine for consul performance is important."));
        addInfoMessage(Component.m_237113_("4. for the custom pack, never change any folder name inside custom_sounds folder and the folder itself, because its a resource pack," +
                " put ambient musics in ambient_musics_k folder, favourites or the sounds folder itself any music you add they will be present while you can add music each event in the menu without need of physical add if the music exist in the game."));

        // --- Mod Settings ---
        addTitleMessage("Mod Settings");
        // Both logging switches read and write CONFIG directly; there is no local copy to save
        // later.
        buildBooleanRow("Debug Logging", MusicController_k.CONFIG::isDebug, MusicController_k.CONFIG::setDebug, Component.m_237113_("Overall debug logs to catch errors or broken codes."));
        buildBooleanRow("Info Logging", MusicController_k.CONFIG::isInfo, MusicController_k.CONFIG::setInfo, Component.m_237113_("more info logging changes and useful information."));

        // A null tooltip is passed for the four button-placement rows, so they carry no help text.
        buildBooleanRow("Disable Title Screen Button", MusicController_k.CONFIG::isDisableTitleScreenButton, MusicController_k.CONFIG::setDisableTitleScreenButton, null);
        // Y offset for the title screen button, paired with the disable switch above it; the
        // options screen pair below follows the same pattern.
        buildIntRow("Title Screen Button Y Offset", MusicController_k.CONFIG::getButtonYAddition, MusicController_k.CONFIG::setButtonYAddition, null);
        buildBooleanRow("Disable Options Screen Button", MusicController_k.CONFIG::isDisableOptionsScreenButton, MusicController_k.CONFIG::setDisableOptionsScreenButton, null);
        buildIntRow("Options Screen Button Y Offset", MusicController_k.CONFIG::getOptionsButtonYAddition, MusicController_k.CONFIG::setOptionsButtonYAddition, null);

        // --- Display Messages ---
        addTitleMessage("Display Messages");
        buildBooleanRow("Disable Sound Subtitles", MusicController_k.CONFIG::isDisableSoundSubtitles, MusicController_k.CONFIG::setDisableSoundSubtitles, Component.m_237113_("Disable the annoying useless sound subtitles."));
        // Each press stores Enums.DisplayMode::next of the current mode, and getDisplayName
        // supplies the text shown on the button.
        buildCycleButtonRow("Music Notification", MusicController_k.CONFIG::getMusicTipDisplayMode, MusicController_k.CONFIG::setMusicTipDisplayMode,
                Enums.DisplayMode::next, Enums.DisplayMode::getDisplayName,
                Component.m_237113_("Cycles through notification styles:\n- OFF: No message.\n- Toast: Advancement-style popup.\n- HUD: Subtitle-style text."));
        // The formatted time in the label is computed once per build. The setter passed here does
        // not itself re-run this method, so the label can lag behind an edit.
        buildIntRow("Display Time" + " | " + NameProcessor_k.formatTimeFromMillis(MusicController_k.CONFIG.getDisplayDuration())
                , MusicController_k.CONFIG::getDisplayDuration, MusicController_k.CONFIG::setDisplayDuration
                , Component.m_237113_("The time to take to remove display in milliseconds, used for both"));
        // The scale is a float row; the X and Y offsets below are integers applied to the HUD
        // message position.
        buildFloatRow("HUD Mode Scale", MusicController_k.CONFIG::getHudScale, MusicController_k.CONFIG::setHudScale
                , Component.m_237113_("scale of the music message"));
        buildIntRow("HUD Mode X Offset", MusicController_k.CONFIG::getHudModeXAddition, MusicController_k.CONFIG::setHudModeXAddition,
                Component.m_237113_("offset x of the music message from its initial position"));
        buildIntRow("HUD Mode Y Offset", MusicController_k.CONFIG::getHudModeYAddition, MusicController_k.CONFIG::setHudModeYAddition,
                Component.m_237113_("offset y of the music message from its initial position"));

        addSpace();

        // The yellow style sets this warning apart from the plain notes at the top.
        addInfoMessage(Component.m_237113_("never delete this file it contains configsVersion which is essential after updates for the rest of the mod's data," +
                " and always make a backup of the config folder \"Music Controller\" before updating the mod, in case of data structure failure.").m_130940_(ChatFormatting.YELLOW));

        // Adds to contentHeight instead of assigning it. Example: a yPos of 400 with a scroll
        // value of 0 adds 400 - (5 - 0) = 395 to the current total.
        contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
