package com.obdenix.musicontroller_k.client.gui;

import com.google.common.collect.Maps;
import com.obdenix.musicontroller_k.configs.CacheManager;
import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.musicontroller_k.MusicController_k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

//Variables that control the GUI states.
public class ScreenDataM extends ScreenData_k {
	
	//Selected search filters in the music list.
	public Enums.SearchFilter[] currentSearchFilter = {Enums.SearchFilter.NAMESPACE, Enums.SearchFilter.SOUND, Enums.SearchFilter.EVENT};
	
	//Tracks which namespaces are currently expanded or collapsed in the UI list.
	public final Map<String, Boolean> namespaceOpenState = Maps.newHashMap();
	
	//Tracks which SoundEvents are currently expanded (to show actual sound paths) in the UI list.
	public final Map<String, Boolean> eventOpenState = Maps.newHashMap();
	
	//Stores the current search/filter string typed by the user.
	public String[] searchText = {"", "", "", ""};
	
	//Map key is musicLoc as resourceLocation.toString and value is it's events as resourceLocation.toString.
	public Map<String, Set<String>> single_musics_events = new HashMap<>();
	
	//Variant of SoundEvents to make dropdown menu.
	public Set<String> available_events = new HashSet<>();
	
	//It stores events that their state are true.
	public Map<String, Set<String>> state_changed_events = new HashMap<>();
	
	public boolean isNamespaceView = false;
	
	/**
	 * Two separate sort modes, both starting at DEFAULT.
	 */
	public Enums.SortModeMain[] currentSortMain = {Enums.SortModeMain.DEFAULT, Enums.SortModeMain.DEFAULT};
	
	public Enums.SortMode currentSort = Enums.SortMode.DEFAULT; //Current sort of player list
	
	public Enums.FilterMode currentFilter = Enums.FilterMode.ALL; //Current filter of players list
	
	public boolean showOnlyChanged = false;
	
	public boolean isFilterOn = true;
	
	public boolean sortAscendingWorld = true;
	
	/**
	 * The world list starts sorted by category.
	 */
	public Enums.WorldSortMode currentSortWorld = Enums.WorldSortMode.CATEGORY;
	
	public Enums.WorldSearchMode currentSearchModeWorld = Enums.WorldSearchMode.NAME;
	
	public boolean isPlaylistMode = false;
	
	public String searchTextPlaylist = "";
	
	public Enums.SortModePlaylist currentSortPlaylist = Enums.SortModePlaylist.NAME;
	
	public boolean sortAscendingPlaylist = true;
	
	public ScreenDataM() {
		//Selected tab ID (0 to n).
		this.selectedTab = 0;
		//Stores current scroll data for different gui tabs.
		this.scroll_data = new double[10];
		// Each Scroll index must be below 10, or these writes throw
		// ArrayIndexOutOfBoundsException. The int 0 is widened to 0.0.
		int x = 0;
		scroll_data[Enums_k.Scroll.tutorial.get()] = x;
		scroll_data[Enums_k.Scroll.general.get()] = x;
		scroll_data[Enums_k.Scroll.assign_events.get()] = x;
		scroll_data[Enums_k.Scroll.single_controller.get()] = x;
		scroll_data[Enums_k.Scroll.music_controller.get()] = x;
		scroll_data[Enums_k.Scroll.music_manager.get()] = x;
		scroll_data[Enums_k.Scroll.adv_ambient.get()] = x;
	}
	
	@Override
	public void saveConfigs() {
		// Writes to the same ScreenCacheFile that loadConfigs reads.
		CacheManager.save(MusicController_k.ScreenCacheFile, this, ScreenDataM.class);
	}
	
	/**
	 * Falls back to a fresh instance when the cached object is not a ScreenDataM. Only
	 * ClassCastException is caught; other failures propagate.
	 */
	public static ScreenDataM loadConfigs() {
		try {
			return (ScreenDataM) CacheManager.load(MusicController_k.ScreenCacheFile, ScreenDataM.class, new ScreenDataM());
		} catch (ClassCastException e) {
			MusicController_k.LOGGER_K.SendToLoggerDebug("failed to get screen-cache", ChatFormatting.RED);
			return new ScreenDataM();
		}
	}
	
}
