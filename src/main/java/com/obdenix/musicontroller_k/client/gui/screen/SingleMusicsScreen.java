/*
 * Builds the scrollable list for the single-music controller, with one row of widgets per global
 * music entry that edits that entry in place. The constructor snapshots the global musics into
 * cache and groups them by namespace into map_view. Each rebuild clears the widgets, re-adds the
 * search bar and lays rows top-down in one of two views. The namespace view shows collapsible
 * namespace headers with their filtered musics. The flat view shows every music that passes
 * shouldDisplayMusic. Search text, filter, sort mode, scroll offset and open namespaces live in
 * the shared ScreenDataM, read through the scroll_index, search_index and sort_index slots set in
 * the constructor.
 */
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
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCacheGlobal;
import com.obdenix.musicontroller_k.core.MusicControllerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class SingleMusicsScreen extends MusicControllerScreen  {
    /**
     * Snapshot taken when the screen is built; musics added to the global config later appear only
     * in a new screen instance.
     */
    List<SingleMusicCacheGlobal> cache = new ArrayList<>(MusicController_k.SINGLE_CONFIG.getMusics_global().values());
    /**
     * Keys are pre-filled from the listed namespaces so the grouping loop below can append into
     * them.
     */
    Map<String,List<SingleMusicCacheGlobal>> map_view = new HashMap<>();

    public SingleMusicsScreen(Screen parent, ScreenDataM data) {
        super(parent, data, Component.m_237113_("Single Music Controller"));
        for (String listNamespace : MusicController_k.MAIN_CONFIG.listNamespaces()) {
            map_view.put(listNamespace,new ArrayList<>());
        }
        for (SingleMusicCacheGlobal singleMusicCacheGlobal : cache) {
            ResourceLocation location = ResourceLocation.parse(singleMusicCacheGlobal.getResource());
            // A music whose namespace is not a key gets a throwaway list from getOrDefault, so it
            // never appears in the namespace view, though the flat view still lists it.
            map_view.getOrDefault(location.m_135827_(),new ArrayList<>()).add(singleMusicCacheGlobal);
        }

        // These indices pick this screen's slot in the shared per-screen arrays of ScreenDataM, so
        // its search and sort settings stay apart from other screens.
        scroll_index = Enums_k.Scroll.single_controller.get();
        search_index = 1;
        sort_index = 1;

    }

    @Override
    protected void m_7856_() {
        // Runs the inherited setup first, then stop(), then lays out the rows through
        // rebuildScrollableContent.
        super.m_7856_();
        stop();
        rebuildScrollableContent();
    }

    @Override
    protected int buildNamespaceRow(int y, String namespace, boolean isOpen) {
        int x = MusicControllerLayout_k.TREE_START_X;
        int HEIGHT = 20;
        // The label prefix "v " or "> " shows the open state; clicking flips the stored state and
        // rebuilds, so the arrow and the child rows update together.
        this.m_142416_(new AlignedButton(x, y, 150, HEIGHT, Component.m_237113_((isOpen ? "v " : "> ") + namespace), (b) -> {
            this.data.namespaceOpenState.put(namespace, !isOpen);
            this.rebuildScrollableContent();
        }, AlignedButton.HorizontalAlignment.LEFT));
        // Matches the fixed 24-pixel step that rebuildScrollableContent adds to totalHeight for
        // each header.
        return 24;
    }

    /**
     * Filter used only by the flat view. An empty search shows everything, and the keyword
     * "ambient_musics_k" limits the list to ambient entries whatever filter is selected.
     */
    private boolean shouldDisplayMusic(SingleMusicCacheGlobal music, String lowerSearchText) {
        if (lowerSearchText.isEmpty()) return true;

        if(lowerSearchText.equals("ambient_musics_k")){
            return music instanceof AmbientMusicCache;
        }else {
            String musicResource = music.getResource().toLowerCase();
            return switch (data.currentSearchFilter[search_index]) {
                case SOUND -> musicResource.contains(lowerSearchText);
                case NAMESPACE -> {
                    // Only the part before the first colon is searched, so "minecraft:music.game"
                    // is matched as "minecraft"; a resource without a colon never matches.
                    int colonIndex = musicResource.indexOf(':');
                    if (colonIndex != -1) {
                        String namespace = musicResource.substring(0, colonIndex);
                        yield namespace.contains(lowerSearchText);
                    }
                    yield false;
                }
                case EVENT ->
                        music.getEvents().stream().anyMatch(event -> event.toLowerCase().contains(lowerSearchText));
                // Any other filter value shows every music.
                default -> true;
            };
        }

    }
    @Override
    protected void rebuildScrollableContent() {
        // All widgets are removed and rebuilt each time, so every toggle, search or sort change
        // re-creates the full list.
        this.m_169413_();
        addSearchBar();
        // Rows start at y 35 and move up by the stored scroll offset, so a scroll of 50 puts the
        // first row at y -15.
        int yPos = 35 - (int)data.scroll_data[this.scroll_index];
        int totalHeight = 0;
        // Sets the shared static indent to 5% of the screen width before any row reads it; a
        // 400-wide screen gives 20.
        MusicControllerLayout_k.TREE_START_X = (int)(this.f_96543_ * 0.05F);
        String lowerSearchText = (this.data.searchText[this.search_index]).toLowerCase();
        if (this.data.isNamespaceView) {
            Set<String> namespaces = MusicController_k.MAIN_CONFIG.listNamespaces();
            List<String> sortedNamespaces = this.sortNamespace(namespaces);
            if (!this.data.sortAscendingWorld) {
                Collections.reverse(sortedNamespaces);
            }

            for(String namespace : sortedNamespaces) {
                boolean namespaceMatches = namespace.toLowerCase().contains(lowerSearchText);
                // With an empty search, contains("") is true. SOUND then keeps every music, EVENT
                // keeps only musics with at least one event, and NAMESPACE keeps all of them.
                List<SingleMusicCacheGlobal> visibleMusics = this.map_view.getOrDefault(namespace, new ArrayList<>())
                        .stream()
                        .filter(music -> {
                            boolean soundMatches = music.getResource().toLowerCase().contains(lowerSearchText);
                            // SOUND keeps musics whose resource contains the text, EVENT keeps
                            // those with an event containing it, and NAMESPACE keeps the whole
                            // namespace. Any other filter drops every music here.
                            if (this.data.currentSearchFilter[this.search_index] == Enums.SearchFilter.SOUND && soundMatches) {
                                return true;
                            } else{
                                boolean hasMatchingEvent = music.getEvents().stream()
                                        .anyMatch(event -> event.toLowerCase().contains(lowerSearchText));
                                if (this.data.currentSearchFilter[this.search_index] == Enums.SearchFilter.EVENT && hasMatchingEvent) return true;
                            }
                            return this.data.currentSearchFilter[this.search_index] == Enums.SearchFilter.NAMESPACE;
                        })
                        .collect(Collectors.toList());
                // The collected list is new, so reversing it leaves map_view's lists in their
                // original order.
                visibleMusics = sortMusic(visibleMusics);
                if (!this.data.sortAscendingWorld) {
                    Collections.reverse(visibleMusics);
                }

                // A header is shown only when at least one music survives. Under the NAMESPACE
                // filter, the namespace name itself must also contain the search text.
                if ((this.data.currentSearchFilter[this.search_index] != Enums.SearchFilter.NAMESPACE || namespaceMatches) && !visibleMusics.isEmpty()) {
                    // Namespaces never toggled are absent from the map and start closed.
                    boolean isNamespaceOpen = this.data.namespaceOpenState.getOrDefault(namespace, false);
                    yPos += this.buildNamespaceRow(yPos, namespace, isNamespaceOpen);
                    // The header counts toward totalHeight even when the namespace is closed, so
                    // closed namespaces still take scroll space.
                    totalHeight += 24;
                    if (isNamespaceOpen) {
                        for(SingleMusicCacheGlobal value : visibleMusics) {
                            if(value instanceof AmbientMusicCache ambientMusicCache){
                                yPos += this.buildSoundRowAmbient(yPos,ambientMusicCache);
                            }else {
                                yPos += this.buildSoundRow(yPos,value);
                            }
                            totalHeight += 24;
                        }
                    }

                }
            }
        } else {
            // copy so reversing does not change the order of the cache itself
            List<SingleMusicCacheGlobal> sortedMusics  = new ArrayList<>(sortMusic(cache));
            if (!this.data.sortAscendingWorld) {
                Collections.reverse(sortedMusics);
            }

            for(SingleMusicCacheGlobal value : sortedMusics) {
                if (this.shouldDisplayMusic(value, lowerSearchText)) {
                    if(value instanceof AmbientMusicCache ambientMusicCache){
                        yPos += this.buildSoundRowAmbient(yPos,ambientMusicCache);
                    }else {
                        yPos += this.buildSoundRow(yPos,value);
                    }
                    totalHeight += 24;
                }
            }
        }

        // Total row height used by the inherited scrolling, 24 per visible header or music row.
        this.contentHeight = totalHeight;
    }
    /**
     * Widgets are placed left to right from TREE_START_X + 15. With TREE_START_X 20, x runs 35,
     * 115, 140, 170, 275, 385, 422, 475, and the name label is drawn at 500. Returns 24, or 0 for
     * a null music, and that value feeds yPos.
     */
    protected int buildSoundRow(int y, SingleMusicCacheGlobal music) {
        if(music == null) return 0;
        int HEIGHT = 20;int WIDTH = 20;

        int x = MusicControllerLayout_k.TREE_START_X + 15;

        ResourceLocation location = ResourceLocation.parse(music.getResource());
        // Keeps only the last path segment, so "minecraft:music/game/calm1" gives "calm1"; with no
        // '/', lastIndexOf is -1 and the whole path is kept.
        String soundName = location.m_135815_().substring(location.m_135815_().lastIndexOf('/') + 1);

        SingleMusicCache default_values = MusicController_k.GLOBAL_CACHE.getDefaultValues(music.getResource());


        Set<String> events = this.data.single_musics_events.get(music.getResource());
        // A missing entry gets a fresh empty set that is not stored back in data.
        if(events == null) events = new HashSet<>();

        {/* Toggle Button Activate - De-Activate */
            this.m_142416_(Button.m_253074_(this.getToggleComponentAc(music.isActive()), action -> {
                music.setActive(!music.isActive());
                this.resetContentToggle(music.isActive(),music.getResource(),false);
            }).m_252987_(x, y, 80, HEIGHT).m_257505_(this.getToolTipToggleAC(" this " + soundName + " music:")).m_253136_()); x += 80;

            /* Toggle Button Enable - Disable */
            this.m_142416_(Button.m_253074_(ScreenUtils_k.getToggleComponentXO(!music.isDisabled()), action -> {
                music.setDisabled(!music.isDisabled());
                // The new disabled flag is passed as the "active" argument with disabledMode true,
                // so the log reads Disabled or Enabled.
                this.resetContentToggle(music.isDisabled(),music.getResource(),true);
            }).m_252987_(x, y, WIDTH, HEIGHT).m_257505_(this.getToolTipToggle(" this " + soundName + " music as only from this event:")).m_253136_());
            x += WIDTH + 5;
        }
        /* Preview Play Button */
        this.m_142416_(Button.m_253074_(Component.m_237113_("▶"), (btn) -> this.playTestSound(music, location)).m_252987_(x, y, 20, HEIGHT).m_257505_(Tooltip.m_257550_(Component.m_237113_("Preview this sound press again to stop.\nglobal uses its own sound only and here its applied for the test."))).m_253136_());
        x += 20 + 10;

        /* Volume Control */
        this.m_142416_(new VolumeSlider(x, y,100, 20, Component.m_237119_(), music.getVolume(), slider -> music.setVolume((float)slider.getValue())));
        x += 100 + 5;

        /* Pitch Control */
        double initialPitch = music.getPitch() < 0.5F ? 0.49 : music.getPitch();
        // Moving the slider to 0.49 or lower stores -1 rather than 0.49, so the floor means
        // "inherit" and not an actual pitch.
        this.m_142416_(new GenericSlider(x, y, 100, 20,0.49, 2, 0.01F, initialPitch, value -> music.setPitch(value <= 0.49 ? -1 : (float)value.doubleValue()), value -> value <= 0.49 ? Component.m_237113_("Inherit") : Component.m_237113_(String.format("%.2fx", value)), Component.m_237113_("DEFAULT VALUE : " + default_values.getPitch() + "\nBelow 0.49 for default"))); x += 100 + 10;

        /* Weight Control */
        this.createIntegerEditBox(x, y, String .valueOf(music.getWeight()),music::setWeight,default_values.getWeight()); x += 32 + 5;


        /* Advanced Settings */
        Set<String> changedEvents = this.data.state_changed_events.get(music.getResource());
        if(changedEvents == null) changedEvents = new HashSet<>();
        // An AssignEventsScreen is built eagerly for each row during each rebuild, with the
        // music's current event sets or empty ones.
        this.buildAdvancedSettingsButton(x, y,new AssignEventsScreen(this.parent,this.data,music,this.data.available_events,events,changedEvents),Component.m_237113_("Open Events Settings for this music, use this setting to add musics into the other events easily, and once added they will be shown in MainController if you checkout the event, for event specific setting.")); x += 48 + 5;


        /* Add to Playlist Button */
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), (btn) -> {
        // The target playlist is read at click time. The tooltip text is captured at build time
        // and can show an older name until the next rebuild.
        String activeTarget = MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist;
            List<AmbientMusicCache> targetList = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(activeTarget);
            // If no playlist has that name, the click does nothing; otherwise a favouriteCopy is
            // appended, so adding the same music twice adds two entries.
            if (targetList != null) {targetList.add(music.favouriteCopy());
                MusicController_k.LOGGER_K.SendToLoggerInfo("Added " + music.getResource() + " to playlist: " + activeTarget, ChatFormatting.GREEN);}}).m_252987_(x, y, 20, HEIGHT).m_257505_(Tooltip.m_257550_(Component.m_237113_("Add this music to your currently selected Playlist (").m_7220_(Component.m_237113_(MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist).m_130940_(ChatFormatting.GOLD)).m_130946_(")."))).m_253136_());

        // Copied into a final local because the draw lambda cannot capture the reassigned x.
        int finalX = x;
        this.m_169394_((graphics,mouseX,mouseY,partialTick) -> graphics.m_280488_(this.f_96547_, soundName, finalX + 20 + 5, y + 10 - 4, 0xAAAAAA));

        return 24;}
    protected Component getToggleComponentAc(boolean isActive){
        if(isActive)
            return Component.m_237113_("Deactivate").m_130940_(ChatFormatting.RED);
        return Component.m_237113_("Activate").m_130940_(ChatFormatting.GREEN);
    }
    /**
     * Logs the new state, then rebuilds so the toggle labels and tooltips match the changed flags.
     */
    protected void resetContentToggle(boolean active, String name,boolean disabledMode){
        MusicController_k.LOGGER_K.SendToLoggerInfo(name + " is " + (disabledMode ? active ? "Disabled": "Enabled" : active ? "Active" : "De-Active") + ".",ChatFormatting.WHITE);
        this.rebuildScrollableContent();
        // The client reference must be non-null for the call below.
        assert this.f_96541_ != null;
        this.f_96541_.m_91397_().m_120186_();
    }
    private void createIntegerEditBox(int atX, int atY, String initialValue, Consumer<Integer> onValueChange,int defaultValue) {
        EditBox editBox = new EditBox(this.f_96547_, atX, atY, 32, 20, Component.m_237119_());
        editBox.m_94144_(initialValue);
        // Accepts only an optional leading minus followed by digits, so letters are rejected while
        // typing.
        editBox.m_94153_(s -> s.isEmpty() || s.matches("-?\\d*"));
        editBox.m_94151_(newValue -> {
            try {
                // Partial input such as "-" or "", and values beyond int range such as
                // "99999999999", fail to parse and are ignored, leaving the previous weight in
                // place.
                onValueChange.accept(Integer.parseInt(newValue));
            } catch (NumberFormatException ignored) {}
        });
        editBox.m_257544_(Tooltip.m_257550_(Component.m_237113_("set weight for this music this weight will be global.\nDEFAULT VALUE : " + defaultValue)));
        this.m_142416_(editBox);
    }
    protected Tooltip getToolTipToggleAC(String name){
        MutableComponent header = Component.m_237113_("Activate or Deactivate " + name + ":");
        return Tooltip.m_257550_(header.m_130940_(ChatFormatting.WHITE)
                .m_7220_(Component.m_237113_("\nX: De-Active - this setting will be passed local main configurations for each event will be used.").m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_("\nO: Active - this setting will be used as global for each event containing this music, for example same volume you set here will be used everywhere for this music.").m_130940_(ChatFormatting.GREEN))));
    }



    /**
     * Alphabetical mode returns a new list sorted case-insensitively by formatted sound name. Any
     * other mode returns the same list instance, which callers copy before reversing it.
     */
    private List<SingleMusicCacheGlobal> sortMusic(List<SingleMusicCacheGlobal> list) {
        if (this.data.currentSortMain[sort_index] == Enums.SortModeMain.ALPHABETICAL) {
            return list.stream()
                    .sorted(Comparator.comparing((m) -> MusicControllerManager.formatSoundName(m.getResource()).getString().trim(), String.CASE_INSENSITIVE_ORDER))
                    .collect(Collectors.toList());
        } else {
            return list;
        }
    }
    @Override
    protected void cycleSortMode() {
        // DEFAULT and ALPHABETICAL alternate, and any other mode falls back to DEFAULT.
        if (this.data.currentSortMain[sort_index] == Enums.SortModeMain.DEFAULT) {
            this.data.currentSortMain[sort_index] = Enums.SortModeMain.ALPHABETICAL;
        } else if (this.data.currentSortMain[sort_index] == Enums.SortModeMain.ALPHABETICAL) {
            this.data.currentSortMain[sort_index] = Enums.SortModeMain.DEFAULT;
        } else {
            this.data.currentSortMain[sort_index] = Enums.SortModeMain.DEFAULT;
        }
        this.rebuildScrollableContent();
    }
    @Override
    protected void openAll() {
        // isAllOpen decides whether to close or open every namespace. replaceAll changes only
        // namespaces already in the map, so ones never toggled stay closed.
        if (this.isAllOpen) {
            this.data.namespaceOpenState.replaceAll((k, v) ->false);
        } else {
            this.data.namespaceOpenState.replaceAll((k, v) ->true);
        }
        this.rebuildScrollableContent();
    }
}
