/*
 * Builds a scrollable settings screen that edits one of two MusicManagerConfig objects, either the
 * playlist config or the ambient config, picked by the isPlaylistMode flag on the shared
 * ScreenDataM. Each row gets a getter and a setter lambda bound straight to a config field, so
 * edits write into that object with no separate save step in this screen. Whenever a label or
 * tooltip shows text computed from a field, its setter calls the build method again, so resetUI
 * clears the screen and every row is built anew with fresh text. The build ends by adding the
 * laid-out height to contentHeight, with the scroll offset stored in this screen's scroll_data
 * slot taken into account.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.functions_k.NameProcessor_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.MusicManagerConfig;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MusicManagerScreen extends ScreenBuilder_k {

	/**
	 * The index picks this screen's own slot in data.scroll_data, so its scroll offset is kept
	 * apart from other screens that share the same data object; the last line of the build reads
	 * that slot.
	 */
	public MusicManagerScreen(Screen parent, ScreenDataM screenDataM) {
		super(Component.m_237113_("Music Manager"), parent, screenDataM);
		scroll_index = Enums_k.Scroll.music_manager.get();
	}

	@Override
	protected void m_232761_() {
		// The screen is cleared before rows are added, so calling this method again from a setter
		// or the mode toggle replaces the rows instead of stacking a second copy under them.
		resetUI();


		// This is read once per build, and every lambda below captures this local, so after
		// isPlaylistMode changes the rows still point at the old config until the screen is
		// rebuilt.
		MusicManagerConfig config = ((ScreenDataM) data).isPlaylistMode
				? BackgroundAmbientManager.PLAYLIST_CONFIG
				: BackgroundAmbientManager.AMBIENT_CONFIG;

		buildButton(
				"Editing Settings For:",
				((ScreenDataM) data).isPlaylistMode ? "Playlist" : "Ambient",
				(b) -> {
					((ScreenDataM) data).isPlaylistMode = !((ScreenDataM) data).isPlaylistMode;
					m_232761_();
					},
				Component.m_237113_("Switch between configuring the standard Ambient environment or your Custom Playlists.\nNote: the disable flag only works for the ambient, since the music player has its own switch flag, in the Playlists screens.\n")
		);
		addSpace();

		addInfoMessage(Component.m_237113_("Every setting is being used for the ambient musics no Minecraft's music manager setting is here."));
		addSpace();

		addTitleMessage("General");
		// Plain boolean rows only write the field and do not rebuild, since nothing else on the
		// screen shows text derived from these values.
		buildBooleanRow("Disabled", () -> config.isDisabled, val -> config.isDisabled = val, Component.m_237113_("Disable the Ambient Music System."));
		buildBooleanRow("Stepped", () -> config.isStepped, val -> config.isStepped = val, Component.m_237113_("For performance only, if enabled the code to check the conditions will be skipped based on the skipped steps, " +
				"for example skip 10 frames means the conditions are checked once every half seconds, " +
				"what happens as an example if you hear a high volume sound for only less than a half a second there is a chance " +
				"the music won't stop even though it passed the threshold of noise level, why because at that specific moment the conditions were skipped."));
		// The tooltip puts the formatted time of skippedSteps into a string when the row is built,
		// so the setter rebuilds the screen to refresh it; going by the scale the tooltip gives,
		// 20 steps is one second and 10 is half a second.
		buildIntRow("Skipped Steps", () -> config.skippedSteps, val -> { config.skippedSteps = val; m_232761_(); }, Component.m_237113_("Skipped steps for the conditions, while this manager I made is very very light weight but I always add, these option in case someone needed it." +
				"\n\n20 = 1 second\n10 = half second\nand so on." +
				"\nIn Time : "+ NameProcessor_k.formatTimeFromTicks(config.skippedSteps)));
		buildBooleanRow("Random Playback", () -> config.isRandom, val -> config.isRandom = val, Component.m_237113_(" - ON - uses minecraft's weight system to select the musics, which if all the musics have weight 1 mean they are all have a equal chance to be selected randomly.\nhigher weight have higher chance to be selected." +
				"\n\n - OFF - musics played in order, no random selection, set sort to default to know which music is first."));
		// The cycle button moves through values with PlaylistType::next and shows each through
		// getDisplayName, so adding a playlist type means updating those two enum methods.
		buildCycleButtonRow("Playlist Type",
				() -> config.playlistType,
				val -> config.playlistType = val,
				Enums.PlaylistType::next,
				Enums.PlaylistType::getDisplayName,
				Component.m_237113_("Cycles through available Playlist types:" +
						"\n- None: play ambient_musics_k as playlist no instructions." +
						"\n\n- SoundEvents: play each ambient music in ambient_musics_k by using their specified active events." +
						"\n\"meaning, music will only play during specific in-game events, but then you have to add them the events you like which you can configure in Single Controller.\"" +
						"\n\n- WorldEvent: play the musics using their configured world events.\n" +
						"meaning, if it start raining in game and you have only two ambient musics which have raining set, they will start playing based on the playback mode." +
						"\n\n- Favourites: should play favourites instead of ambient musics, this is like a build in spotify there are no rules just playing the favourite_musics_k playlist, you can add to this SoundEvent just like the others."));
		// The label holds the formatted tick time, so the setter rebuilds the screen to keep the
		// label in step with the stored value.
		buildIntRow("World Events Tick | "+ NameProcessor_k.formatTimeFromTicks(config.worldEventModeTick), () -> config.worldEventModeTick, val -> { config.worldEventModeTick = val; m_232761_(); }, Component.m_237113_("In order to get these events the manager have to check, this is the time it takes to check each time." +
				"\nI suggest set a high number or use default because you don't need it, high number is very useful for performance"));

		buildBooleanRow("Replace Music", () -> config.shouldReplaceMusic, val -> config.shouldReplaceMusic = val, Component.m_237113_("If enabled, this manager has a chance to play instead of a vanilla music, if false, the ambient manager will have full control of vanilla mananger."));
		// The value is written as entered, and this screen does not clamp it to the 0 to 100 range
		// that the tooltip describes.
		buildIntRow("Replace Chance", () -> config.replaceChance, val -> config.replaceChance = val, Component.m_237113_("The percentage chance (0-100) to replace the default music, set a chance at 100% for every music minecraft to play, it won't be played and instead it will backoff to Ambient Manager."));

		addSpace();

		addTitleMessage("Sound");
		// The volume slider is the only row in this build that has no tooltip.
		buildFloatSliderRow("Volume", () -> config.volume, val -> config.volume = val);
		buildFloatRow("Pitch", () -> config.pitch, val -> config.pitch = val,
				Component.m_237113_("Multiply the pitch value.\nthis is a multiplayer not the actual set which is between 0.5 to 2.0\nthis setting might cause trouble I don't know."));

		addSpace();
		addTitleMessage("Timing");
		// Both delay setters rebuild the screen after writing, just as the other timing rows do.
		buildIntRow("Min Delay (ticks)", () -> config.delayMin, val -> {
			config.delayMin = val; m_232761_();
		}, Component.m_237113_("The minimum delay in ticks between tracks..."));

		buildIntRow("Max Delay (ticks)", () -> config.delayMax, val -> {
			config.delayMax = val; m_232761_();
		}, Component.m_237113_("The maximum delay in ticks between tracks..."));

		// A dark green line with the current value, formatted as a time from milliseconds, is
		// appended to the tooltip; because that line is fixed at build time, the setter rebuilds
		// to refresh it.
		buildIntRow("Fade In (ms)", () -> config.fadeInTime, val -> {
			config.fadeInTime = val; m_232761_();
		}, Component.m_237113_("The time in milliseconds for the music to fade in, no negative.")
				.m_7220_(Component.m_237113_("\n\nCurrentValue : "+NameProcessor_k.formatTimeFromMillis(config.fadeInTime)).m_130940_(ChatFormatting.DARK_GREEN))
		);

		// This row is built the same way as Fade In, with its own appended line for the current
		// value, so the rebuild in the setter is needed here for the same reason.
		buildIntRow("Fade Out (ms)", () -> config.fadeOutTime, val -> {
			config.fadeOutTime = val; m_232761_();
		}, Component.m_237113_("The time in milliseconds for the music to fade out, no negative.")
				.m_7220_(Component.m_237113_("\n\nCurrentValue : "+NameProcessor_k.formatTimeFromMillis(config.fadeOutTime)).m_130940_(ChatFormatting.DARK_GREEN))
		);

		addSpace();

		addTitleMessage("Activation Conditions");
		buildBooleanRow("Use Noise Level", () -> config.isNoiseLevel, val -> config.isNoiseLevel = val, Component.m_237113_("If enabled, the system calculates noise level in order to stop the ambient music, using the threshold and noise duration factors." +
				"\nNoise is calculated based on the actual physical game noise level, meaning if you lower weather volume it will effect noise level."));
		buildFloatRow("Noise Threshold", () -> config.noiseThreshold, val -> config.noiseThreshold = val,
				Component.m_237113_("The noise level that must be exceeded to add to start the timer, means if pass the threshold for NoiseDuration time then stop the music." +
						"\nan example is if returned noise is 2 it means the total volume of the sounds you hear is 2, " +
						"\nor at least two sound is playing at 1 volume, because they are close and the result is 2."));
		// The label shows noiseDuration formatted from milliseconds, so a change triggers a
		// rebuild to update the label.
		buildIntRow("Noise Duration (ms) | "+NameProcessor_k.formatTimeFromMillis(config.noiseDuration), () -> config.noiseDuration, val -> {
			config.noiseDuration = val; m_232761_();
		}, Component.m_237113_("The amount of time noise level passed the threshold in order to stop the music." +
				"\nex.if the noise continues for 300ms then stop otherwise reset the timer."));
		// The tooltip has two parts, the plain explanation and a warning styled in yellow that is
		// appended to it.
		buildIntRow("Noise Sound Count", () -> config.noiseSoundCount, val -> config.noiseSoundCount = val,
				Component.m_237113_("The amount of sounds should be active to calculate noise." +
						"\nex. if set to 3 means the manager starts to check for noise only when at least three sound is playing." +
						"\nif 1 means only check for noise when more than one sound is playing, but the ambient music is always 1 its counted, so you would start from 1.\n")
						.m_7220_(Component.m_237113_("while this can be useful for some silence scenarios, its useless when its raining or so many objects playing sound at the same time, for example when raining 20 sound instance could be playing.").m_130940_(ChatFormatting.YELLOW)));

		// Weather and ambient skips are separate flags, so either kind of sound can be left out of
		// the noise check on its own.
		buildBooleanRow("Should Skip Weather Noise", () -> config.isWeatherSoundSkipped, val -> config.isWeatherSoundSkipped = val, Component.m_237113_("weather noise is skipped if yes, meaning rain will not stop the music, which by default it always does, because its too noisy and load."));
		buildBooleanRow("Should Skip Ambient Noise", () -> config.isAmbientSoundSkipped, val -> config.isAmbientSoundSkipped = val, Component.m_237113_("ambient sounds noise is skipped if yes, meaning environment ambient will not stop the music if they are load."));

		addSpace();

		buildBooleanRow("Use Interruption Silence", () -> config.isInterruptionStop, val -> config.isInterruptionStop = val, Component.m_237113_("while there is a delay (min and max) before a music start or start again, if you set this delay to low number sometimes it can be annoying " +
				"when the manager gets interrupted concurrently because of a combat situation or any noise that will kick in and out." +
				"\nthis is where this setting can help, it stops the manager for a specific duration in tick when it gets interrupted by a noise for multiple times in a short time range between the interruptions."));
		buildIntRow("Number Of Interruptions", () -> config.interruptionNumber, val -> config.interruptionNumber = val, Component.m_237113_("The number of interruption, that should start the silence duration."));
		// The label shows the silence duration formatted from ticks, so the setter rebuilds the
		// screen.
		buildIntRow("Interruption Duration (tick) | "+NameProcessor_k.formatTimeFromTicks(config.interruptionSilenceDurationTick), () -> config.interruptionSilenceDurationTick, val -> {
			config.interruptionSilenceDurationTick = val; m_232761_();
		}, Component.m_237113_("The amount of time in tick the manager will be silence when reached Number Of Interruption."));
		// A long row is used because interruptionDurationRangeMs is a long field; its label shows
		// the formatted milliseconds and is refreshed by the rebuild.
		buildLongRow("Duration Between Interruptions (ms) | "+NameProcessor_k.formatTimeFromMillis(config.interruptionDurationRangeMs), () -> config.interruptionDurationRangeMs, val -> {
			config.interruptionDurationRangeMs = val; m_232761_();
		}, Component.m_237113_("The time between interruptions, hits above duration counter will increase, if counter reached Number Of Interruption, " +
				"the Interruption Duration is started until it ends, if hits below duration the counter restarts." +
				"\nthis time should be at least higher than min delay because this is the time between the interruptions so if a music starts late again by default this will be useless."));
		addSpace();

		addTitleMessage("Player & World State");
		// Day and night each have their own flag, so the tooltips' half-day split of the
		// 24000-tick cycle lets both, one or neither be enabled.
		buildBooleanRow("Play At Day", () -> config.playAtDay, val -> config.playAtDay = val, Component.m_237113_("Play at day only checked by the standard minecraft day time 24000/2 half day half night"));
		buildBooleanRow("Play At Night", () -> config.playAtNight, val -> config.playAtNight = val, Component.m_237113_("Play at night only checked by the standard minecraft day time 24000/2 half day half night"));
		buildBooleanRow("Player Hurt Check", () -> config.playerHurtCheck, val -> config.playerHurtCheck = val, Component.m_237113_("If enabled, the music will consider if the player has been recently hurt, to stop the music."));
		buildBooleanRow("Use Player Health", () -> config.usePlayerHealth, val -> config.usePlayerHealth = val, Component.m_237113_("If enabled, the music will considers player's health, to stop the music, at health percentage BELOW."));
		// The tooltip gives this value as a fraction from 0.0 to 1.0 rather than a percent; the
		// row itself does not enforce that range.
		buildFloatRow("Health Percentage", () -> config.healthPercentage, val -> config.healthPercentage = val, Component.m_237113_("The player's health must be below this percentage (0.0-1.0) to stop the music."));

		// The cast truncates the stored scroll offset, and yPos less 5 less that offset is added
		// to contentHeight; for example, yPos 400 with offset 0 adds 395, and yPos 400 with offset
		// -100.7 gives -100, then 5 minus -100 is 105, so 295 is added.
		contentHeight += (yPos - (5- (int) data.scroll_data[scroll_index]));
	}


}
