/*
 * Holds the settings screens' UI state: the selected tab, open groups, search filters and text,
 * scroll offsets, sort and filter modes, and event sets. It is stored as JSON in
 * CacheManager.ScreenCacheFile. loadConfigs builds a default instance first and returns either the
 * stored data or that default. saveConfigs writes the whole instance back to the same file.
 */
package com.obdenix.musicontroller_k.client.gui.gui_data;

import com.google.common.collect.Maps;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.screen.MusicControllerScreen;
import com.obdenix.musicontroller_k.client.gui.screen.WorldEventsSelectionScreen;
import com.obdenix.musicontroller_k.configs.CacheManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class ScreenData {
    public int selectedTab = 0;
    /**
     * Both maps start empty, so a name with no entry has no stored open state yet.
     */
    public final Map<String, Boolean> namespaceOpenState = Maps.newHashMap();
    public final Map<String, Boolean> eventOpenState = Maps.newHashMap();
    /**
     * When loadConfigs returns stored data, this field holds the value from the file, not the
     * argument passed to loadConfigs.
     */
    public final int tabs_y;
    /**
     * The defaults are NAMESPACE, SOUND and EVENT in positions 0 to 2. searchText has four slots,
     * so the two arrays are not the same length.
     */
    public Enums.SearchFilter[] currentSearchFilter = new Enums.SearchFilter[]
            {Enums.SearchFilter.NAMESPACE, Enums.SearchFilter.SOUND, Enums.SearchFilter.EVENT};
    public String[] searchText = new String[]{"", "", "", ""};
    public double[] scroll_data;
    public Map<String, Set<String>> single_musics_events;
    public Map<String, Set<String>> state_changed_events;
    public Set<String> available_events;
    public MusicControllerScreen.SortModeMain[] currentSortMain;
    public  boolean isNamespaceView;
    public Enums.SortMode currentSort;
    public Enums.FilterMode currentFilter;
    public  boolean showOnlyChanged;
    public  boolean isFilterOn;
    public WorldEventsSelectionScreen.SortMode currentSortWorld;
    public  boolean sortAscendingWorld;
    public WorldEventsSelectionScreen.SearchMode currentSearchModeWorld;

    /**
     *    Default Values
     */
    public ScreenData(int tabs_y){
        this.tabs_y = tabs_y;
        // The array has 10 slots indexed through Enums.Scroll get(), and every slot starts at 0.
        this.scroll_data = new double[10];
        this.scroll_data[Enums.Scroll.tutorial.get()] = 0;
        this.scroll_data[Enums.Scroll.general.get()] = 0;
        this.scroll_data[Enums.Scroll.assign_events.get()] = 0;
        this.scroll_data[Enums.Scroll.single_controller.get()] = 0;
        this.scroll_data[Enums.Scroll.music_controller.get()] = 0;
        this.scroll_data[Enums.Scroll.music_manager.get()] = 0;
        this.scroll_data[Enums.Scroll.adv_ambient.get()] = 0;

        // The event maps and the set start empty, so a screen reading them before any data is
        // added sees no events rather than null.
        this.single_musics_events = new HashMap<>();
        this.available_events = new HashSet<>();

        this.state_changed_events = new HashMap<>();
        // There are two sort slots, and both start at DEFAULT.
        this.currentSortMain = new MusicControllerScreen.SortModeMain[]{MusicControllerScreen.SortModeMain.DEFAULT, MusicControllerScreen.SortModeMain.DEFAULT};
        this.isNamespaceView = false;
        this.currentSort = Enums.SortMode.DEFAULT;
        this.currentFilter = Enums.FilterMode.ALL;
        this.showOnlyChanged = false;
        this.isFilterOn = true;

        this.currentSortWorld = WorldEventsSelectionScreen.SortMode.CATEGORY;
        this.sortAscendingWorld = true;
        this.currentSearchModeWorld = WorldEventsSelectionScreen.SearchMode.NAME;
    }

    /**
     * Saves through the pretty-printing Gson used by CacheManager.save. An I/O failure is only
     * logged.
     */
    public void saveConfigs(){
        CacheManager.save(CacheManager.ScreenCacheFile, this, ScreenData.class);
    }

    /**
     * tabs_y is used only by the default instance. A missing, empty or unreadable file yields that
     * default. In the missing and unreadable cases, CacheManager also writes the default to disk.
     */
    public static ScreenData loadConfigs(int tabs_y){
        try {
            // If the loaded object is not a ScreenData, the catch below logs the failure and
            // returns a new default instance instead.
            return (ScreenData) CacheManager.load(CacheManager.ScreenCacheFile, ScreenData.class, new ScreenData(tabs_y));
        } catch (ClassCastException e){
            MusicController_k.SendToLoggerDebug("failed to get screen-cache", ChatFormatting.RED);
            return new ScreenData(tabs_y);
        }
    }
}
