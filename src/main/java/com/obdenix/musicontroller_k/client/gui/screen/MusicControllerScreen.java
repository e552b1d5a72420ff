package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.kozhin_lib_k.gui_library_k.MusicControllerLayout_k;
import com.obdenix.musicontroller_k.client.gui.components.AlignedButton;
import com.obdenix.musicontroller_k.client.gui.components.GenericSlider;
import com.obdenix.musicontroller_k.client.gui.components.VolumeSlider;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.NamespaceCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;
import com.obdenix.musicontroller_k.configs.cache.SoundsCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.PreviewSoundInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Tree of namespaces, events and sounds. Nothing per row is kept between rebuilds: every state
 * change clears all widgets and builds them again from data, so widget lambdas may capture state
 * values at build time.
 */
public class MusicControllerScreen extends Screen {
    
    List<AbstractWidget> widgets;
    protected ScreenDataM data;
    protected final Screen parent;

    protected int contentHeight = 0;

    /**
     * Indices into the shared arrays in data. Since data is shared by reference, screens using the
     * same index share scroll, search and sort state.
     */
    protected int scroll_index = Enums_k.Scroll.music_controller.get();
    protected int search_index = 0;
    protected int sort_index = 0;

    protected boolean isDraggingScrollBar = false;
    protected boolean isAllOpen = false;

    /**
     * Holds the preview started by a play button; this class sets it only to a
     * PreviewSoundInstance or null.
     */
    protected SoundInstance currentlyPlayingTestSound; // For "Test Sound" feature

    /**
     * <h3>Music Controller Screen</h3>
     * Creates the Music Controller Screen.
     * It contains the list of all namespaces, events and sounds with scrolling ability.
     * Offers functionality to search, toggle, adjust and sort the namespaces, events and/or sounds.
     * @param previous the previous screen to return to
     * @param data the data for the screen since its a pass by ref object, you see the same list across different screens.
     * @param title the name of the screen
     */
    public MusicControllerScreen(Screen previous, ScreenDataM data, Component title) {
        super(title);

        this.data = data;
        parent = previous;
        widgets = new ArrayList<>();
    }

    public MusicControllerScreen(Screen previous, ScreenDataM data) {
        this(previous,data, Component.m_237113_("Music Controller"));
    }

    /**
     * called when the screen is initialised
     * stops the preview sound with stop method.
     * and then builds the list
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Stops any preview left over, then rebuilds with layout values taken from the current
        // f_96543_.
        stop();
        rebuildScrollableContent();
    }

    /**
     * stops currently playing preview sound. (through play button)
     */
    public void stop() {
        // Stop the test sound if it's playing
        if (currentlyPlayingTestSound != null && f_96541_ != null) {
            f_96541_.m_91106_().m_120399_(currentlyPlayingTestSound);
            currentlyPlayingTestSound = null;
        }
    }

    /**
     * builds a row for namespace type.
     * starts at y and x position of {@link MusicControllerLayout_k#TREE_START_X}
     * has a certain height of 24 that to be treated like a row.
     * has open button to show events
     * has a toggle button, and volume slider as well as an advanced button.
     * @param y the current render position y
     * @param namespace the namespace to get data of
     * @param isOpen check the {@link ScreenDataM#namespaceOpenState} for the state of the namespace
     *
     * @return a row height of 24
     */
    protected int buildNamespaceRow(int y, String namespace, boolean isOpen) {
        final int x = MusicControllerLayout_k.TREE_START_X;

        final NamespaceCache namespaceSettings = MusicController_k.MAIN_CONFIG.getNamespace(namespace);
        m_142416_(new AlignedButton(x, y, 150, 20, Component.m_237113_((isOpen ? "v " : "> ") + namespace),
                b -> {
                    // isOpen was captured when this row was built, so writing its negation works
                    // only because the list is rebuilt right after; the next click then sees the
                    // new state.
                    data.namespaceOpenState.put(namespace, !isOpen);
                    rebuildScrollableContent();
                },
                AlignedButton.HorizontalAlignment.LEFT));

        m_142416_(Button.m_253074_(ScreenUtils_k.getToggleComponentXO(!namespaceSettings.isDisabled()), b -> {
            namespaceSettings.setDisabled(!namespaceSettings.isDisabled());
            resetContentToggle(namespaceSettings.isDisabled(), namespace);
        }).m_252987_(x + 150 + 5, y, 20, 20).m_257505_(getToolTipToggle(namespace)).m_253136_());

        m_142416_(new VolumeSlider(x + 150 + 30, y, 100, 20, Component.m_237119_(), namespaceSettings.getVolume(),
                slider -> namespaceSettings.setVolume((float)slider.getValue())));

        buildAdvancedSettingsButton(
                x + 150 + 30 + 100 + 5,
                y,
                namespaceSettings,
                namespace);

        // The caller also adds a fixed 24 to totalHeight for each row, apart from this value, so a
        // change of row height must be made in both places.
        return 24;
    }

    /**
     * builds a row for event type.
     * starts at y and x position of {@link MusicControllerLayout_k#TREE_START_X} + 15 for more left space
     * has a certain height of 24 that to be treated like a row.
     * has open button to show sounds
     * has a toggle button, and volume slider as well as an advanced button.
     * @param y the current render position y
     * @param location the ResourceLocation to get data of
     * @param isOpen check the {@link ScreenDataM#eventOpenState} for the state of the event
     *
     * @return a row height of 24, or 0 if the event has no settings
     */
    private int buildEventRow(int y, ResourceLocation location, boolean isOpen) {
        final int x = MusicControllerLayout_k.TREE_START_X + 15;

        final MusicEventCache eventSettings = MusicController_k.MAIN_CONFIG.getMusicEventCache(location);
        // An event without settings adds no row and moves y by 0.
        if(eventSettings == null) return 0;

        m_142416_(new AlignedButton(x, y, MusicControllerLayout_k.EVENT_BUTTON_WIDTH, 20, Component.m_237113_((isOpen ? "v " : "> ") + "Event: " + location.m_135815_()),
                b -> {
                    // Event open state is keyed by the full location string; namespace open state
                    // is keyed by the bare namespace.
                    data.eventOpenState.put(location.toString(), !isOpen);
                    rebuildScrollableContent();
                },
                AlignedButton.HorizontalAlignment.LEFT));

        m_142416_(Button.m_253074_(ScreenUtils_k.getToggleComponentXO(!eventSettings.isDisabled()), b -> {
            eventSettings.setDisabled(!eventSettings.isDisabled());
            resetContentToggle(eventSettings.isDisabled(), location.toString());
        }).m_252987_(x + MusicControllerLayout_k.EVENT_BUTTON_WIDTH + 5, y, 20, 20).m_257505_(getToolTipToggle(" this event "+ location.m_135815_())).m_253136_());

        m_142416_(new VolumeSlider(x + MusicControllerLayout_k.EVENT_BUTTON_WIDTH + 30, y, 100, 20, Component.m_237119_(), eventSettings.getVolume(),
                slider -> eventSettings.setVolume((float)slider.getValue())));

        buildAdvancedSettingsButton(
                x + MusicControllerLayout_k.EVENT_BUTTON_WIDTH + 30 + 100 + 5,
                y,
                eventSettings,
                location.toString());

        return 24;
    }

    /**
     * builds a row for sound type.
     * starts at y and x position of {@link MusicControllerLayout_k#TREE_START_X} + 30 for more left space
     * has a certain height of 24 that to be treated like a row.
     * has a toggle button, as well play button
     * and volume slider as well as an advanced button.
     * @param y the current render position y
     * @param soundSettings the soundSettings to get data of
     *
     * @return a row height of 24
     */
    protected int buildSoundRow(int y, SingleMusicCache soundSettings) {
        if(soundSettings == null) return 0;
        final int x = MusicControllerLayout_k.TREE_START_X + 30;
        final ResourceLocation location = ResourceLocation.parse(soundSettings.getResource());

        // With no '/', lastIndexOf gives -1, and +1 then gives 0; "music/game/creative1" becomes
        // "creative1".
        final String soundName = location.m_135815_().substring(
                location.m_135815_().lastIndexOf('/') + 1 // Find last '/', or use whole path
        );

        // Add Toggle
        m_142416_(Button.m_253074_(ScreenUtils_k.getToggleComponentXO(!soundSettings.isDisabled()), b -> {
            soundSettings.setDisabled(!soundSettings.isDisabled());
            resetContentToggle(soundSettings.isDisabled(), soundSettings.getResource());
        }).m_252987_(x, y, 20, 20).m_257505_(getToolTipToggle(" this " + soundName + " music as only from this event:")).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("▶"),
                        b -> playTestSound(soundSettings, location))
                .m_252987_(x + 20 + 5, y, 20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Preview this sound press again to stop.\n" +
                        "volume and pitch of local and namespace is multiplied as well so you hear the actual volume as in game except for Event volume which by default is always 1.0F.")))
                .m_253136_());

        m_142416_(new VolumeSlider(x + 50, y, 100, 20, Component.m_237119_(), soundSettings.getVolume(),
                slider -> soundSettings.setVolume((float)slider.getValue())));

        // Add Advanced Settings Button
        buildAdvancedSettingsButton(
                x + 50 + 100 + 5 ,
                y,
                soundSettings,
                location.toString());

        m_169394_((graphics, mouseX, mouseY, partialTick) -> {
            // x + 192 sits 5 px right of the Adv. button, which spans x + 155 to x + 187. y + 6
            // places the text roughly in the middle of the 20 px row.
            graphics.m_280488_(f_96547_, soundName, x + 50 + 100 + 32 + 10, y + (10 - 4), 0xAAAAAA);
        });

        return 24;
    }

    /**
     * builds a row for ambient sound type.
     * starts at y and x position of {@link MusicControllerLayout_k#TREE_START_X} + 30 for more left space
     * has a certain height of 24 that to be treated like a row.
     * has a toggle button, as well play button
     * and volume slider as well as an advanced button and an assign button.
     * @param y the current render position y
     * @param soundSettings the soundSettings to get data of
     *
     * @return a row height of 24
     */
    protected int buildSoundRowAmbient(int y, AmbientMusicCache soundSettings) {
        if(soundSettings == null) return 0;
        final int x = MusicControllerLayout_k.TREE_START_X + 30;
        final ResourceLocation location = ResourceLocation.parse(soundSettings.getResource());

        final String soundName = location.m_135815_().substring(
                location.m_135815_().lastIndexOf('/') + 1 // Find last '/', or use whole path
        );

        // Add Toggle
        m_142416_(Button.m_253074_(ScreenUtils_k.getToggleComponentXO(!soundSettings.isDisabled()), b -> {
            soundSettings.setDisabled(!soundSettings.isDisabled());
            resetContentToggle(soundSettings.isDisabled(), soundSettings.getResource());
        }).m_252987_(x, y, 20, 20).m_257505_(getToolTipToggle(" this " + soundName + " music as only from this event:")).m_253136_());

        // Offsets from xR: play button 0..20, slider 25..145, Adv. 150..182, Events 187..235,
        // sound name at 240.
        final int xR = x + 25;

        // test sounds
        m_142416_(Button.m_253074_(Component.m_237113_("▶"),
                b -> playTestSound(soundSettings, location))
                .m_252987_(xR, y, 20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Preview this sound press again to stop.\n" +
                        "volume and pitch of ambient config and the manager is multiplied as well so you hear the actual volume as in game.")))
                .m_253136_());

        // Volume Slider
        m_142416_(new GenericSlider(xR + 25, y, 120, 20, 0, 4, 0.01F, soundSettings.getVolume(),
                slider -> soundSettings.setVolume(slider.floatValue()),
                value -> Component.m_237113_(String.format("%.2fx", value)),
                null));

        // Note: we still want to access to Settings in ambient mode.
        m_142416_(Button.m_253074_(Component.m_237113_("Adv."), b -> {
            if(f_96541_ != null) {
                stop(); // Stop test sound when navigating away
                // Passes this screen's parent, not this screen, to the advanced screen.
                f_96541_.m_91152_(new AdvancedMusicAmbientScreen(Component.m_237113_("Advanced Ambient Music Setting"),
                        parent, data, soundSettings, false));
            }
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Open Advanced Settings for ambient music")))
                .m_252987_(xR + 25 + 125, y, 32, 20).m_253136_());

        // A resource with no entry yet gets a new empty set, which is not stored back into
        // state_changed_events here.
        Set<String> changedEvents = data.state_changed_events.get(soundSettings.getResource());
        if(changedEvents == null) changedEvents = new HashSet<>();

        // A new AssignEventsScreen is built for every ambient row on every rebuild, even if its
        // button is never pressed.
        buildAdvancedSettingsButton(xR + 25 + 125 + 37,
                y,
                new AssignEventsScreen(parent, data, soundSettings, data.available_events, new HashSet<>(), changedEvents),
                Component.m_237113_("Open Events Settings for this music\n").m_7220_(Component.m_237113_("be careful this is custom ambient type therefore, it can't have event specific local setting.\n").m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_("once you check event only in music manager setting, each ambient music will only be played once the game starts that event, by default each event is empty meaning nothing will be played, you have to open THIS setting and configure it only assigned events will play it when that event start using the global setting.").m_130940_(ChatFormatting.WHITE))))
                ;
        // 25 + 125 + 37 is where the Events button starts, and 32 + 16 is its 48 px width, so the
        // name starts 5 px after it.
        final int soundNameX = xR + 25 + 125 + 37 + 32 + 5 + 16;
        // Render Sound Name
        m_169394_((graphics, mouseX, mouseY, partialTick) -> {
            graphics.m_280488_(f_96547_, soundName, soundNameX, y + (10 - 4), 0xAAAAAA);
        });

        return 24;
    }


    /**
     * builds the advanced settings button for the given cache
     * @param x the x render position
     * @param y the y render position
     * @param soundSettings the soundSetting for the advanced setting
     * @param title the title of the advanced settings screen
     */
    protected void buildAdvancedSettingsButton(final int x, final int y, final SoundsCache soundSettings, final String title) {

        // Null settings produce no Adv. button.
        if(soundSettings == null) return;
        // Add Advanced Settings Button
        final Button advancedButton = Button.m_253074_(Component.m_237113_("Adv."), b -> {
            if(f_96541_ != null) {
                stop(); // Stop test sound when navigating away
                // As with the ambient Adv. button, the screen is built with this screen's parent.
                f_96541_.m_91152_(new AdvancedMusicSettingsScreen(
                        parent,
                        soundSettings,
                        title
                ));
            }
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Open Advanced Settings"))).m_252987_(x, y, 32, 20).m_253136_();

        m_142416_(advancedButton);
    }

    /**
     * This is where the main list gets built
     * this is called every time anything changes in states.
     * clears the widgets, adds the search bar,
     * then adds the rows of namespaces, events and sounds matching the current search,
     * offset by the current scroll.
     */
    protected void rebuildScrollableContent() {
        // Everything, including the search bar, is rebuilt from data below. Rows fix their y
        // position when built, which is why scrolling and dragging also call this.
        m_169413_(); // clear renderable

        addSearchBar();

        // y content scroll position
        // 35 -> 0 is base line of the Screen, note lower - higher +
        int yPos = 35 - (int)data.scroll_data[scroll_index];
        // custom height were summing up
        int totalHeight = 0;

        // These are static fields of the shared layout class, rewritten from f_96543_ on every
        // rebuild before any row reads them; with f_96543_ = 400 they become 20 and 230. Any other
        // code reading them gets the value from the most recent rebuild.
        MusicControllerLayout_k.TREE_START_X = (int) (f_96543_ * 0.05F);
        MusicControllerLayout_k.EVENT_BUTTON_WIDTH = 210 + (int) (f_96543_ * 0.05F);

        // Both sides are lowercased, so matching is a case-insensitive substring test, and an
        // empty search matches every name.
        final String lowerSearchText = data.searchText[search_index].toLowerCase();

        Set<String> namespaces = MusicController_k.MAIN_CONFIG.listNamespaces();

        List<String> sortedNamespaces = sortNamespace(namespaces);

        // Reversal comes after sorting, so for MOST_EVENT the descending sort ends up showing the
        // fewest events first. With any other mode it just reverses the set's iteration order.
        if(!data.sortAscendingWorld) {
            Collections.reverse(sortedNamespaces);
        }

        for(final String namespace : sortedNamespaces) {
            final boolean namespaceMatches = namespace.toLowerCase().contains(lowerSearchText);
            List<ResourceLocation> visibleEvents = MusicController_k.MAIN_CONFIG.listNamespaceEventsResources(namespace).stream()
                    .filter(loc -> {
                        final boolean eventMatches = loc.toString().toLowerCase().contains(lowerSearchText);

                        if(data.currentSearchFilter[search_index] == Enums.SearchFilter.EVENT && eventMatches)
                        {
                            return true;
                        }
                        // sound ones
                        final boolean hasVisibleSound = MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(loc).stream()
                                .anyMatch(sound -> sound.getResource().toLowerCase().contains(lowerSearchText));

                        if(data.currentSearchFilter[search_index] == Enums.SearchFilter.SOUND)
                            if(hasVisibleSound) return true;


                        return data.currentSearchFilter[search_index] == Enums.SearchFilter.NAMESPACE;

                    }).collect(Collectors.toList());
            visibleEvents = sortEvent(visibleEvents);
            if(data.sortAscendingWorld) {
                // skipped
            }
            else {
                Collections.reverse(visibleEvents);
            }
            if(data.currentSearchFilter[search_index] == Enums.SearchFilter.NAMESPACE) {
                if (!namespaceMatches)
                    continue;
            }

            // A namespace with no surviving events is skipped, so a namespace without events never
            // shows a row.
            if(visibleEvents.isEmpty()) continue;

            final boolean isNamespaceOpen = data.namespaceOpenState.getOrDefault(namespace, false);

            // build namespace row
            yPos += buildNamespaceRow(yPos, namespace, isNamespaceOpen);
            totalHeight += 24;

            if (isNamespaceOpen)
            {
                for (final ResourceLocation location : visibleEvents)
                {
                    final boolean eventMatches = location.toString().toLowerCase().contains(lowerSearchText);
                    if (data.currentSearchFilter[search_index] == Enums.SearchFilter.EVENT) {
                        if(!eventMatches)
                        {
                            boolean hasVisibleSound = MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(location).stream()
                                    .anyMatch(sound -> sound.getResource().toLowerCase().contains(lowerSearchText));
                            if(!hasVisibleSound)
                            {
                                continue;
                            }
                        }
                    }

                    final boolean isEventOpen = data.eventOpenState.getOrDefault(location.toString(), false);

                    // build event Row
                    yPos += buildEventRow(yPos, location, isEventOpen);
                    totalHeight += 24;

                    if (isEventOpen) {
                        // ambient musics special case
                        if (location.m_135815_().equals("ambient_musics_k")) {
                            for (final SingleMusicCache individualSound : MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(location)) {
                                final boolean soundMatches = individualSound.getResource().toLowerCase().contains(lowerSearchText);
                                // Only the SOUND filter hides non-matching sounds. Under NAMESPACE
                                // or EVENT, an open event lists all its sounds.
                                if(data.currentSearchFilter[search_index] == Enums.SearchFilter.SOUND) {
                                    if (!soundMatches)
                                        continue;
                                }
                                // custom ambient one
                                yPos += buildSoundRowAmbient(yPos, (AmbientMusicCache) individualSound);
                                totalHeight += 24;
                            }
                            // Skips the normal sound rows for the ambient event.
                            continue;
                        }
                        for (final SingleMusicCache individualSound : MusicController_k.MAIN_CONFIG.listNamespaceEventMusics(location)) {
                            final boolean soundMatches = individualSound.getResource().toLowerCase().contains(lowerSearchText);
                            if(data.currentSearchFilter[search_index] == Enums.SearchFilter.SOUND) {
                                if (!soundMatches)
                                    continue;
                            }
                            yPos += buildSoundRow(yPos, individualSound);
                            totalHeight += 24;
                        }
                    }
                }
            }
        }

        // contentHeight includes rows scrolled above the top; getMaxScroll and the scrollbar
        // depend on it.
        contentHeight = totalHeight;
    }

    /**
     * This is where the search bar gets built on top (big buttons and search box etc.)
     * populates the widgets list.
     */
    protected void addSearchBar() {
        // widgets holds only the search bar widgets and is refilled on every rebuild. They are
        // also added to the screen, so each one is drawn twice per frame.
        widgets.clear();
        int currentX = (int) (f_96543_ * 0.05F);

        Button namespaceButton = Button.m_253074_(Component.m_237113_("NS"), b -> setSearchFilter(Enums.SearchFilter.NAMESPACE))
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Search by Namespace")))
                .m_252987_(currentX, 5, 25, 20).m_253136_();
        currentX += 27;

        Button eventButton = Button.m_253074_(Component.m_237113_("E"), b -> setSearchFilter(Enums.SearchFilter.EVENT))
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Search by Event")))
                .m_252987_(currentX, 5, 25, 20).m_253136_();
        currentX += 27;

        Button soundButton = Button.m_253074_(Component.m_237113_("S"), b -> setSearchFilter(Enums.SearchFilter.SOUND))
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Search by Sound")))
                .m_252987_(currentX, 5, 25, 20).m_253136_();
        currentX += 30;

        if(data.currentSearchFilter[search_index] == Enums.SearchFilter.NAMESPACE)
            namespaceButton.f_93623_ = false;
        if(data.currentSearchFilter[search_index] == Enums.SearchFilter.EVENT)
            eventButton.f_93623_ = false;
        if(data.currentSearchFilter[search_index] == Enums.SearchFilter.SOUND)
            soundButton.f_93623_ = false;

        EditBox searchBox = new EditBox(f_96547_, currentX, 7, 200, 15, Component.m_237119_());

        if(data.searchText[search_index].isEmpty()) searchBox.m_257771_(Component.m_237113_("Search..."));
        else searchBox.m_94144_(data.searchText[search_index]);

        searchBox.m_94151_(this::setSearchText);
        currentX += 205;

        // Clear Searches and Options right
        // This is right to search bar
        Button clearButton = Button.m_253074_(Component.m_237113_("Clear"), b -> {
            data.searchText[search_index] = "";
            // Clear resets search text, open states, sort direction and sort mode, but keeps the
            // search filter and the scroll offset.
            data.namespaceOpenState.replaceAll((s, v) -> false);
            data.eventOpenState.replaceAll((s, v) -> false);
            data.sortAscendingWorld = true;
            data.currentSortMain[sort_index] = Enums.SortModeMain.DEFAULT;
            rebuildScrollableContent();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Reset Modifiers")))
                .m_252987_(currentX, 5, 80, 20).m_253136_();
        currentX += 85;

        // Find Current Music
        // This is right to search bar
        Button findMusic = Button.m_253074_(Component.m_237113_("?"), b -> findCurrentMusic())
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Find Currently Playing Music")))
                .m_252987_(currentX, 5, 20, 20).m_253136_();
        currentX += 25;

        // button sort dir
        Button sortDirButton = Button.m_253074_(Component.m_237113_(data.sortAscendingWorld ? "▲" : "▼"), b -> toggleSortDirection()).m_252987_(currentX, 5, 20,20).m_253136_();
        currentX += 25;

        // openAll reads isAllOpen as "close everything": "+" sets it false to open all, and "-"
        // sets it true to close all.
        Button expandAllButton = Button.m_253074_(Component.m_237113_("+"), b -> {
            isAllOpen = false;
            openAll();
        }).m_252987_(currentX, 1,15,15).m_253136_();
        Button collapseAllButton = Button.m_253074_(Component.m_237113_("-"), b -> {
            isAllOpen = true;
            openAll();
        }).m_252987_(currentX, 17,15,15).m_253136_();

        currentX += 20;

        // sort mode
        Button sortModeButton = Button.m_253074_(Component.m_237113_("Sort: " + data.currentSortMain[sort_index].displayName), b -> cycleSortMode()).m_252987_(currentX, 5,100,20).m_253136_();
        currentX += 105;

        // Buttons that set the search text and the search filter.
        // Find Custom Musics
        Button findCustom = Button.m_253074_(Component.m_237113_("Customs"), b -> {
            // This is a substring search on namespace names, so any namespace containing MOD_ID
            // also shows.
            data.searchText[search_index] = MusicController_k.MOD_ID;
            data.currentSearchFilter[search_index] = Enums.SearchFilter.NAMESPACE;
            rebuildScrollableContent();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Find Custom Added Musics")))
                .m_252987_(currentX, 5, 80, 20)
                .m_253136_();
        currentX += 85;

        // Find Ambient Musics
        Button findAmbient = Button.m_253074_(Component.m_237113_("Ambient"), b -> {
            data.searchText[search_index] = "ambient_musics_k";
            data.currentSearchFilter[search_index] = Enums.SearchFilter.EVENT;
            rebuildScrollableContent();
        }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Find Ambient Musics")))
                .m_252987_(currentX, 5, 80, 20)
                .m_253136_();


        // "Namespace" button if on Musics Page where you can sort namespace wise instead of individual.
        if(this instanceof SingleMusicsScreen) {
            Button namespaceViewButton = Button.m_253074_(Component.m_237113_("Namespace View"), b -> {
                data.isNamespaceView = !data.isNamespaceView;
                rebuildScrollableContent();
            }).m_257505_(Tooltip.m_257550_(Component.m_237113_("Change View of the List to Namespace based, press again to reset.")))
                    .m_252987_(f_96543_ - 95, 5, 90, 20)
                    .m_253136_();
            m_142416_(namespaceViewButton);
            widgets.add(namespaceViewButton);
        }

        m_142416_(namespaceButton);
        m_142416_(eventButton);
        m_142416_(soundButton);
        m_142416_(findMusic);
        m_142416_(searchBox);
        m_142416_(findAmbient);
        m_142416_(findCustom);
        m_142416_(clearButton);
        m_142416_(collapseAllButton);
        m_142416_(sortDirButton);
        m_142416_(sortModeButton);
        m_142416_(expandAllButton);

        widgets.add(namespaceButton);
        widgets.add(eventButton);
        widgets.add(soundButton);
        widgets.add(findMusic);
        widgets.add(searchBox);
        widgets.add(findAmbient);
        widgets.add(findCustom);
        widgets.add(clearButton);
        widgets.add(collapseAllButton);
        widgets.add(sortModeButton);
        widgets.add(sortDirButton);
        widgets.add(expandAllButton);
    }

    /**
     * plays the sound for preview.
     * @param soundSettings the sound setting to get info from
     * @param location the resource location of the sound
     */
    protected void playTestSound(SingleMusicCache soundSettings,ResourceLocation location) {
        if(f_96541_ == null) return;

        // Stop any previously playing test sound
        if (currentlyPlayingTestSound != null) {
            MusicController_k.LOGGER_K.SendToLoggerDebug("Currently Playing Music: " + currentlyPlayingTestSound.m_7904_() + " :STOPPED", ChatFormatting.WHITE);
            f_96541_.m_91106_().m_120399_(currentlyPlayingTestSound);
            // The cast holds because this class only ever assigns a PreviewSoundInstance or null
            // to currentlyPlayingTestSound.
            if(((PreviewSoundInstance) currentlyPlayingTestSound).getLocationSound().equals(location)) {
                currentlyPlayingTestSound = null;
                return; // off mode
            }
        }

        // Resolve volume and pitch from the settings, falling back to 1.0 for unset pitch.
        float finalVolume;
        float finalPitch;
        // The ambient branch is tested first, so a cache that is both an AmbientMusicCache and a
        // SingleMusicCacheGlobal takes it. A pitch of 0.49 or less counts as unset and becomes 1.0
        // before the manager pitch multiplies it. Volume 2.0 with a manager volume of 0.5 plays at
        // 1.0.
        if(soundSettings instanceof AmbientMusicCache ambientMusic) {
            finalVolume = ambientMusic.getVolume() * BackgroundAmbientManager.AMBIENT_CONFIG.volume;
            finalPitch = ambientMusic.getPitch() <= 0.49F ? 1.0F : ambientMusic.getPitch();
            finalPitch *= BackgroundAmbientManager.AMBIENT_CONFIG.pitch;
        } else if(soundSettings instanceof SingleMusicCacheGlobal global) {
            finalVolume = global.getVolume();
            finalPitch = global.getPitch() <= 0.49F ? 1.0F : global.getPitch();
        } else {
            // Sound volume is multiplied by the namespace volume, e.g. 0.8 × 0.5 = 0.4, or by 1.0
            // when the namespace has no settings. A namespace pitch above 0.49 replaces the sound
            // pitch instead of multiplying it, and event volume is never applied.
            final NamespaceCache namespaceCache = MusicController_k.MAIN_CONFIG.getNamespace(location.m_135827_());
            finalVolume = soundSettings.getVolume() * (namespaceCache != null ? namespaceCache.getVolume() : 1.0F);
            finalPitch = soundSettings.getPitch();
            if (namespaceCache != null && namespaceCache.getPitch() > 0.49) {
                finalPitch = namespaceCache.getPitch();
            }
            if (finalPitch <= 0.49F) {
                finalPitch = 1.0F;
            }
        }

        currentlyPlayingTestSound = new PreviewSoundInstance(
                location,
                finalVolume,
                finalPitch
        );
        f_96541_.m_91106_().m_120367_(currentlyPlayingTestSound); // Add to engine
        f_96541_.m_91397_().m_120186_(); // Stop the background music

        MusicController_k.LOGGER_K.SendToLoggerDebug("Playing Music: " + currentlyPlayingTestSound.m_7904_() + " :STARTED",ChatFormatting.WHITE);
    }

    /**
     * logs the new toggle state, rebuilds the list
     * and stops the background music
     * @param isDisabled the new disabled state of the toggle
     * @param name resource to say which toggle press
     */
    protected void resetContentToggle(boolean isDisabled, String name)
    {
        MusicController_k.LOGGER_K.SendToLoggerInfo(name + " is " + (isDisabled ? "Disabled" : "Enabled") + ".", ChatFormatting.WHITE);
        rebuildScrollableContent();
        // f_96541_ must be set whenever a toggle is pressed. The assert checks this only when
        // assertions are enabled, which the JVM leaves off by default.
        assert f_96541_ != null;
        f_96541_.m_91397_().m_120186_(); // Stop the background music
    }

    /**
     * find the current playing music
     * based on {@link MusicController_k#CURRENT_SOUND} if null logs a message
     * else fill search bar with the sound name,
     * switch the filter to sound
     * and rebuild after changes
     */
    protected void findCurrentMusic() {
        if(f_96541_ != null && MusicController_k.CURRENT_SOUND != null)
        {
            final ResourceLocation location = MusicController_k.CURRENT_SOUND.m_119787_();
            // Only the last segment is searched, and sound matching is a substring test on the
            // full resource, so other sounds containing that name show too. Unlike setSearchText,
            // this keeps the scroll offset.
            data.searchText[search_index] = location.m_135815_().substring(
                    location.m_135815_().lastIndexOf('/') + 1 // Find last '/', or use whole path
            );
            data.currentSearchFilter[search_index] = Enums.SearchFilter.SOUND;
            rebuildScrollableContent();
        }
        else
        {
            MusicController_k.LOGGER_K.SendToLoggerInfo("No sound is currently playing by music manager.", ChatFormatting.YELLOW);
        }
    }

    /**
     * builds the button that opens the assign events screen
     * @param x the x position
     * @param y the y position
     * @param assignEventsScreen the assigned events screen
     * @param component the tooltip of the button
     */
    protected void buildAdvancedSettingsButton(int x, int y, AssignEventsScreen assignEventsScreen, final Component component) {
        final Button advancedButton = Button.m_253074_(Component.m_237113_("Events"), b -> {
            if(f_96541_ != null) {
                stop(); // Stop test sound when navigating away
                f_96541_.m_91152_(assignEventsScreen);
            }
        }).m_257505_(Tooltip.m_257550_(component)).m_252987_(x, y, 48, 20).m_253136_();

        m_142416_(advancedButton);
    }


    /**
     * scrolling should be as simple as getMaxScroll of what can be scrolled since its rendering for whole content.
     * @return max scroll of scrolling
     */
    protected int getMaxScroll() {
        // Visible list height is f_96544_ minus 35 at the top and 20 at the bottom. With f_96544_
        // = 240 and contentHeight = 400, 185 pixels are visible and the maximum offset is 215. The
        // result is never negative, and 0 means everything fits.
        return Math.max(0, contentHeight - (f_96544_ - 35 - 20));
    }

    /**
     * sets data filter and rebuild screen
     * @param filter the filter to set
     */
    protected void setSearchFilter(Enums.SearchFilter filter) {
        data.currentSearchFilter[search_index] = filter;
        rebuildScrollableContent();
    }

    /**
     * sets data text and reset scroller and rebuild screen
     * @param text the text for search
     */
    protected void setSearchText(final String text) {
        data.searchText[search_index] = text;
        // The list length changes with the text, so an old offset could lie past the new maximum.
        // setSearchFilter does not reset it.
        data.scroll_data[scroll_index] = 0; // reset scroll
        rebuildScrollableContent();
    }

    /**
     *
     * @param title the title
     * @return builds tooltip for enable and disables
     */
    protected Tooltip getToolTipToggle(String title) {
        return Tooltip.m_257550_(Component.m_237113_("Enable or disable " + title + ":").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("\nX: Disabled").m_130940_(ChatFormatting.RED).m_7220_(Component.m_237113_("\nO: Enabled").m_130940_(ChatFormatting.GREEN))));
    }

    /**
     * changes sort direction and rebuilds page
     */
    protected void toggleSortDirection() {
        data.sortAscendingWorld = !data.sortAscendingWorld;
        rebuildScrollableContent();
    }

    /**
     * changes sort mode
     */
    protected void cycleSortMode() {
        data.currentSortMain[sort_index] = data.currentSortMain[sort_index].next();
        rebuildScrollableContent();
    }

    /**
     * logic open or close all namespace and eventTab changes data for the page and rebuild
     * the actual logic is open all or close all
     */
    protected void openAll() {
        if(isAllOpen) {
            // replaceAll changes only keys already in the maps. A namespace or event that was
            // never toggled has no entry, so getOrDefault keeps it closed.
            data.namespaceOpenState.replaceAll((s, v) -> false);
            data.eventOpenState.replaceAll((s, v) -> false);
        } else {
            data.namespaceOpenState.replaceAll((s, v) -> true);
            data.eventOpenState.replaceAll((s, v) -> true);
        }
        rebuildScrollableContent();
    }

    /**
     * logic open default or most music or alphabetical
     * the actual logic is sort events based on type
     * @param list the list of the events
     * @return the sorted list of the events
     */
    private List<ResourceLocation> sortEvent(List<ResourceLocation> list) {
        // Only ALPHABETICAL and MOST_MUSIC reorder events. Any other mode, MOST_EVENT included,
        // keeps the filtered order.
        switch (data.currentSortMain[sort_index]) {
            case ALPHABETICAL:
                return list.stream().sorted(Comparator.comparing(ResourceLocation::m_135815_)).collect(Collectors.toList());
            case MOST_MUSIC:
                // Sorted ascending by music count and then reversed, so the most music comes
                // first; equal counts end up in reverse input order.
                List<ResourceLocation> newList = list.stream()
                        .sorted(Comparator.comparingInt(
                                event -> MusicController_k.MAIN_CONFIG.getMusicEventCache(event).getMusics().size()
                        )).collect(Collectors.toList());
                // Reverse the list to get most first
                Collections.reverse(newList);
                return newList;
        }
        /* default */
        return list;
    }

    /**
     * logic open default or most events or alphabetical
     * the actual logic is sort namespace based on type
     * @param set the list of the namespace
     * @return the sorted list of the namespace
     */
    protected List<String> sortNamespace(Set<String> set) {
        List<String> list = new ArrayList<>(set);
        // Only ALPHABETICAL and MOST_EVENT reorder namespaces; other modes keep the set's
        // iteration order.
        switch (data.currentSortMain[sort_index]) {
            case ALPHABETICAL:
                Collections.sort(list);
                return list;
            case MOST_EVENT:
                list.sort(Comparator.comparingInt(
                        namespace -> MusicController_k.MAIN_CONFIG.getNamespace(namespace).getNamespaceMusicEvents().size()
                ));
                Collections.reverse(list);
                return list;
        }
        /* default */
        return list;
    }



    /**
     * the main render
     * renders the screen
     * @param graphics            the current rendering graphics object
     * @param mouseX              the {@code int} X position of the mouse cursor
     * @param mouseY              the {@code int} Y position of the mouse cursor
     * @param partialTick         the fractional progress towards the next game tick
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Enabling scissor (clipping) for the list rendering area
        graphics.m_280588_(0, 35 + data.tabs_y, f_96543_, data.tabs_y + f_96544_);

        // Rows are drawn inside the clip set just above, so rows scrolled above y 35 are hidden.
        // The search bar lies above 35 as well, so it is cut off here and drawn again from widgets
        // below.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // normal buttons should render after child
        graphics.m_280618_();

        // Second pass over the search bar widgets after clipping ends, so they show above the list
        // area.
        for(AbstractWidget widget : widgets)
        {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        
        // Render Scrollbar
        renderScrollBar(graphics);
    }

    /**
     * renders a scroller similar to real game but only to up down minimal design
     * @param graphics the current rendering graphics object
     */
    private void renderScrollBar(GuiGraphics graphics) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return; // No need for a scrollbar

        int scrollbarHeight = f_96544_ - 35 - 20;
        // Thumb size follows the visible share, clamped to at least 32: 185 / 400 × 185 gives 85.
        // maxScroll > 0 above ensures contentHeight is not 0 here.
        int thumbHeight = (int) Mth.m_14036_((float) scrollbarHeight / contentHeight * scrollbarHeight, 32, scrollbarHeight);
        // Maps offset 0..maxScroll onto 35..35 + (track − thumb). With track 185 and thumb 85,
        // offset 107.5 of 215 puts the thumb top at 85.
        int thumbY = 35 + (int) ((data.scroll_data[scroll_index] / maxScroll) * (scrollbarHeight - thumbHeight));
        int thumbX = f_96543_ - 10 - 6;

        graphics.m_280509_(thumbX, 35, thumbX + 6, f_96544_ - 20, 0x80000000);

        graphics.m_280509_(thumbX, thumbY, thumbX + 6, thumbY + thumbHeight, 0x80FFFFFF);
    }

    /**
     * wheel scroll
     * @param mouseX             the current {@code int} x position of the mouse
     * @param mouseY             the current {@code int} y position of the mouse
     * @param amount             the forwards or backwards amount scrolled
     * @return if the event is handled
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            // 10 px per wheel unit, clamped to 0..maxScroll. A positive amount lowers the offset
            // toward the top. Rows carry their y position, hence the rebuild.
            data.scroll_data[scroll_index] = Mth.m_14008_(data.scroll_data[scroll_index] - amount * 10, 0, maxScroll);
            rebuildScrollableContent();
            return true;
        }
        return false;
    }

    /**
     * scroll bar click down
     * @param mouseX           the {@code double} X position of the mouse cursor
     * @param mouseY           the {@code double} Y position of the mouse cursor
     * @param button           the button that was clicked
     * @return if the event is handled
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int scrollbarX = f_96543_ - 10 - 6;
            // Check if click is within scrollbar area
            if (mouseX >= scrollbarX && mouseX < scrollbarX + 6) {
                isDraggingScrollBar = true;
                // Zero deltas are fine because the drag handler uses only mouseY, so the thumb
                // jumps to the cursor at once.
                m_7979_(mouseX, mouseY, button, 0, 0); // Call drag immediately
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * scroll bar click release
     * @param mouseX         the {@code double} X position of the mouse cursor
     * @param mouseY         the {@code double} Y position of the mouse cursor
     * @param button         the button that was released
     * @return if the event is handled
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Only releasing button 0 ends the drag.
        if (button == 0) isDraggingScrollBar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * scroll bar click drag
     * @param mouseX         the {@code double} mouse X position
     * @param mouseY         the {@code double} mouse Y position
     * @param button         the mouse button
     * @param dragX         the {@code double} mouse X position move
     * @param dragY         the {@code double} mouse Y position move
     * @return if the event is handled
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDraggingScrollBar) {
            int scrollbarHeight = f_96544_ - 35 - 20;
            int maxScroll = getMaxScroll();

            if (scrollbarHeight < contentHeight) {
                int thumbHeight = (int) Mth.m_14036_((float) scrollbarHeight / contentHeight * scrollbarHeight, 32, scrollbarHeight);
                int trackableHeight = scrollbarHeight - thumbHeight;

                if (trackableHeight > 0) {
                    // Centres the thumb on the cursor. With thumb 85 and track 100, mouseY 127.5
                    // gives clickY 50, which is 50 %, or offset 107.5 of 215.
                    double clickY = mouseY - (35 + thumbHeight / 2.0);
                    double percentage = Mth.m_14008_(clickY / trackableHeight, 0.0, 1.0);
                    data.scroll_data[scroll_index] = percentage * maxScroll;
                }
            } else {
                // Content fits on screen, so the offset is pinned to 0.
                data.scroll_data[scroll_index] = 0;
            }
            rebuildScrollableContent();
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * closes the screen
     * stops the currently playing preview sound
     * and goes to the parent screen
     */
    @Override
    public void m_7379_() {
        // Stops the preview before returning to parent, so it does not keep playing after this
        // screen is left.
        stop(); // Stop test sound on GUI close
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }
}
