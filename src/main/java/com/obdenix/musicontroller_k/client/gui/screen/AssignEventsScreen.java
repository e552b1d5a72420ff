/*
 * Lets the player choose which music events one music entry (musicCache) belongs to, and whether
 * each event is blacklisted, in a scrolling list of event locations. Every change rebuilds all
 * widgets through rebuildEventList, which reads filter, sort, search and scroll state from the
 * shared ScreenDataM and lays rows out at positions offset by the current scroll. The scroll and
 * drag handlers only change data.scroll_data and then rebuild. Toggles go through activeSwapMap
 * for a single row or swapStateDirectly for the bulk buttons; both edit musicCache's event set,
 * record the event in stateChangedEvents and, for non-ambient caches, pass the change to
 * MusicControllerManager.swapSave. Rendering clips the list between the top and bottom controls
 * and then draws the controls on top.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.functions_k.NameProcessor_k;
import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class AssignEventsScreen extends Screen {

    /**
     * Holds only the top and bottom controls, never the per-event rows; render draws these after
     * the clip ends, and m_6375_ checks them to decide whether a click outside the list area may
     * reach a widget.
     */
    List<AbstractWidget> widgets;

    private final Screen parent;
    private final ScreenDataM data;
    /**
     * Slot in data.searchText and data.currentSearchFilter that this screen reads and writes.
     */
    private final int search_index = 2;
    /**
     * Total height of the rows built by the last rebuild, 22 per visible event; getMaxScroll and
     * the scroll bar depend on it, so it is only meaningful after rebuildEventList has run.
     */
    private int contentHeight = 0;
    /**
     * Slot in data.scroll_data that holds this list's scroll offset in pixels; it survives
     * rebuilds because it lives in data.
     */
    private final int scroll_index = Enums_k.Scroll.assign_events.get();
    /**
     * Set when a click lands in the scroll bar column and cleared on any mouse release; while it
     * is set, drag events move the scroll instead of reaching super.
     */
    private boolean isDraggingScrollBar = false;

    private final SingleMusicCacheGlobal musicCache;
    private final Set<String> allAvailableEvents;
    private final Set<String> defaultEvents;
    /**
     * Events touched by any toggle on this screen; the set comes from the caller and is only ever
     * added to, so Show Changed keeps listing an event even after it is toggled back.
     */
    private final Set<String> stateChangedEvents;
    /**
     * One toggle action per event location, built once in the constructor so each row's button can
     * look up its own action by location.
     */
    private final Map<String, Runnable> activeSwapMap;

    /**
     * Vertical layout constants in pixels; PADDING_TOP and PADDING_BOTTOM size the list viewport
     * for getMaxScroll, while the scroll bar uses its own 35 and 20 edges.
     */
    private static class Layout
    {
        /**
         * Unscrolled y of the first row; with scroll 30 the first row sits at 15 and is hidden
         * above CLIP_TOP.
         */
        static final int PADDING_TOP = 45;
        static final int PADDING_BOTTOM = 30;
        static final int TITLE_Y = 8;
        static final int TOP_ROW_Y = 20;
        /**
         * Also the amount each row adds to contentHeight, so changing it changes getMaxScroll too.
         */
        static final int ROW_HEIGHT = 22;
        static final int CLIP_TOP = 42; // the event list shows between these edges
        static final int CLIP_BOTTOM = 28;
    }

    /**
     * Keeps the given sets as they are rather than copying them, so additions to
     * stateChangedEvents are visible to the caller.
     */
    public AssignEventsScreen(Screen parent, ScreenDataM data, SingleMusicCacheGlobal musicCache, Set<String> allAvailableEvents, Set<String> defaultEvents, Set<String> stateChangedEvents) {
        super(Component.m_237113_("Assign to Events"));

        this.data = data;
        this.parent = parent;
        this.musicCache = musicCache;
        this.allAvailableEvents = allAvailableEvents;
        this.defaultEvents = defaultEvents;
        this.stateChangedEvents = stateChangedEvents;

        this.widgets = new ArrayList<>();
        this.activeSwapMap = new HashMap<>();

        for (String eventLocation : allAvailableEvents)
        {
            // Each action captures its own eventLocation; allAvailableEvents is a Set, so each
            // location gets exactly one action.
            this.activeSwapMap.computeIfAbsent(eventLocation, e -> () -> {
                if(this.musicCache instanceof AmbientMusicCache)
                {
                    // For a resource in ambientMusics, the ambient event itself can't be toggled
                    // at all, and the early return also skips stateChanged for it.
                    if(BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusics.containsKey(this.musicCache.getResource()))
                    {
                        if(eventLocation.equals("musicontroller_k:ambient_musics_k"))return;
                        boolean isActive = this.musicCache.getEvents().contains(eventLocation);
                        if (isActive)
                        {
                            this.musicCache.getEvents().remove(eventLocation);
                        }
                        else {
                            this.musicCache.getEvents().add(eventLocation);
                        }
                        this.rebuildEventList();
                    }
                    else if(BackgroundAmbientManager.AMBIENT_CONFIG.ambientMusicsInternal.containsKey(this.musicCache.getResource()))
                    {
                        boolean isActive = this.musicCache.getEvents().contains(eventLocation);
                        // For a resource in ambientMusicsInternal, the ambient event can only be
                        // turned off: swapSave(false) removes it and the screen closes at once
                        // without touching the local event set, while a click on it while inactive
                        // does nothing.
                        if(eventLocation.equals("musicontroller_k:ambient_musics_k"))
                        {
                            if(isActive)
                            {
                                MusicControllerManager.swapSave(false, this.musicCache.getResource(), eventLocation, this.getMusicCopy(), this.data);
                                this.m_7379_();
                            }
                            return;
                        }

                        // Other events toggle only locally here, with no swapSave.
                        if (isActive)
                        {
                            this.musicCache.getEvents().remove(eventLocation);
                        }
                        else {
                            this.musicCache.getEvents().add(eventLocation);
                        }
                        this.rebuildEventList();
                    }
                    // Marks the event after either ambient branch; the return then skips the
                    // swapSave below.
                    this.stateChanged(eventLocation);
                    return;
                }

                // Non-ambient path: flip membership, record the change, then save; swapSave gets
                // the new state, so !isActive is true when the event was just added.
                boolean isActive = this.musicCache.getEvents().contains(eventLocation);
                if (isActive)
                {
                    this.musicCache.getEvents().remove(eventLocation);
                }
                else {
                    this.musicCache.getEvents().add(eventLocation);
                }
                this.stateChanged(eventLocation);

                // getMusicCopy is passed rather than musicCache, so swapSave receives a separate
                // object carrying the five playback values.
                MusicControllerManager.swapSave(!isActive, this.musicCache.getResource(), eventLocation, this.getMusicCopy(), this.data);
                // Rebuilds last so the row's button label reads the updated event set.
                this.rebuildEventList();
            });
        }
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();
        // The first build of all widgets happens here, after super.m_7856_(); every later change
        // rebuilds them again.
        this.rebuildEventList();
    }

    private void setSearchText(String text)
    {
        // Called on each edit of the search box.
        this.data.searchText[this.search_index] = text;
        this.data.scroll_data[this.scroll_index] = 0; // Reset scroll on new search
        this.rebuildEventList();
    }

    /**
     * Built from only resource, volume, pitch, weight and attenuation distance, so musicCache's
     * event set, blacklist and add-to-all flag are not handed over with it.
     */
    private SingleMusicCache getMusicCopy()
    {
        return new SingleMusicCache(this.musicCache.getResource(), this.musicCache.getVolume(), this.musicCache.getPitch(), this.musicCache.getWeight(), this.musicCache.getAttenuationDistance());
    }

    /**
     * Rebuilds every control and row from data and musicCache. All positions, including the scroll
     * offset, are fixed at build time, which is why scrolling, dragging and every toggle call back
     * into this method.
     */
    private void rebuildEventList()
    {
        this.m_169413_();
        // Cleared so the render loop doesn't draw controls left from earlier rebuilds; each call
        // adds the same 18 controls again.
        this.widgets.clear();

        // --- CONTROLS LAYOUT ---
        // Top Row Controls
        int topRowX = (int) (this.f_96543_ * 0.1);
        // The top row starts at a tenth of f_96543_, and each control moves topRowX right by its
        // width plus 5; with f_96543_ at 854 the controls start at 85, 190, 275, 440, 575, 660 and
        // 745.
        Button showChangedButton = Button.m_253074_(
                Component.m_237113_("Show Changed:").m_7220_(ScreenUtils_k.getToggleComponentOAF(this.data.showOnlyChanged)),
                b -> { this.data.showOnlyChanged = !this.data.showOnlyChanged; this.rebuildEventList(); })
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Toggle to only show events whose state you have changed.")))
                .m_252987_(topRowX, Layout.TOP_ROW_Y, 100, 20).m_253136_();
        topRowX += showChangedButton.m_5711_() + 5;

        Button namespaceButton,eventButton;

        // Cycles data.currentFilter through next(); this visibility filter only applies while
        // data.isFilterOn is set.
        Button filterButton = Button.m_253074_(
                Component.m_237113_("Show: " + this.data.currentFilter.getDisplayName()),
                b -> { this.data.currentFilter = this.data.currentFilter.next(); this.rebuildEventList(); })
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Cycle through visibility filters.")))
                .m_252987_(topRowX, Layout.TOP_ROW_Y, 80, 20).m_253136_();
        topRowX += filterButton.m_5711_() + 5;

        EditBox searchBox = new EditBox(this.f_96547_, topRowX, Layout.TOP_ROW_Y, 160, 20, Component.m_237119_());
        searchBox.m_257771_(Component.m_237113_("Search Events..."));
        // Restores the saved text, because the box is created anew on every rebuild.
        searchBox.m_94144_(this.data.searchText[this.search_index]);
        searchBox.m_94151_(this::setSearchText);
        topRowX += searchBox.m_5711_() + 5;

        Button sortButton = Button.m_253074_(
                Component.m_237113_("Sort: " + this.data.currentSort.getDisplayName()),
                b -> { this.data.currentSort = this.data.currentSort.next(); this.rebuildEventList(); })
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Cycle through sorting modes.")))
                .m_252987_(topRowX, Layout.TOP_ROW_Y, 130, 20).m_253136_();
        topRowX += sortButton.m_5711_() + 5;

        Button invertButton = Button.m_253074_(Component.m_237113_("Invert Events"),
                b -> {for(String ev : this.allAvailableEvents)
                {
                    // newState is always the opposite of the current state, so every event is
                    // flipped except ones swapStateDirectly refuses, such as the ambient event for
                    // ambient caches.
                    this.swapStateDirectly(ev, !this.musicCache.getEvents().contains(ev));
                }
                    // One rebuild after the whole loop instead of one per event.
                    this.rebuildEventList();
                }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Invert disable and enables, simply enable all disables and vise versa."))).
                m_252987_(topRowX,Layout.TOP_ROW_Y,80,20).m_253136_();
        topRowX += invertButton.m_5711_() + 5;

        Button disAll = Button.m_253074_(Component.m_237113_("Disable All"),
                b -> {for(String ev : this.allAvailableEvents)
                {
                    // Ambient caches keep the ambient event, because swapStateDirectly skips it.
                    this.swapStateDirectly(ev,false);
                }
                    this.rebuildEventList();
                }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Disable All events, removed this music from all events."))).
                m_252987_(topRowX, Layout.TOP_ROW_Y, 80, 20).m_253136_();
        topRowX += disAll.m_5711_() + 5;

        Button enbAll = Button.m_253074_(Component.m_237113_("Enable All"),
                b -> {for(String ev : this.allAvailableEvents)
                {
                    this.swapStateDirectly(ev, true);
                }
                    this.rebuildEventList();
                }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Enable All events, adds this music to all events."))).
                m_252987_(topRowX, Layout.TOP_ROW_Y, 80, 20).m_253136_();

        // --- BOTTOM LAYOUT ---
        int bottomY = this.f_96544_ - 25;
        // The bottom row runs left to right from x 20, 25 px above the f_96544_ edge; the controls
        // land at 20, 160, 240, 305, 370, 515, 542, 572, 597, 682 and 767.
        int bottomX = 20;
        Button addToAllButton = Button.m_253074_(
                Component.m_237113_("Play in Every Event:").m_7220_(ScreenUtils_k.getToggleComponentOAF(this.musicCache.isAddToAllEvents())),
                b -> {this.musicCache.setAddToAllEvents(!this.musicCache.isAddToAllEvents());
                    this.rebuildEventList();
                })
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Ghost Enable, This music will have a chance to play in every music event in the game based on its weight.\nwhile it will only use its global setting this will not be added to each event in MainController, so it needs to be activated to use global setting")))
                .m_252987_(bottomX, bottomY, 135, 20).m_253136_();
        bottomX += addToAllButton.m_5711_() + 5;

        Button filterOnButton = Button.m_253074_(Component.m_237113_("Filter: ").m_7220_(ScreenUtils_k.getToggleComponentOAF(this.data.isFilterOn)),
                b -> {
                    this.data.isFilterOn = !this.data.isFilterOn;
                    this.rebuildEventList();
                })
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Disable or Enable Filtering.")))
                .m_252987_(bottomX, bottomY, 75,20).m_253136_();
        bottomX += filterOnButton.m_5711_() + 5;

        // Add the attenuation distance edit box
        EditBox attenuationEditBox = createIntegerEditBox(bottomX, bottomY, String.valueOf(this.musicCache.getAttenuationDistance()), this.musicCache::setAttenuationDistance, Component.m_237113_("set attenuation distance\nto use the default set -1\nDefault:"+MusicController_k.GLOBAL_CACHE.getDefaultValues(this.musicCache.getResource()).getAttenuationDistance()));
        // Advances by a fixed 65 rather than by the edit box's width, as the other controls do.
        bottomX += 65;

        Button doneButton = Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_()).m_252987_(bottomX, bottomY, 60, 20).m_253136_();
        bottomX += doneButton.m_5711_() + 5;

        // Events in defaultEvents end up enabled and all others disabled, each through
        // swapStateDirectly, so controller saves happen once per changed event.
        Button resDef = Button.m_253074_(Component.m_237113_("Reset Events To Default"), b -> {
            for(String ev : this.allAvailableEvents)
            {
                this.swapStateDirectly(ev, this.defaultEvents.contains(ev)); // clear all events and set our default ones only.
            }
            this.rebuildEventList();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Disable All, then re-add all the default events."))).
                m_252987_(bottomX, bottomY, 140, 20).m_253136_();

        bottomX += resDef.m_5711_() + 5;

        // Search filter mode buttons
        namespaceButton = Button.m_253074_(Component.m_237113_("NS"), b -> this.setSearchFilter(Enums.SearchFilter.NAMESPACE))
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Search by Namespace"))).
                m_252987_(bottomX,bottomY,25,20).m_253136_();

        bottomX += namespaceButton.m_5711_() + 2;

        eventButton = Button.m_253074_(Component.m_237113_("E"), b -> this.setSearchFilter(Enums.SearchFilter.EVENT))
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Search by Event"))).m_252987_(bottomX,bottomY,25,20).m_253136_();

        bottomX += eventButton.m_5711_() + 5;


        Button findMusicButton = Button.m_253074_(Component.m_237113_("?"), b -> this.findCurrentEvent()).
                m_257505_(Tooltip.m_257550_(Component.m_237113_("Trying to Find Currently Playing Music Event"))).
                m_252987_(bottomX,bottomY,20,20).m_253136_();

        bottomX+=findMusicButton.m_5711_() +5;

        //just a shortcut to ambient
        Button findAmbientButton = Button.m_253074_(Component.m_237113_("Ambient"), b-> {
            // Sets a fixed search; like any search, it narrows the list only while data.isFilterOn
            // is set, because the unfiltered list ignores the search text.
            this.data.searchText[this.search_index] = "ambient_musics_k";
            this.data.currentSearchFilter[this.search_index] = Enums.SearchFilter.EVENT;
            this.rebuildEventList();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Find Ambient Event"))).m_252987_(bottomX,bottomY,80,20).m_253136_();
        bottomX+=findAmbientButton.m_5711_()+5;

        Button findCustomButton = Button.m_253074_(Component.m_237113_("Customs"), b-> {
            // Searches by the mod's own namespace, MOD_ID.
            this.data.searchText[this.search_index] = MusicController_k.MOD_ID;
            this.data.currentSearchFilter[this.search_index] = Enums.SearchFilter.NAMESPACE;
            this.rebuildEventList();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Find Custom Events"))).m_252987_(bottomX,bottomY,80,20).m_253136_();

        bottomX+=findCustomButton.m_5711_()+5;

        Button clearButton = Button.m_253074_(Component.m_237113_("Clear"),
                b -> {
            // Only the text is reset and the search mode stays; scroll is not reset here, and the
            // clamp at the end of the rebuild keeps it in range.
            this.data.searchText[this.search_index] = "";
            this.rebuildEventList();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Clear Search"))).m_252987_(bottomX,bottomY,80,20).m_253136_();

        // The button for the mode already in use gets f_93623_ cleared; for any other mode both
        // buttons stay as built.
        if(this.data.currentSearchFilter[this.search_index] == Enums.SearchFilter.NAMESPACE)
        {
            namespaceButton.f_93623_ = false;
        }
        if(this.data.currentSearchFilter[this.search_index] == Enums.SearchFilter.EVENT)
        {
            eventButton.f_93623_ = false;
        }

        this.m_142416_(addToAllButton);
        this.m_142416_(sortButton);
        this.m_142416_(searchBox);
        this.m_142416_(showChangedButton);
        this.m_142416_(filterButton);
        this.m_142416_(doneButton);
        this.m_142416_(filterOnButton);
        this.m_142416_(attenuationEditBox);
        this.m_142416_(invertButton);
        this.m_142416_(disAll);
        this.m_142416_(enbAll);
        this.m_142416_(resDef);
        this.m_142416_(clearButton);
        this.m_142416_(findAmbientButton);
        this.m_142416_(eventButton);
        this.m_142416_(namespaceButton);
        this.m_142416_(findMusicButton);
        this.m_142416_(findCustomButton);
        // Controls are also drawn outside the list clipping area in render.
        this.widgets.add(addToAllButton);
        this.widgets.add(sortButton);
        this.widgets.add(searchBox);
        this.widgets.add(showChangedButton);
        this.widgets.add(filterButton);
        this.widgets.add(doneButton);
        this.widgets.add(filterOnButton);
        this.widgets.add(attenuationEditBox);
        this.widgets.add(invertButton);
        this.widgets.add(disAll);
        this.widgets.add(enbAll);
        this.widgets.add(resDef);
        this.widgets.add(clearButton);
        this.widgets.add(findAmbientButton);
        this.widgets.add(findMusicButton);
        this.widgets.add(namespaceButton);
        this.widgets.add(eventButton);
        this.widgets.add(findCustomButton);


        // --- EVENT LIST ---
        int yPos = Layout.PADDING_TOP - (int)this.data.scroll_data[this.scroll_index];
        // Rows start at PADDING_TOP shifted up by the scroll offset; contentHeight restarts at
        // zero and grows by one row height per event below.
        this.contentHeight = 0;

        // Lowercased with the root locale so matching doesn't depend on the system locale; the
        // event locations themselves are compared as they are.
        String lowerSearchText = this.data.searchText[this.search_index].toLowerCase(Locale.ROOT);

        List<String> visibleEvents;

        // With filtering off, every event is listed in the set's own iteration order, and search,
        // Show Changed, the visibility filter and sorting are all ignored.
        if(this.data.isFilterOn)
        {
            // The filters apply in turn: search match, then changed-only when showOnlyChanged is
            // set, then the active-state filter, then the chosen sort.
            visibleEvents = this.allAvailableEvents.stream()
                    .filter(loc -> this.shouldDisplayMusic(loc, lowerSearchText))
                    .filter(loc -> !this.data.showOnlyChanged || this.stateChangedEvents.contains(loc))
                    .filter(this::filterByActiveState)
                    .sorted(this.getComparator())
                    .collect(Collectors.toList());
        }
        else
        {
            visibleEvents = new ArrayList<>(this.allAvailableEvents);
        }

        for (String eventLocation : visibleEvents)
        {
            // Read once per build and captured by the blacklist button, so its toggle starts from
            // the state shown on its label.
            boolean isBlacked = this.musicCache.getEvents_blacklist().contains(eventLocation);
            // Single entry here of the events from the list
            int finalYPos = yPos; // used to hold the position of yPos
            // The label is drawn at x 60, 6 px below the row's top; finalYPos is copied because
            // the lambda needs a value that doesn't change.
            this.m_169394_((guiGraphics, mouseX, mouseY, partialTick) -> guiGraphics.m_280488_(this.f_96547_, eventLocation, 60, finalYPos + 6, 0xFFFFFF));

            // Runs the action built for this location in the constructor; the label reflects
            // membership at the time of the build.
            Button actionButton = Button.m_253074_(Component.m_237113_(this.musicCache.getEvents().contains(eventLocation) ? "Disable" : "Enable"), e -> this.activeSwapMap.get(eventLocation).run())
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("you can add the desired events without activating the music's global setting meaning you can edit this music in MusicController tab for each Event you set here.")
                            .m_7220_(Component.m_237113_("\nEnable: add it to event, also the MainController").m_130940_(ChatFormatting.GREEN)
                                    .m_7220_(Component.m_237113_("\nDisable: remove it from event, also in MainController").m_130940_(ChatFormatting.RED)
                                            .m_7220_(Component.m_237113_("\nbe careful when you disable an event you won't lose the data whenever you re-add it the old setting will come back if there was one.").m_130940_(ChatFormatting.WHITE))))))
                    .m_252987_(this.f_96543_ - 120, yPos, 80, 20).m_253136_();

            this.m_142416_(actionButton);

            Button blackList = Button.m_253074_(Component.m_237113_("Blacklisted : ").m_7220_(ScreenUtils_k.getToggleComponentYN(isBlacked)), b ->
                    {
                        // Flips blacklist membership from the captured state; the rebuild then
                        // captures the new state for the next click.
                        if(isBlacked)
                        {
                            this.musicCache.getEvents_blacklist().remove(eventLocation);
                        }
                        else {
                            this.musicCache.getEvents_blacklist().add(eventLocation);
                        }

                        this.stateChanged(eventLocation);
                        this.rebuildEventList();
                    }).m_257505_(Tooltip.m_257550_(Component.m_237113_("If YES then this event will use its local setting even if the global setting is activated for this music, if NO fallback to global.\nI added this in case you wanted some of the events use global setting and some local, and of course like I mentioned this only usage is if this Music is ACTIVATED if not by default all the events will use their local setting in MainController."))).
                    m_252987_(this.f_96543_-215,yPos,90,20).m_253136_();

            this.m_142416_(blackList);

            yPos += Layout.ROW_HEIGHT;
            // Rows count toward contentHeight whether or not they fall inside the clip, so rows
            // scrolled above the top edge still count.
            this.contentHeight += Layout.ROW_HEIGHT;
        }
        // If the list shrank, for example after a filter change, the saved scroll can exceed the
        // new maximum; it is clamped and the list rebuilt once more, and that second pass yields
        // the same contentHeight, so it doesn't clamp again.
        if (this.data.scroll_data[this.scroll_index] > this.getMaxScroll()) { this.data.scroll_data[this.scroll_index] = this.getMaxScroll(); this.rebuildEventList(); }
    }

    /**
     * Sets one event to newState for the bulk buttons. Unlike the row actions it doesn't rebuild,
     * so callers rebuild once after their loop. A request that matches the current state returns
     * at once and leaves stateChangedEvents and the controller untouched.
     */
    private void swapStateDirectly(String eventLocation, boolean newState) {
        boolean currentState = this.musicCache.getEvents().contains(eventLocation);
        if (currentState == newState) {
            return; // State is already what is desired, do nothing
        }

        // Ambient music never toggles the main ambient event here and is not saved to the controller
        if (this.musicCache instanceof AmbientMusicCache) {
            if (eventLocation.equals("musicontroller_k:ambient_musics_k")) {
                return;
            }
            // Unlike the row action, there is no split between ambientMusics and
            // ambientMusicsInternal here; every AmbientMusicCache only changes its local set.
            if (newState) {
                this.musicCache.getEvents().add(eventLocation);
            } else {
                this.musicCache.getEvents().remove(eventLocation);
            }
            this.stateChanged(eventLocation);

            return; 
        }

        if (newState) {
            this.musicCache.getEvents().add(eventLocation);
        } else {
            this.musicCache.getEvents().remove(eventLocation);
        }

        this.stateChanged(eventLocation);
        // Saves with the requested state and a fresh copy of the playback values.
        MusicControllerManager.swapSave(newState, this.musicCache.getResource(), eventLocation, this.getMusicCopy(), this.data);
    }


    /**
     * Determines if a music event location should be displayed based on the currently
     * selected search filter (Namespace, Event, or All).
     *
     * @param location The event resource location string to check (e.g., {@code "music:overworld/day"}).
     * @param search   The lowercase search text entered by the user.
     * @return {@code true} if the event matches the search criteria, {@code false} otherwise.
     */
    private boolean shouldDisplayMusic(String location, String search)
    {
        switch (this.data.currentSearchFilter[this.search_index])
        {
            case NAMESPACE:
                // Only the part before the first colon is matched: 'minecraft:music.game' with the
                // search 'mine' passes, while a location with no colon never matches in this mode.
                int colonIndex = location.indexOf(':');
                if (colonIndex != -1)
                {
                    String namespace = location.substring(0, colonIndex);
                    return namespace.contains(search);
                }
                return false;
            case EVENT:
                // Matches anywhere in the full location, namespace included; an empty search
                // matches everything.
                return location.contains(search);
            default:
                // Any other mode shows every event.
                return true;
        }
    }


    /**
     * Searches for the music event that is currently playing and updates the search filter to find it.
     * The search text is set to the first folder of the playing sound's path.
     */
    private void findCurrentEvent() {
        // Both f_96541_ and CURRENT_SOUND must be set; otherwise a message is logged and nothing
        // changes.
        if (this.f_96541_ == null || MusicController_k.CURRENT_SOUND == null) {
            MusicController_k.LOGGER_K.SendToLoggerInfo("No sound is currently playing by music manager.", ChatFormatting.YELLOW);
            return;
        }

        ResourceLocation location = MusicController_k.CURRENT_SOUND.m_119787_();
        // A path such as 'music/game/calm1' splits into three parts and 'music' becomes the search
        // text; a path with no slash gives the fallback text instead.
        String[] parts = location.m_135815_().split("/");

        // Only paths with at least one folder are used; the first folder is the event name.
        this.data.searchText[this.search_index] = parts.length > 1 ? parts[0] : "couldn't find event";
        // Forces EVENT mode so the folder name is matched against whole locations; it has no
        // effect while data.isFilterOn is off.
        this.data.currentSearchFilter[this.search_index] = Enums.SearchFilter.EVENT;

        this.rebuildEventList();
    }

    private void setSearchFilter(Enums.SearchFilter filter) {
        this.data.currentSearchFilter[this.search_index] = filter;
        this.rebuildEventList();
    }


    /**
     * Only ever adds to the shared set; nothing on this screen removes an entry.
     */
    private void stateChanged(String eventLocation)
    {
        this.stateChangedEvents.add(eventLocation);
    }

    /**
     * Boolean keys sort false before true, so ACTIVE_FIRST keys on 'not active' to put active
     * events first, and INACTIVE_FIRST keys on 'active' to put them last.
     */
    private Comparator<String> getComparator() {
        return switch (this.data.currentSort) {
            case ACTIVE_FIRST -> Comparator.comparing(loc -> !this.musicCache.getEvents().contains(loc));
            case INACTIVE_FIRST -> Comparator.comparing(loc -> this.musicCache.getEvents().contains(loc));
            case A_TO_Z -> Comparator.naturalOrder();
            case Z_TO_A -> Comparator.reverseOrder();
            case BY_NAMESPACE -> Comparator.comparing(NameProcessor_k::getNamespaceFromString);
            // Any other sort mode puts active events first and breaks ties alphabetically, whereas
            // ACTIVE_FIRST alone does not order ties by name.
            default -> Comparator.comparing((String loc) -> !this.musicCache.getEvents().contains(loc)).thenComparing(String::toString);
        };
    }

    /**
     * Returns whether a location passes the visibility filter; DEFAULTS_ONLY checks only
     * defaultEvents and ignores whether the event is active, and any other mode lets everything
     * through.
     */
    private boolean filterByActiveState(String location) {
        boolean isActive = this.musicCache.getEvents().contains(location);
        return switch (this.data.currentFilter) {
            case ACTIVE -> isActive;
            case INACTIVE -> !isActive;
            case DEFAULTS_ONLY -> this.defaultEvents.contains(location);
            default -> true;
        };
    }

    /**
     * Wraps the int consumer so that text which isn't an int, such as an empty box, a lone minus
     * sign or a number beyond int range, is ignored and the last parsed value stays.
     */
    private EditBox createIntegerEditBox(int x, int y, String initialValue, Consumer<Integer> onValueChange, Component component) {
        return ScreenUtils_k.createIntegerEditBox(x,y,initialValue,component, this.f_96547_,
                (s) ->
        {
            try {
                onValueChange.accept(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        });
    }

    /**
     * The viewport is f_96544_ minus PADDING_TOP and PADDING_BOTTOM, 75 px in all; with f_96544_
     * at 480, 30 rows give 660 - 405 = 255, while 10 rows (220 px) give 0, meaning no scrolling.
     */
    private int getMaxScroll()
    {
        return Math.max(0, this.contentHeight - (this.f_96544_ - Layout.PADDING_TOP - Layout.PADDING_BOTTOM));
    }

    /**
     * Draws the title, then the clipped list, then the controls unclipped on top, then the scroll
     * bar; because of this order, the controls cover any row drawn beneath them.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        // The title shows the music's resource string in gold at x 10.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(this.musicCache.getResource()).m_130940_(ChatFormatting.GOLD), 10, Layout.TITLE_Y, 0xAAAAAA);

        // Clip the scrolling event list between the top and bottom controls
        int clipTop = Layout.CLIP_TOP;
        int clipBottom = this.f_96544_ - Layout.CLIP_BOTTOM;
        guiGraphics.m_280588_(0, clipTop, this.f_96543_, clipBottom);

        // Anything super draws is limited to the clip region; the controls are drawn a second time
        // below so they are visible outside it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        // Ends the clip before the controls are drawn, since they sit above and below the list
        // area.
        guiGraphics.m_280618_();

        this.widgets.forEach(w -> w.m_88315_(guiGraphics, mouseX, mouseY, partialTicks));

        this.renderScrollBar(guiGraphics);
    }

    /**
     * Draws nothing when the content fits. The track runs from y 35 to f_96544_ - 20, and the
     * thumb height is the track height squared over contentHeight, kept between 32 and the track
     * height.
     */
    private void renderScrollBar(GuiGraphics guiGraphics)
    {
        int maxScroll = this.getMaxScroll();
        if (maxScroll <= 0) return;

        int scrollBarHeight = this.f_96544_ - 35 - 20;
        // With f_96544_ at 480 the track is 425 px; 660 px of rows give 425 * 425 / 660 ≈ 273, and
        // at scroll 127.5 of 255 the thumb top lands at 35 + 0.5 * 152 = 111.
        int thumbHeight = (int) Mth.m_14036_((float)scrollBarHeight / this.contentHeight * scrollBarHeight, 32, scrollBarHeight);
        int thumbYPosition = 35 + (int) ((this.data.scroll_data[this.scroll_index] / maxScroll) * (scrollBarHeight - thumbHeight));
        // The bar is 6 px wide, with its right edge 10 px from f_96543_; m_6375_ uses the same
        // column for hits.
        int barX = this.f_96543_ - 10 - 6; // At the far right

        guiGraphics.m_280509_(barX, 35, barX + 6, this.f_96544_ - 20, 0x80000000);
        guiGraphics.m_280509_(barX, thumbYPosition, barX + 6, thumbYPosition + thumbHeight, 0x80FFFFFF);
    }

    /**
     * Each unit of scrollDelta moves 10 px, and a positive delta moves toward the top; the result
     * is clamped to 0..maxScroll and the list rebuilt. When the content fits, it returns false and
     * leaves the event unhandled.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        int maxScroll = this.getMaxScroll();
        if (maxScroll > 0)
        {
            this.data.scroll_data[this.scroll_index] = Mth.m_14008_(this.data.scroll_data[this.scroll_index] - (scrollDelta * 10), 0, maxScroll);
            this.rebuildEventList(); // This is crucial to make widgets scroll
            return true;
        }
        return false;
    }

    /**
     * A click anywhere in the scroll bar column, at any height, starts a drag and jumps the thumb
     * there by calling m_7979_ with zero deltas.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int maxScroll = this.getMaxScroll();
        if (maxScroll > 0)
        {
            int barX = this.f_96543_ - 10 - 6;
            if (mouseX >= barX && mouseX < barX + 6)
            {
                this.isDraggingScrollBar = true;
                this.m_7979_(mouseX, mouseY, button, 0.0D, 0.0D);
                return true;
            }
        }
        // the list's rows go on under the top and bottom controls, where only the controls take a click
        if ((mouseY < Layout.CLIP_TOP || mouseY >= this.f_96544_ - Layout.CLIP_BOTTOM) && this.widgets.stream().noneMatch(w -> w.m_5953_(mouseX, mouseY))) return false;
        // Clicks inside the list area, or on a control, go to the usual handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Any mouse release ends a scroll bar drag, whichever button started it.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.isDraggingScrollBar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * While dragging, the cursor's y places the thumb's centre on the track: with a track of 425
     * and a thumb of 273, mouseY 247.5 gives (247.5 - 35 - 136.5) / 152 = 0.5, so scroll becomes
     * half of maxScroll. Without a drag, the event goes to super.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isDraggingScrollBar)
        {
            int scrollBarHeight = this.f_96544_ - 35 - 20;
            int maxScroll = this.getMaxScroll();
            // When all rows fit within the track, scroll snaps to 0.
            if (scrollBarHeight < this.contentHeight)
            {
                int thumbHeight = (int)Mth.m_14036_((float)scrollBarHeight / this.contentHeight * scrollBarHeight, 32, scrollBarHeight);
                int scrollableTrackHeight = scrollBarHeight - thumbHeight;
                // Guards the division for the case where the thumb fills the whole track.
                if (scrollableTrackHeight > 0)
                {
                    double scrollPercentage = Mth.m_14008_((mouseY - 35.0D - thumbHeight / 2.0D) / scrollableTrackHeight, 0.0D, 1.0D);
                    this.data.scroll_data[this.scroll_index] = scrollPercentage * maxScroll;
                }
            }
            else
            {
                this.data.scroll_data[this.scroll_index] = 0;
            }
            this.rebuildEventList(); // This is crucial to make widgets scroll
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Passes parent to f_96541_.m_91152_ when f_96541_ is set and does nothing otherwise; Done and
     * the internal ambient removal both leave through here.
     */
    public void m_7379_()
    {
        if (this.f_96541_ != null)
        {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
