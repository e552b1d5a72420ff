/*
 * Builds a screen that lists every playlist from MusicController_k.PLAYLIST_CONFIG and lets the
 * player create, activate, delete and expand them, and reorder, copy and preview tracks. rebuildUI
 * lays out the fixed header widgets and then calls rebuildList, which recomputes the filtered,
 * sorted playlist order and bakes the current scroll offset into each row button's position. The
 * mouse handlers forward clicks and releases to those row buttons themselves, because the buttons
 * are never registered with the screen. They also keep a TreeSet of selected track indices that
 * drag-and-drop and the clipboard keys act on. The render method repeats rebuildList's filter,
 * sort and spacing, so that the drawn text lines up with the buttons.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;
import com.obdenix.musicontroller_k.configs.PlaylistConfig;
import com.obdenix.musicontroller_k.configs.cache.AmbientMusicCache;
import com.obdenix.musicontroller_k.core.BackgroundAmbientManager;
import com.obdenix.musicontroller_k.core.MusicControllerManager;
import com.obdenix.musicontroller_k.core.PreviewSoundInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class PlaylistEditorScreen extends Screen {

    /**
     * Handed to the advanced track screen and used when the editor closes.
     */
    private final Screen parent;
    /**
     * Holds the search text and sort settings, which survive rebuildUI and are shared with
     * AdvancedMusicAmbientScreen.
     */
    private final ScreenDataM data;

    /**
     * Filled on each rebuildUI. These widgets go through m_142416_, unlike the row buttons.
     */
    private final List<AbstractWidget> headerWidgets = new ArrayList<>();
    /**
     * Per-row buttons, positioned for the current scrollAmount. They are drawn and clicked only
     * through this list, so they must be rebuilt whenever the scroll or the playlist data changes.
     */
    private final List<AbstractWidget> rowButtons = new ArrayList<>();

    /**
     * Pixel offset of the list, kept between 0 and getMaxScroll().
     */
    private double scrollAmount = 0;
    private boolean isDraggingScrollBar = false;
    /**
     * Total pixel height of all playlist and track rows, found by rebuildList and independent of
     * scrollAmount.
     */
    private int contentHeight = 0;

    private EditBox searchBox;
    private EditBox newPlaylistNameBox;

    // --- Clipboard & Drag State ---
    private static final List<AmbientMusicCache> clipboardTracks = new ArrayList<>();
    /**
     * Static like the clipboard, so a cut made in one editor instance can be pasted in another.
     * When true the clipboard holds the original objects rather than copies.
     */
    private static boolean isCutAction = false;

    /**
     * Indices into the expanded playlist's track list. A TreeSet keeps them sorted and free of
     * duplicates. Any structural change to that list clears them, because they would then point at
     * other tracks.
     */
    private final Set<Integer> selectedTracks = new TreeSet<>();
    /**
     * Anchor for range selection and the paste position. -1 means no anchor.
     */
    private int lastSelectedIndex = -1;
    private boolean isDraggingTracks = false;
    private boolean canDragTrack = false; // Stops drag-start if clicking a button
    /**
     * Gap index (0 to currentTrackCount) where a drag would drop, so it can be one past the last
     * track.
     */
    private int hoverIndex = -1;
    /**
     * Screen y of the expanded playlist's first track row, or -1 when no playlist is expanded.
     * Click and drag hit tests use it.
     */
    private int currentTrackStartY = -1;
    /**
     * Number of track rows under currentTrackStartY, each 24 pixels high.
     */
    private int currentTrackCount = 0;

    public PlaylistEditorScreen(Screen parent, ScreenDataM data) {
        super(Component.m_237113_("Master Playlist Editor"));
        this.parent = parent;
        this.data = data;
    }

    /**
     * Runs the superclass hook first, then builds all widgets from the current config.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        rebuildUI();
    }

    /**
     * Called again after every header toggle, so it clears headerWidgets and calls m_169413_
     * before re-adding everything. Otherwise widgets would stack up on each rebuild.
     */
    private void rebuildUI() {
        headerWidgets.clear();
        this.m_169413_();

        int currentX = 20;
        int currentY = 15;

        // Flipping playlist mode also recomputes BackgroundAmbientManager.ACTIVE_CONFIG, so
        // playback follows the new mode. The rebuild refreshes the On/Off label.
        Button modeBtn = Button.m_253074_(Component.m_237113_("Playlist Mode: ").m_7220_(ScreenUtils_k.getToggleComponentOAF(MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive)), b -> {
            MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive = !MusicController_k.PLAYLIST_CONFIG.isPlaylistModeActive;
            BackgroundAmbientManager.ACTIVE_CONFIG = BackgroundAmbientManager.getActiveConfig();
            rebuildUI();
        }).m_252987_(currentX, currentY, 130, 20).m_253136_();
        currentX += 135;

        searchBox = new EditBox(this.f_96547_, currentX, currentY, 150, 20, Component.m_237119_());
        searchBox.m_257771_(Component.m_237113_("Search Playlists..."));
        searchBox.m_94144_(data.searchTextPlaylist);
        // Every keystroke stores the text in data and refilters the list right away.
        searchBox.m_94151_(s -> { data.searchTextPlaylist = s; rebuildList(); });
        currentX += 155;

        // next() steps through the sort modes. rebuildUI is needed so that the button label shows
        // the new mode.
        Button sortBtn = Button.m_253074_(Component.m_237113_("Sort: " + data.currentSortPlaylist.display), b -> {
            data.currentSortPlaylist = data.currentSortPlaylist.next(); rebuildUI();
        }).m_252987_(currentX, currentY, 120, 20).m_253136_();
        currentX += 125;

        Button dirBtn = Button.m_253074_(Component.m_237113_(data.sortAscendingPlaylist ? "▲" : "▼"), b -> {
            data.sortAscendingPlaylist = !data.sortAscendingPlaylist; rebuildUI();
        }).m_252987_(currentX, currentY, 20, 20).m_253136_();
        currentX += 30;

        // Shows the currently active playlist in the header
        int finalCurrentX = currentX;
        // finalCurrentX is an effectively final copy for the lambda. The label reads the config on
        // every frame, so it stays current between rebuilds.
        this.m_169394_((gfx, mx, my, pt) -> {
            gfx.m_280488_(this.f_96547_, "Currently Playing: " + MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist, finalCurrentX, 21, 0x55FF55);
        });

        // Add new playlist tools
        currentX = 20; currentY += 25;
        newPlaylistNameBox = new EditBox(this.f_96547_, currentX, currentY, 150, 20, Component.m_237119_());
        newPlaylistNameBox.m_257771_(Component.m_237113_("New Playlist Name"));
        currentX += 155;
        Button createBtn = Button.m_253074_(Component.m_237113_("Create"), b -> {
            String name = newPlaylistNameBox.m_94155_().trim();
            // The name is trimmed and must be non-empty and not already a key. A duplicate or
            // blank name does nothing and leaves the text box as it is.
            if (!name.isEmpty() && !MusicController_k.PLAYLIST_CONFIG.userPlaylists.containsKey(name)) {
                MusicController_k.PLAYLIST_CONFIG.userPlaylists.put(name, new ArrayList<>());
                MusicController_k.PLAYLIST_CONFIG.metadata.put(name, new PlaylistConfig.PlaylistMeta());
                // Making the new playlist lastEditedPlaylist expands it, and the selection is
                // cleared because its indices belonged to the previously expanded list.
                MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist = name;
                newPlaylistNameBox.m_94144_("");
                selectedTracks.clear();
                rebuildList();
            }
        }).m_252987_(currentX, currentY, 60, 20).m_253136_();

        this.m_142416_(modeBtn); headerWidgets.add(modeBtn);
        this.m_142416_(searchBox); headerWidgets.add(searchBox);
        this.m_142416_(sortBtn); headerWidgets.add(sortBtn);
        this.m_142416_(dirBtn); headerWidgets.add(dirBtn);
        this.m_142416_(newPlaylistNameBox); headerWidgets.add(newPlaylistNameBox);
        this.m_142416_(createBtn); headerWidgets.add(createBtn);

        rebuildList();
    }

    /**
     * Lists run from y 80. Each playlist header takes 26 pixels and each track of the expanded
     * playlist takes 24. m_88315_ uses the same numbers, so changing one side means changing the
     * other.
     */
    private void rebuildList() {
        rowButtons.clear();
        currentTrackStartY = -1;
        currentTrackCount = 0;

        List<String> names = new ArrayList<>(MusicController_k.PLAYLIST_CONFIG.getPlaylistNames());

        if (!data.searchTextPlaylist.isEmpty()) {
            // Case-insensitive substring match: "amb" keeps "Ambient Night".
            names.removeIf(n -> !n.toLowerCase().contains(data.searchTextPlaylist.toLowerCase()));
        }

        names.sort((a, b) -> {
            PlaylistConfig.PlaylistMeta metaA = MusicController_k.PLAYLIST_CONFIG.metadata.get(a);
            PlaylistConfig.PlaylistMeta metaB = MusicController_k.PLAYLIST_CONFIG.metadata.get(b);
            int res = 0;
            switch (data.currentSortPlaylist) {
                case NAME -> res = a.compareToIgnoreCase(b);
                case TRACKS -> res = Integer.compare(MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(a).size(), MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(b).size());
                case CREATED -> res = Long.compare(metaA.dateCreated, metaB.dateCreated);
                case EDITED -> res = Long.compare(metaA.lastEdited, metaB.lastEdited);
                case PLAYED -> res = Long.compare(metaA.lastPlayed, metaB.lastPlayed);
            }
            // Descending order is made by negating the comparison result, so the NAME, TRACKS and
            // date modes all flip the same way.
            return data.sortAscendingPlaylist ? res : -res;
        });

        // Button y positions are fixed at build time, so every scroll change has to call
        // rebuildList again.
        int yPos = 80 - (int) scrollAmount;
        int rightAlign = this.f_96543_ - 30;

        for (String plName : names) {
            // Only the playlist named by lastEditedPlaylist is expanded, so at most one track list
            // is shown and selectedTracks always refers to it.
            boolean isExpanded = plName.equals(MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist);
            boolean isPlaying = plName.equals(MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist);

            Button expandBtn = Button.m_253074_(Component.m_237113_(isExpanded ? "▼" : "▶"), b -> {
                // Collapsing keeps the selection, while expanding another playlist clears it. Both
                // reset the range anchor.
                if (isExpanded) MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist = "";
                else { MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist = plName; selectedTracks.clear(); }
                lastSelectedIndex = -1;
                rebuildList();
            }).m_252987_(20, yPos, 20, 20).m_253136_();

            Button playBtn = Button.m_253074_(Component.m_237113_(isPlaying ? "Playing" : "Activate").m_130940_(isPlaying ? ChatFormatting.GREEN : ChatFormatting.WHITE), b -> {
                MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist = plName;
                // Activation records lastPlayed, which the PLAYED sort uses. It then restarts
                // BackgroundAmbientManager and resets linerNumber to 0, so the new playlist plays
                // from its start.
                MusicController_k.PLAYLIST_CONFIG.metadata.get(plName).lastPlayed = System.currentTimeMillis();
                lastSelectedIndex = -1;
                BackgroundAmbientManager.stopTrack();
                BackgroundAmbientManager.init();
                BackgroundAmbientManager.PLAYLIST_CONFIG.linerNumber = 0;
                rebuildUI(); // Rebuild to refresh the "Currently Playing" text in the header
            }).m_252987_(rightAlign - 155, yPos, 70, 20).m_253136_();

            Button deleteBtn = Button.m_253074_(Component.m_237113_("Delete").m_130940_(ChatFormatting.RED), b -> {
                // Refuses to delete the last remaining playlist or the one named "Default". Any
                // reference to a removed playlist falls back to "Default".
                if (MusicController_k.PLAYLIST_CONFIG.userPlaylists.size() > 1 && !plName.equals("Default")) {
                    MusicController_k.PLAYLIST_CONFIG.userPlaylists.remove(plName);
                    MusicController_k.PLAYLIST_CONFIG.metadata.remove(plName);
                    if (plName.equals(MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist)) {
                        MusicController_k.PLAYLIST_CONFIG.activePlayingPlaylist = "Default";
                    }
                    if (plName.equals(MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist))
                        MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist = "Default";
                    lastSelectedIndex = -1;
                    selectedTracks.clear();
                    rebuildUI();
                }
            }).m_252987_(rightAlign - 80, yPos, 60, 20).m_253136_();

            rowButtons.add(expandBtn); rowButtons.add(playBtn); rowButtons.add(deleteBtn);
            yPos += 26;

            // Records where the track rows start and how many there are, for the mouse hit tests
            // and the drop marker.
            if (isExpanded) {
                currentTrackStartY = yPos;
                List<AmbientMusicCache> tracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(plName);
                currentTrackCount = tracks.size();

                // index and track are captured per row. Each button acts on the list position it
                // was built for, and the list is rebuilt after any change so that no stale index
                // survives.
                for (int i = 0; i < tracks.size(); i++) {
                    final int index = i;
                    final AmbientMusicCache track = tracks.get(index);

                    // Removing a track shifts later indices, so the selection is cleared before
                    // rebuilding.
                    Button rmBtn = Button.m_253074_(Component.m_237113_("X").m_130940_(ChatFormatting.RED), b -> { tracks.remove(index); markEdited(plName); selectedTracks.clear(); rebuildList(); }).m_252987_(rightAlign - 20, yPos, 20, 20).m_253136_();
                    Button previewBtn = Button.m_253074_(Component.m_237113_("▶"), b -> {
                        if (this.f_96541_ != null) {
                            this.f_96541_.m_91106_().m_120405_();
                            // Plays the track's resource with its own volume and pitch through
                            // PreviewSoundInstance, after first calling m_120405_.
                            this.f_96541_.m_91106_().m_120367_(new PreviewSoundInstance(ResourceLocation.parse(track.getResource()), track.getVolume(), track.getPitch()));
                        }
                    }).m_252987_(rightAlign - 45, yPos, 22, 20).m_253136_();
                    // Inserts a copy right after the original, so that editing one later does not
                    // change the other.
                    Button dpBtn = Button.m_253074_(Component.m_237113_("+"), b -> { tracks.add(index + 1, track.copy()); markEdited(plName); selectedTracks.clear(); rebuildList(); }).m_252987_(rightAlign - 70, yPos, 22, 20).m_253136_();
                    Button advBtn = Button.m_253074_(Component.m_237113_("Adv."), b -> {
                        if (this.f_96541_ != null) {
                            this.f_96541_.m_91106_().m_120405_();
                            // Passes this screen's parent rather than this screen, together with
                            // the live track object, so edits there apply to the playlist
                            // directly.
                            this.f_96541_.m_91152_(new AdvancedMusicAmbientScreen(Component.m_237113_("Playlist Track Config"), parent, data, track, true));
                        }
                    }).m_252987_(rightAlign - 105, yPos, 30, 20).m_253136_();
                    Button dnBtn = Button.m_253074_(Component.m_237113_("▼"), b -> { if (index < tracks.size() - 1) { Collections.swap(tracks, index, index + 1); markEdited(plName); selectedTracks.clear(); rebuildList(); } }).m_252987_(rightAlign - 130, yPos, 22, 20).m_253136_();
                    // The last row's down button and the first row's up button are turned off
                    // through f_93623_, and the lambdas also check the bounds.
                    if (index == tracks.size() - 1) dnBtn.f_93623_ = false;
                    Button upBtn = Button.m_253074_(Component.m_237113_("▲"), b -> { if (index > 0) { Collections.swap(tracks, index, index - 1); markEdited(plName); selectedTracks.clear(); rebuildList(); } }).m_252987_(rightAlign - 155, yPos, 22, 20).m_253136_();
                    if (index == 0) upBtn.f_93623_ = false;

                    rowButtons.add(rmBtn); rowButtons.add(previewBtn); rowButtons.add(dpBtn); rowButtons.add(advBtn); rowButtons.add(dnBtn); rowButtons.add(upBtn);
                    yPos += 24;
                }
            }
        }
        // Example: three playlists with one expanded to four tracks gives 3*26 + 4*24 = 174.
        // Subtracting the start offset makes the value independent of scrollAmount.
        contentHeight = yPos - (80 - (int) scrollAmount);
        // Clamps after a deletion or collapse shrinks the content. The recursive call runs at most
        // once, because contentHeight does not depend on the scroll and the new value already
        // equals the maximum.
        if (scrollAmount > getMaxScroll()) { scrollAmount = getMaxScroll(); rebuildList(); }
    }

    /**
     * Stamps the playlist's lastEdited time, which the EDITED sort uses. It must be called after
     * each change to a track list.
     */
    private void markEdited(String plName) {
        MusicController_k.PLAYLIST_CONFIG.metadata.get(plName).lastEdited = System.currentTimeMillis();
    }

    /**
     * Hit tests run in a fixed order: scroll bar strip, then row buttons, then track rows, then
     * the superclass.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Reset on every press, so only a press on a track row (not on a button) can start a track
        // drag.
        canDragTrack = false;

        // The strip from f_96543_-15 to f_96543_-9 matches the 6-pixel bar drawn by
        // renderScrollBar.
        if (getMaxScroll() > 0 && mouseX >= this.f_96543_ - 15 && mouseX <= this.f_96543_ - 9 && mouseY >= 80) {
            isDraggingScrollBar = true;
            // A zero-delta drag call moves the thumb straight to the click point.
            m_7979_(mouseX, mouseY, button, 0, 0);
            return true;
        }

        if (mouseY >= 80) {
            // The row buttons are not registered children, so they have to be offered the click
            // here. Doing it before the track test lets a button win over the row under it.
            for (AbstractWidget w : rowButtons) {
                if (w.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }
            }

            if (currentTrackStartY != -1 && mouseY >= currentTrackStartY && mouseY < currentTrackStartY + (currentTrackCount * 24)) {
                // Example: rows starting at y 106 and a click at y 160 give (160-106)/24 = 2, the
                // third track.
                int clickedIndex = (int) ((mouseY - currentTrackStartY) / 24);

                // Range select adds every index between the anchor and the click without removing
                // any, and needs an existing anchor and selection.
                if (Screen.m_96638_() && !selectedTracks.isEmpty() && lastSelectedIndex != -1) {
                    int min = Math.min(lastSelectedIndex, clickedIndex);
                    int max = Math.max(lastSelectedIndex, clickedIndex);
                    for (int i = min; i <= max; i++) selectedTracks.add(i);
                } else if (Screen.m_96637_()) {
                    if (!selectedTracks.remove(clickedIndex)) selectedTracks.add(clickedIndex);
                } else {
                    // A plain click on a track that is already selected keeps the whole selection,
                    // so several tracks can be dragged together.
                    if (!selectedTracks.contains(clickedIndex)) {
                        selectedTracks.clear(); selectedTracks.add(clickedIndex);
                    }
                }
                lastSelectedIndex = clickedIndex;
                this.m_7522_(null); // the tracks, not a text box, take Ctrl+C, X and V now
                canDragTrack = true;
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * While the thumb is held, scrolling is computed from the mouse y; otherwise a drag that began
     * on a track row updates the drop gap.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDraggingScrollBar) {
            int trackHeight = this.f_96544_ - 90;
            if (trackHeight >= contentHeight) return true;
            // The thumb shrinks with the visible share of the content but never below 32 pixels.
            // Example: a track of 150 and content of 300 give a thumb of 75.
            int thumbHeight = (int) Mth.m_14036_((float) trackHeight / contentHeight * trackHeight, 32, trackHeight);
            int scrollableArea = trackHeight - thumbHeight;
            if (scrollableArea > 0) {
                // The thumb's centre follows the mouse. With the numbers above and mouseY 155,
                // (155-80-37.5)/75 = 0.5, so scrollAmount is half of getMaxScroll().
                double percentage = Mth.m_14008_((mouseY - 80 - (thumbHeight / 2.0)) / scrollableArea, 0.0, 1.0);
                scrollAmount = percentage * getMaxScroll();
                rebuildList();
            }
            return true;
        }

        if (canDragTrack && !selectedTracks.isEmpty() && mouseY >= 80 && currentTrackStartY != -1) {
            isDraggingTracks = true;
            // Adding 12 (half a row) rounds to the nearest gap. With rows starting at 106 and
            // mouseY 140, (34+12)/24 = 1, a drop before the second track. The result is then
            // clamped to 0..currentTrackCount.
            hoverIndex = (int) ((mouseY - currentTrackStartY + 12) / 24);
            if (hoverIndex < 0) hoverIndex = 0;
            if (hoverIndex > currentTrackCount) hoverIndex = currentTrackCount;
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Always ends a scroll bar drag. A finished track drag moves the selected tracks, and other
     * releases go to the row buttons.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        isDraggingScrollBar = false;

        if (isDraggingTracks) {
            String editing = MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist;
            List<AmbientMusicCache> tracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(editing);

            // The drop is ignored if the expanded playlist has vanished or the gap is out of
            // range. The drag state is still cleared.
            if (tracks != null && !selectedTracks.isEmpty() && hoverIndex >= 0 && hoverIndex <= tracks.size()) {
                List<AmbientMusicCache> dragged = new ArrayList<>();
                // Removal goes from the highest index down, so lower indices stay valid. Inserting
                // each one at the front of dragged restores the original order.
                List<Integer> sortedSelected = new ArrayList<>(selectedTracks);
                sortedSelected.sort(Collections.reverseOrder());

                for (int i : sortedSelected) {
                    dragged.add(0, tracks.get(i));
                    tracks.remove(i);
                }

                // Each removed index above the gap moves the gap up by one. Example: tracks A B C
                // D E with {0,1} selected and hoverIndex 4 give insertIndex 2, so the result is C
                // D A B E.
                int insertIndex = hoverIndex;
                for (int i : sortedSelected) { if (i < hoverIndex) insertIndex--; }
                tracks.addAll(insertIndex, dragged);

                markEdited(editing);
                selectedTracks.clear();
                // The moved tracks stay selected at their new positions, and the anchor moves to
                // the last of them.
                for (int i = 0; i < dragged.size(); i++) selectedTracks.add(insertIndex + i);
                lastSelectedIndex = insertIndex + dragged.size() - 1;
            }

            isDraggingTracks = false;
            rebuildList();
            return true;
        }

        // Forward releases to the row buttons, which are not registered as screen children
        if (mouseY >= 80) {
            for (AbstractWidget w : rowButtons) {
                if (w.m_6348_(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }

        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * The visible list height is f_96544_ minus 90. A value of 0 means everything fits, which
     * turns off the scroll bar and wheel.
     */
    private int getMaxScroll() { return Math.max(0, contentHeight - (this.f_96544_ - 90)); }

    /**
     * The list is drawn between m_280588_, which covers y 75 downward, and m_280618_. The scroll
     * bar and the header are drawn outside that pair.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        graphics.m_280588_(0, 75, this.f_96543_, this.f_96544_);

        int yPos = 80 - (int) scrollAmount;

        // The same filter and comparator as rebuildList, recomputed each frame. If they differ,
        // the text rows and the row buttons no longer match.
        List<String> names = new ArrayList<>(MusicController_k.PLAYLIST_CONFIG.getPlaylistNames());
        if (!data.searchTextPlaylist.isEmpty()) { names.removeIf(n -> !n.toLowerCase().contains(data.searchTextPlaylist.toLowerCase())); }

        names.sort((a, b) -> {
            PlaylistConfig.PlaylistMeta mA = MusicController_k.PLAYLIST_CONFIG.metadata.get(a);
            PlaylistConfig.PlaylistMeta mB = MusicController_k.PLAYLIST_CONFIG.metadata.get(b);
            int res = 0;
            switch (data.currentSortPlaylist) {
                case NAME -> res = a.compareToIgnoreCase(b);
                case TRACKS -> res = Integer.compare(MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(a).size(), MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(b).size());
                case CREATED -> res = Long.compare(mA.dateCreated, mB.dateCreated);
                case EDITED -> res = Long.compare(mA.lastEdited, mB.lastEdited);
                case PLAYED -> res = Long.compare(mA.lastPlayed, mB.lastPlayed);
            }
            return data.sortAscendingPlaylist ? res : -res;
        });

        for (String plName : names) {
            // Rows are drawn only when their top lies between y 50 and f_96544_; the row buttons
            // below use the same test.
            if (yPos > 50 && yPos < this.f_96544_) {
                graphics.m_280509_(20, yPos - 2, this.f_96543_ - 20, yPos + 24, 0x44000000);
                int trackCount = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(plName).size();
                graphics.m_280488_(this.f_96547_, plName + " (" + trackCount + " tracks)", 45, yPos + 6, 0xFFFFAA);
            }
            yPos += 26;

            // Same expansion rule and 24-pixel track spacing as rebuildList. Selected rows get a
            // blue band and brighter text.
            if (plName.equals(MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist)) {
                List<AmbientMusicCache> tracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(plName);
                for (int i = 0; i < tracks.size(); i++) {
                    if (yPos > 50 && yPos < this.f_96544_) {
                        if (selectedTracks.contains(i)) graphics.m_280509_(40, yPos - 2, this.f_96543_ - 20, yPos + 22, 0x550088FF);
                        Component niceName = MusicControllerManager.formatSoundName(tracks.get(i).getResource());
                        graphics.m_280488_(this.f_96547_, (i + 1) + ". " + niceName.getString(), 45, yPos + 6, selectedTracks.contains(i) ? 0xFFFFFF : 0xDDDDDD);
                    }
                    yPos += 24;
                }
            }
        }

        // Row buttons are drawn by hand, since they are not registered with the screen.
        for (AbstractWidget btn : rowButtons) {
            if (btn.m_252907_() > 50 && btn.m_252907_() < this.f_96544_) { btn.m_88315_(graphics, mouseX, mouseY, partialTicks); }
        }

        // Draws a 2-pixel line at the drop gap and a count label next to the cursor.
        if (isDraggingTracks && currentTrackStartY != -1) {
            int dropY = currentTrackStartY + (hoverIndex * 24);
            graphics.m_280509_(40, dropY - 1, this.f_96543_ - 20, dropY + 1, 0xFF00FF00);
            graphics.m_280488_(this.f_96547_, "Moving " + selectedTracks.size() + " tracks", mouseX + 12, mouseY + 12, 0xFFFFFF);
        }

        graphics.m_280618_();
        renderScrollBar(graphics);
    }

    /**
     * Draws nothing when the content fits. Otherwise draws a track from y 80 to 10 pixels above
     * the bottom, with a thumb sized as in the drag handler.
     */
    private void renderScrollBar(GuiGraphics graphics) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return;
        int trackHeight = this.f_96544_ - 90;
        int thumbHeight = (int) Mth.m_14036_((float) trackHeight / contentHeight * trackHeight, 32, trackHeight);
        // The thumb offset is the scroll fraction times the free track length, so it reaches the
        // bottom exactly at maxScroll.
        int thumbY = 80 + (int) ((scrollAmount / maxScroll) * (trackHeight - thumbHeight));
        int thumbX = this.f_96543_ - 15;
        graphics.m_280509_(thumbX, 80, thumbX + 6, this.f_96544_ - 10, 0x88000000);
        graphics.m_280509_(thumbX, thumbY, thumbX + 6, thumbY + thumbHeight, 0xFF888888);
    }

    /**
     * Each delta unit scrolls 15 pixels, clamped to 0..maxScroll. It returns false when nothing
     * can scroll, so the event can go elsewhere.
     */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) { scrollAmount = Mth.m_14008_(scrollAmount - (delta * 15), 0.0, maxScroll); rebuildList(); return true; }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The shortcuts act only when Screen.m_96637_() holds and m_7222_() is not an EditBox, so
        // typing in the search or name box is not taken over.
        if (Screen.m_96637_() && !(this.m_7222_() instanceof EditBox)) {
            if (keyCode == 67 || keyCode == 88) {
                if (!selectedTracks.isEmpty()) {
                    // A new copy or cut replaces the clipboard. keyCode 88 marks a cut, and a cut
                    // also removes the tracks from the playlist.
                    clipboardTracks.clear(); isCutAction = (keyCode == 88);
                    String editing = MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist;
                    List<AmbientMusicCache> tracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(editing);
                    if (tracks != null) {
                        // Same high-to-low walk as the drop code, so removals keep the remaining
                        // indices valid and the clipboard keeps the playlist order.
                        List<Integer> sortedSelected = new ArrayList<>(selectedTracks);
                        sortedSelected.sort(Collections.reverseOrder());
                        for (int i : sortedSelected) {
                            AmbientMusicCache track = tracks.get(i);
                            // A copy stores duplicates right away, so later edits to the playlist
                            // do not change the clipboard. A cut moves the originals.
                            clipboardTracks.add(0, isCutAction ? track : track.copy());
                            if (isCutAction) tracks.remove(i);
                        }
                        if (isCutAction) { markEdited(editing); selectedTracks.clear(); rebuildList(); }
                    }
                }
                return true;
            } else if (keyCode == 86) {
                if (!clipboardTracks.isEmpty()) {
                    String editing = MusicController_k.PLAYLIST_CONFIG.lastEditedPlaylist;
                    List<AmbientMusicCache> tracks = MusicController_k.PLAYLIST_CONFIG.userPlaylists.get(editing);
                    if (tracks != null) {
                        // Pastes after the anchor track, or at the end when there is no anchor,
                        // clamped to the list bounds because the anchor may be left over from a
                        // longer list.
                        int insertIndex = (lastSelectedIndex != -1) ? lastSelectedIndex + 1 : tracks.size();
                        if (insertIndex > tracks.size()) insertIndex = tracks.size();
                        if (insertIndex < 0) insertIndex = 0;
                        List<AmbientMusicCache> toPaste = new ArrayList<>();
                        // After a copy, each paste inserts fresh copies, so pasting twice gives no
                        // shared objects. After a cut, the originals are pasted once and the
                        // clipboard is emptied.
                        for (AmbientMusicCache t : clipboardTracks) { toPaste.add(isCutAction ? t : t.copy()); }
                        tracks.addAll(insertIndex, toPaste);
                        if (isCutAction) { clipboardTracks.clear(); isCutAction = false; }
                        markEdited(editing); selectedTracks.clear(); rebuildList();
                    }
                }
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Calls m_120405_ on the m_91106_ object, then passes parent to m_91152_.
     */
    public void m_7379_() {
        if (this.f_96541_ != null) { this.f_96541_.m_91106_().m_120405_(); this.f_96541_.m_91152_(parent); }
    }
}
