/*
 * Builds the mod's tabbed settings screen. Before init it loads the saved screen state and mod
 * data and halts background ambient playback. Each tab gets a factory that builds its screen over
 * the same inherited data object, cast to ScreenDataM. On close it saves that state, re-patches
 * music, saves and reinitialises ambient, then clears caches and returns to the parent.
 */
package com.obdenix.musicontroller_k.client.gui;

import com.obdenix.kozhin_lib_k.gui_library_k.TabsScreen_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.screen.GeneralSettingsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.MusicControllerScreen;
import com.obdenix.musicontroller_k.client.gui.screen.MusicManagerScreen;
import com.obdenix.musicontroller_k.client.gui.screen.PlaylistEditorScreen;
import com.obdenix.musicontroller_k.client.gui.screen.SingleMusicsScreen;
import com.obdenix.musicontroller_k.client.gui.screen.TutorialScreen;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.MusicPatcher;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SettingsTabsScreen extends TabsScreen_k {
	
	public SettingsTabsScreen(Screen parent) {
		super(parent, "Music Controller Settings");
	}
	
	@Override
	protected void onBeforeScreenInit() {
		
		// Must run before any tab factory, since each one casts data. If the cached object is not
		// a ScreenDataM, loadConfigs returns a fresh one.
		data = ScreenDataM.loadConfigs();
		MusicController_k.load();
		
		MusicControllerManager.ambientSet((ScreenDataM) data);
		
		BackgroundAmbientManager.stopTrack();
		// Stops the current track, then sets the largest quiet delay an int allows.
		// BackgroundAmbientManager.init() runs again on close.
		BackgroundAmbientManager.setQuietDelayTicks(Integer.MAX_VALUE);
	}
	
	@Override
	protected void onTabsAdded() {
		// Tabs appear in this order, and each lambda builds a fresh screen for p over the shared
		// data.
		tabs.add(new Tab(Component.m_237113_("General"),         p -> new GeneralSettingsScreen(p, (ScreenDataM) data)));
		tabs.add(new Tab(Component.m_237113_("Main Controller"), p -> new MusicControllerScreen(p, (ScreenDataM) data)));
		tabs.add(new Tab(Component.m_237113_("Single Music Controller"),     p -> new SingleMusicsScreen(p, (ScreenDataM) data)));
		tabs.add(new Tab(Component.m_237113_("Music Manager"),   p -> new MusicManagerScreen(p, (ScreenDataM) data)));
		tabs.add(new Tab(Component.m_237113_("Playlists Editor"), p -> new PlaylistEditorScreen(p, (ScreenDataM) data)));
		tabs.add(new Tab(Component.m_237113_("Tutorial"),		   p -> new TutorialScreen(p, (ScreenDataM) data)));
	}
	
	@Override
	protected void onBeforeTabSelection() {
		stop();
	}
	
	/**
	 * Does nothing when there is no active screen, and only a MusicControllerScreen gets its
	 * stop() called.
	 */
	private void stop() {
		Screen screen = getActiveScreen();
	    if (screen == null) return;
	    
	    if (screen instanceof MusicControllerScreen controllerScreen) {
			controllerScreen.stop();
	    }	    
	}
	
	@Override
	public void m_7379_() {
		data.saveConfigs();
		
		MusicPatcher.discoverAllMusics();
		// Every key in ORIGINAL_MUSIC_CACHE is parsed as a ResourceLocation, so a malformed key
		// throws and ends the rest of this close sequence.
		MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE.forEach((k, v) -> MusicPatcher.patchMusic(ResourceLocation.parse(k), null));
		MusicControllerManager.patchMusicsData();
		MusicControllerManager.setDisabledEvents();
		
		MusicController_k.save();
		
		BackgroundAmbientManager.saveConfigs();
		BackgroundAmbientManager.init();
		
		// Caches are cleared only after all saves above, which still read them.
		MusicController_k.clear();
		MusicPatcher.clear();

		stop();

		// Re-reads the debug and info flags from CONFIG after saving.
		MusicController_k.LOGGER_K.setFlags(MusicController_k.CONFIG.isDebug(), MusicController_k.CONFIG.isInfo(), MusicController_k.MOD_ID);
		
		// Without this check, closing the screen skips m_91397_().m_120186_() and the return to
		// parent through m_91152_.
		if (this.f_96541_ != null) {
			this.f_96541_.m_91397_().m_120186_();
			this.f_96541_.m_91152_(this.parent);
		}
	}
	
}
