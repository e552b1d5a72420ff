package com.obdenix.musicontroller_k.configs;

import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;

import net.minecraft.ChatFormatting;

public class MusicControllerConfig {

    public void saveConfigs() {
        CacheManager.save(MusicController_k.MusicControllerConfigFile, this, MusicControllerConfig.class);
    }

    public static MusicControllerConfig loadConfigs() {
        try {
            return (MusicControllerConfig) CacheManager.load(MusicController_k.MusicControllerConfigFile, MusicControllerConfig.class, new MusicControllerConfig());
        } catch (ClassCastException e) {
            MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get global-controller-configs", ChatFormatting.RED);
            return new MusicControllerConfig();
        }
    }

    boolean isDebug = true;
    boolean isInfo = true;

    //for music tips
    Enums.DisplayMode musicTipDisplayMode = Enums.DisplayMode.HUD;
    int displayDuration = 7500;
    float hudScale = 0.75f;

    int hudModeXAddition = 0;
    int hudModeYAddition = 0;

    //for sound subtitles
    boolean disableSoundSubtitles = false;

    //for title screen button
    boolean disableTitleScreenButton = false;

    //for options button in the pause game screen
    boolean disableOptionsScreenButton = false;

    //for buttons laying
    int buttonYAddition = 0;
    int optionsButtonYAddition = 0;

    public byte configsVersion = 1;



    public float getHudScale() {
        return hudScale;
    }

    public void setHudScale(float hudScale) {
        this.hudScale = hudScale;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isInfo() {
        return isInfo;
    }

    public void setInfo(boolean info) {
        isInfo = info;
    }


    public boolean isDisableTitleScreenButton() {
        return disableTitleScreenButton;
    }

    public void setDisableTitleScreenButton(boolean disableTitleScreenButton) {
        this.disableTitleScreenButton = disableTitleScreenButton;
    }

    public int getButtonYAddition() {
        return buttonYAddition;
    }

    public void setButtonYAddition(int buttonYAddition) {
        this.buttonYAddition = buttonYAddition;
    }

    public void setMusicTipDisplayMode(Enums.DisplayMode musicTipDisplayMode) {
        this.musicTipDisplayMode = musicTipDisplayMode;
    }

    public Enums.DisplayMode getMusicTipDisplayMode() {
        return musicTipDisplayMode;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public int getHudModeXAddition() {
        return hudModeXAddition;
    }

    public int getHudModeYAddition() {
        return hudModeYAddition;
    }

    public void setHudModeYAddition(int hudModeYAddition) {
        this.hudModeYAddition = hudModeYAddition;
    }

    public void setHudModeXAddition(int hudModeXAddition) {
        this.hudModeXAddition = hudModeXAddition;
    }

    public boolean isDisableSoundSubtitles() {
        return disableSoundSubtitles;
    }

    public void setDisableSoundSubtitles(boolean disableSoundSubtitles) {
        this.disableSoundSubtitles = disableSoundSubtitles;
    }

    public boolean isDisableOptionsScreenButton() {
        return disableOptionsScreenButton;
    }

    public void setDisableOptionsScreenButton(boolean disableOptionsScreenButton) {
        this.disableOptionsScreenButton = disableOptionsScreenButton;
    }

    public int getOptionsButtonYAddition() {
        return optionsButtonYAddition;
    }

    public void setOptionsButtonYAddition(int optionsButtonYAddition) {
        this.optionsButtonYAddition = optionsButtonYAddition;
    }
}
