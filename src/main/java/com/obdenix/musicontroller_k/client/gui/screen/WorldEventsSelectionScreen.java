/*
 * Lets the user switch individual world events on or off in a working copy of a set, then hands
 * that copy to onSave on Done or drops it on Cancel. Search text, search mode, sort mode and sort
 * direction are kept in the shared ScreenDataM, using search slot 3, so they persist across
 * openings. Every change to the search, sort or bulk state runs updateEventList, which rebuilds
 * the list entries from all enum values after filtering and sorting. Each entry holds the same
 * working set and edits it directly when its button is pressed.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.musicontroller_k.client.gui.Enums;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class WorldEventsSelectionScreen extends Screen {
    private final Screen parent;
    private final EnumSet<Enums.WorldEvents> workingSet;
    private final Consumer<EnumSet<Enums.WorldEvents>> onSave;
    private Button sortModeButton;
    private Button sortDirButton;
    private Button searchModeButton;
    private EventSelectionList eventList;
    /**
     * Fixed slot in the shared searchText array reserved for this screen.
     */
    private final int search_index = 3;
    private final ScreenDataM data ;

    public WorldEventsSelectionScreen(Screen parent, EnumSet<Enums.WorldEvents> currentSet,
                                      Consumer<EnumSet<Enums.WorldEvents>> onSave, ScreenDataM data) {
        super(Component.m_237113_("Select World Events"));
        this.parent = parent;
        // Edits go to a copy, so Cancel leaves the caller's set unchanged; currentSet must not be
        // null.
        this.workingSet = EnumSet.copyOf(currentSet);
        this.onSave = onSave;
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        EditBox searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 22, 200, 20, Component.m_237113_("Search..."));
        // Restores the last search, which onChanged stored lowercased.
        searchBox.m_94144_(this.data.searchText[this.search_index]);
        searchBox.m_94151_(this::onChanged);
        searchBox.m_257771_(Component.m_237113_("Search..."));
        this.m_142416_(searchBox);

        this.searchModeButton = Button.m_253074_(Component.m_237113_("By: " + this.data.currentSearchModeWorld.name), (btn) -> this.cycleSearchMode()).m_252987_(this.f_96543_ / 2 + 62, 22, 90, 20).m_253136_();
        this.m_142416_(this.searchModeButton);

        this.sortModeButton = Button.m_253074_(Component.m_237113_("Sort: " + this.data.currentSortWorld.displayName), (btn) -> this.cycleSortMode()).m_252987_(this.f_96543_ / 2 - 102, 44, 100, 20).m_253136_();
        this.m_142416_(this.sortModeButton);

        this.sortDirButton = Button.m_253074_(Component.m_237113_(this.data.sortAscendingWorld ? "▲" : "▼"), (btn) -> this.toggleSortDirection()).m_252987_(this.f_96543_ / 2, 44, 20, 20).m_253136_();
        this.m_142416_(this.sortDirButton);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Enable All"), (btn) -> {
            this.workingSet.clear();
            // Replaces the contents rather than the set itself, because every entry holds a
            // reference to this same instance.
            this.workingSet.addAll(EnumSet.allOf(Enums.WorldEvents.class));
            // Entries take their button label when they are built, so the list must be rebuilt to
            // show the new ON/OFF state.
            this.updateEventList();
        }).m_252987_(this.f_96543_ - 105, 44, 100, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Disable All"), (btn) -> {
            this.workingSet.clear();
            this.updateEventList();
        }).m_252987_(this.f_96543_ - 210, 44, 100, 20).m_253136_());

        // Rows are 24 pixels tall and fill the space between the control rows at y 68 and the
        // bottom buttons.
        this.eventList = new EventSelectionList(this.f_96541_, this.f_96543_, this.f_96544_, 68, this.f_96544_ - 32, 24);
        this.m_142416_(this.eventList);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), (btn) -> this.onDone()).m_252987_(this.f_96543_ / 2 - 102, this.f_96544_ - 28, 100, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), (btn) -> this.m_7379_()).m_252987_(this.f_96543_ / 2 + 2, this.f_96544_ - 28, 100, 20).m_253136_());

        // updateEventList uses eventList, so it has to run after the list has been created above.
        this.updateEventList();
    }

    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 16777215);
    }

    public void m_7379_() {
        assert this.f_96541_ != null;
        // Cancel and Done both return to the parent; only onDone calls onSave first.
        this.f_96541_.m_91152_(this.parent);
    }

    private void onDone() {
        // Passes the working copy itself rather than a further copy.
        this.onSave.accept(this.workingSet);
        this.m_7379_();
    }

    private void onChanged(String newTerm) {
        // Stored lowercase with Locale.ROOT, and names are lowercased the same way during
        // matching, so the search ignores case.
        this.data.searchText[this.search_index] = newTerm.toLowerCase(Locale.ROOT);
        this.updateEventList();
    }

    private void cycleSortMode() {
        this.data.currentSortWorld = this.data.currentSortWorld.next();
        this.sortModeButton.m_93666_(Component.m_237113_("Sort: " + this.data.currentSortWorld.displayName));
        this.updateEventList();
    }

    private void toggleSortDirection() {
        this.data.sortAscendingWorld = !this.data.sortAscendingWorld;
        this.sortDirButton.m_93666_(Component.m_237113_(this.data.sortAscendingWorld ? "▲" : "▼"));
        this.updateEventList();
    }

    private void cycleSearchMode() {
        this.data.currentSearchModeWorld = this.data.currentSearchModeWorld.next();
        this.searchModeButton.m_93666_(Component.m_237113_("By: " + this.data.currentSearchModeWorld.name));
        this.updateEventList();
    }

    private void updateEventList() {
        List<Enums.WorldEvents> events = new ArrayList<>(Arrays.asList(Enums.WorldEvents.values()));
        if (!this.data.searchText[this.search_index].isEmpty()) {
            // NAME mode keeps events whose display name contains the text, and any other mode
            // compares against the category name; events that don't match are removed.
            events.removeIf((e) -> this.data.currentSearchModeWorld == Enums.WorldSearchMode.NAME ? !e.getDisplayName().toLowerCase(Locale.ROOT).contains(this.data.searchText[this.search_index]) : !e.getCategory().name.toLowerCase(Locale.ROOT).contains(this.data.searchText[this.search_index]));
        }

        // The working set is handed to the comparator, so the order can depend on which events are
        // enabled; a descending sort just reverses it.
        Comparator<Enums.WorldEvents> comparator = this.data.currentSortWorld.getComparator(this.workingSet);
        if (!this.data.sortAscendingWorld) {
            comparator = comparator.reversed();
        }

        events.sort(comparator);
        // Old entries are cleared first so each update shows only the current filtered order.
        this.eventList.m_6702_().clear();

        for (Enums.WorldEvents event : events) {
            this.eventList.m_7085_(new EventSelectionList.EventEntry(event, this.workingSet));
        }

    }

    private static class EventSelectionList extends ObjectSelectionList<EventSelectionList.EventEntry> {
        public EventSelectionList(Minecraft mc, int width, int height, int top, int bottom, int itemHeight) {
            super(mc, width, height, top, bottom, itemHeight);
        }

        public int m_7085_(@NotNull EventEntry entry) {
            super.m_7085_(entry);
            // Reports the new entry's index as the last position in the list.
            return this.m_6702_().size() - 1;
        }

        public int m_5759_() {
            return 300;
        }

        protected int m_5756_() {
            // Puts the scrollbar 154 pixels right of centre, just outside the 300-pixel-wide rows,
            // which reach 150 on each side.
            return this.f_93388_ / 2 + 154;
        }

        public static class EventEntry extends ObjectSelectionList.Entry<EventEntry> {
            private final Enums.WorldEvents event;
            private final EnumSet<Enums.WorldEvents> targetSet;
            private final Button toggleButton;

            public EventEntry(Enums.WorldEvents event, EnumSet<Enums.WorldEvents> targetSet) {
                this.event = event;
                this.targetSet = targetSet;
                // A single button is kept for the entry's lifetime. Each press flips membership in
                // the shared set and relabels the button from the set's new state.
                this.toggleButton = Button.m_253074_(getToggleComponent(targetSet.contains(event)), (btn) -> {
                    if (this.targetSet.contains(this.event)) {
                        this.targetSet.remove(this.event);
                    } else {
                        this.targetSet.add(this.event);
                    }

                    btn.m_93666_(getToggleComponent(this.targetSet.contains(this.event)));
                }).m_253046_(50, 20).m_253136_();
            }

            public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovering, float partialTick) {
                String categoryText = "[" + this.event.getCategory().name + "]";
                gfx.m_280488_(Minecraft.m_91087_().f_91062_, this.event.getDisplayName(), left + 5, top + height / 2 - 4, 16777215);
                gfx.m_280488_(Minecraft.m_91087_().f_91062_, categoryText, left + 150, top + height / 2 - 4, 11184810);
                // The button is moved on every frame because the row's position changes with
                // scrolling. It sits 55 pixels from the right edge and is centred vertically, so a
                // 24-pixel row offsets it by 2.
                this.toggleButton.m_252865_(left + width - 55);
                this.toggleButton.m_253211_(top + (height - 20) / 2);
                this.toggleButton.m_88315_(gfx, mouseX, mouseY, partialTick);
            }

            @NotNull
            public Component m_142172_() {
                return Component.m_237113_("Event toggle for " + this.event.getDisplayName());
            }

            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Only clicks on the toggle button are handled; clicks elsewhere in the row return
                // the button's own result.
                return this.toggleButton.m_6375_(mouseX, mouseY, button);
            }

            private static Component getToggleComponent(boolean enabled) {
                return enabled ? Component.m_237113_("ON").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("OFF").m_130940_(ChatFormatting.RED);
            }
        }
    }
}
