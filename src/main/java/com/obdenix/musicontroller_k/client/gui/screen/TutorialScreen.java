/*
 * Shows a scrollable help screen with a column of category buttons on the left and, to their
 * right, the wrapped paragraphs of the selected category. The constructor fills categories once
 * through buildDocumentation, and m_7856_ and every category click then rebuild the buttons
 * through rebuildUI. m_88315_ lays out and draws the text each frame and, along the way, records
 * contentHeight, which getMaxScroll, renderScrollBar, the wheel handler and the drag handlers all
 * read. The scroll offset itself lives in data.scroll_data at scroll_index, not in this object.
 * The press and drag code repeat the 40 and f_96544_ - 20 bounds that drawing uses, so they must
 * change together.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.musicontroller_k.client.gui.ScreenDataM;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * A single screen object holds all categories, and only selectedCategoryIndex and the shared
 * scroll slot decide what is visible.
 */
public class TutorialScreen extends Screen {

    /**
     * Handed to f_96541_.m_91152_ by m_7379_; this screen never changes it.
     */
    private final Screen parent;
    /**
     * Shared holder whose scroll_data array stores this screen's scroll offset; category clicks,
     * the wheel and scrollbar drags write it, and render reads it.
     */
    private final ScreenDataM data;

    /**
     * Fixed slot in data.scroll_data, taken once from Enums_k.Scroll.tutorial.get() when the
     * object is created.
     */
    private final int scroll_index = Enums_k.Scroll.tutorial.get();

    /**
     * Insertion order in buildDocumentation gives both the top-to-bottom button order and the
     * index stored in selectedCategoryIndex.
     */
    private final List<TutorialCategory> categories = new ArrayList<>();
    /**
     * Starts at 0, so the first category added ("Essentials") shows first; render calls
     * categories.get with it, so categories must not be empty.
     */
    private int selectedCategoryIndex = 0;

    /**
     * Stays 0 until the first m_88315_ call, so until then getMaxScroll returns 0 and wheel and
     * scrollbar presses do nothing.
     */
    private int contentHeight = 0;
    /**
     * Set only by a press inside the scrollbar strip and cleared by any button release; while
     * true, m_7979_ turns the mouse position into a scroll offset.
     */
    private boolean isDraggingScrollBar = false;

    /**
     * buildDocumentation runs here, before m_7856_ can call rebuildUI, so the button loop always
     * has categories to iterate.
     */
    public TutorialScreen(Screen parent, ScreenDataM screenDataM) {
        super(Component.m_237113_("Tutorial"));
        this.parent = parent;
        this.data = screenDataM;

        buildDocumentation();
    }

    /**
     * Calls super first, then adds this screen's own buttons through rebuildUI.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        rebuildUI();
    }

    /**
     * Re-creates every category button on each call, so the yellow title colour and the f_93623_
     * flag always follow the current selectedCategoryIndex; m_169413_ runs before any button is
     * added.
     */
    private void rebuildUI() {
        this.m_169413_();

        // The 120 width and the 40 top must match the 20 + 120 + 10 and startY used by m_88315_,
        // or the text panel overlaps the buttons.
        int btnWidth = 120;
        int startY = 40;

        for (int i = 0; i < categories.size(); i++) {
            // A per-iteration copy, because the click lambda can only capture an effectively final
            // value and needs its own index.
            int index = i;
            TutorialCategory cat = categories.get(i);

            // Button i sits at x 20, y 40 + i * 24, sized 120 by 20; for example, the third
            // category (i = 2) lands at y 88, which leaves a 4-pixel gap below the previous
            // button.
            Button catBtn = Button.m_253074_(Component.m_237113_(cat.title).m_130940_(index == selectedCategoryIndex ? ChatFormatting.YELLOW : ChatFormatting.WHITE), b -> {
                this.selectedCategoryIndex = index;
                // The scroll is reset because an offset from a longer category could exceed the
                // new category's maximum; contentHeight only catches up on the next render.
                this.data.scroll_data[scroll_index] = 0;
                rebuildUI();
            }).m_252987_(20, startY + (i * 24), btnWidth, 20).m_253136_();

            // Only the button of the category being shown gets f_93623_ set to false.
            if (index == selectedCategoryIndex) {
                catBtn.f_93623_ = false;
            }

            this.m_142416_(catBtn);
        }
    }


    /**
     * Each frame draws the title, the panel, the visible lines of the active category and the
     * scrollbar, and recomputes contentHeight for the scroll logic.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        graphics.m_280137_(this.f_96547_, "Music Controller - Documentation", this.f_96543_ / 2, 15, 0xFFFFFF);

        // 20 + 120 + 10 = 150 places text 10 pixels right of the buttons, which span x 20 to 140;
        // with f_96543_ of 400, contentWidth is 400 - 150 - 25 = 225.
        int contentX = 20 + 120 + 10;
        int contentWidth = this.f_96543_ - contentX - 25;
        int startY = 40;
        // endY is the panel's bottom; with f_96544_ of 300 it is 280, and the text band then runs
        // from 40 to 280.
        int endY = f_96544_ - 20;

        // Background behind the content panel
        graphics.m_280509_(contentX - 5, startY - 5, this.f_96543_ - 15, endY + 5, 0x44000000);

        // Clip content to the panel
        graphics.m_280588_(contentX - 5, startY, this.f_96543_ - 15, endY);

        // Drawing starts above startY by the scroll offset, truncated to int; for example, a
        // stored offset of 88.4 gives yPos = 40 - 88 = -48, so the first lines fall outside the
        // view.
        int yPos = startY - (int) data.scroll_data[scroll_index];

        // selectedCategoryIndex must stay a valid index into categories; only category clicks
        // change it, and they pass indices taken from this list.
        TutorialCategory activeCategory = categories.get(selectedCategoryIndex);

        // Category title
        graphics.m_280430_(this.f_96547_, Component.m_237113_(activeCategory.title).m_130944_(new ChatFormatting[]{ChatFormatting.AQUA, ChatFormatting.UNDERLINE}), contentX, yPos, 0xFFFFFF);
        // The heading takes a fixed 20 pixels, which is part of contentHeight and therefore of how
        // far the panel can scroll.
        yPos += 20;

        // Wrap each paragraph to the content width
        for (Component paragraph : activeCategory.contents) {
            // Each paragraph is wrapped on its own to contentWidth, so one paragraph never
            // continues on the line of another.
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(paragraph, contentWidth);

            for (FormattedCharSequence line : lines) {
                // Lines outside the band are skipped but still advance yPos, so contentHeight
                // counts them; the lower bound of startY - 20 keeps a line that is partly above
                // the top, letting the clip cut it rather than letting it vanish.
                if (yPos > startY - 20 && yPos < endY) {// Only draw lines within view
                    graphics.m_280648_(this.f_96547_, line, contentX, yPos, 0xFFFFFF);
                }
                // Each wrapped line advances by f_92710_ plus 2 pixels of spacing; the same step
                // is used whether or not the line was drawn.
                yPos += this.f_96547_.f_92710_ + 2;
            }
            yPos += 8; // Padding between paragraphs
        }

        // Calculate total height for scroller capabilities.
        contentHeight = yPos - (startY - (int) data.scroll_data[scroll_index]);

        // Clipping must be turned off first because the scrollbar sits at f_96543_ - 10, right of
        // the clip's edge at f_96543_ - 15, and would otherwise be cut away.
        graphics.m_280618_(); // Disable scissoring
        renderScrollBar(graphics, startY, endY);

    }


    /**
     * f_96544_ - 60 is the same span as endY - startY (f_96544_ - 20 - 40); with contentHeight 500
     * and f_96544_ 300, the visible span is 240 and the maximum offset is 260; shorter content
     * yields 0.
     */
    private int getMaxScroll() {
        return Math.max(0, contentHeight - (f_96544_ - 60));
    }

    /**
     * Draws nothing when the content fits, so a bar appears only when there is something to
     * scroll.
     */
    private void renderScrollBar(GuiGraphics graphics, int startY, int endY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return;
        int trackHeight = endY - startY;
        // The thumb is sized by the visible fraction of the content: track 240 and contentHeight
        // 500 give 240 / 500 * 240 = 115.2, which goes to Mth.m_14036_ together with 32 and the
        // track height before the cast to int.
        int thumbHeight = (int) Mth.m_14036_((float) trackHeight / contentHeight * trackHeight, 32, trackHeight);
        // The offset maps the scroll fraction onto the free track: offset 88.4 of 260 with a
        // 115-pixel thumb on a 240 track gives 0.34 * 125 = 42.5, so the thumb top sits at 40 + 42
        // = 82.
        int thumbOffset = (int) ((data.scroll_data[scroll_index] / maxScroll) * (trackHeight - thumbHeight));
        int thumbY = startY + thumbOffset;
        // The strip spans thumbX to thumbX + 6, the same x range that m_6375_ tests for presses.
        int thumbX = f_96543_ - 10;
        // Scrollbar track
        graphics.m_280509_(thumbX, startY, thumbX + 6, endY, 0x88000000);
        // Scrollbar thumb
        graphics.m_280509_(thumbX, thumbY, thumbX + 6, thumbY + thumbHeight, 0xFF888888);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel input only acts when there is overflow; otherwise it returns false so the event is
        // not consumed.
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            // Each wheel unit moves 20 pixels, and subtracting delta means a positive delta moves
            // toward offset 0; the result goes through Mth.m_14008_ with 0 and maxScroll.
            data.scroll_data[scroll_index] = Mth.m_14008_(data.scroll_data[scroll_index] - (delta * 20), 0, maxScroll);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A press on the scrollbar strip starts dragging; every other press, including those on
        // category buttons, goes to super.
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int thumbX = f_96543_ - 10;
            // The 40 and f_96544_ - 20 bounds copy startY and endY from m_88315_; the whole track
            // height is accepted, not only the thumb.
            if (mouseX >= thumbX && mouseX <= thumbX + 6 && mouseY >= 40 && mouseY <= f_96544_ - 20) {
                isDraggingScrollBar = true;
                // Calling the drag handler at once with zero deltas jumps the thumb to the pointer
                // on the press itself, before any movement.
                this.m_7979_(mouseX, mouseY, button, 0, 0);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Cleared for a release of any button, before delegating, so a drag can never outlive the
        // press that started it.
        isDraggingScrollBar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDraggingScrollBar) {
            // This equals the visible span used by getMaxScroll and renderScrollBar; all three
            // must keep the same 40 and 20 margins.
            int trackHeight = f_96544_ - 20 - 40;
            int maxScroll = getMaxScroll();
            // Guards against content that fits, where no thumb is drawn and contentHeight may be
            // 0.
            if (trackHeight < contentHeight) {
                int thumbHeight = (int) Mth.m_14036_((float) trackHeight / contentHeight * trackHeight, 32, trackHeight);
                int scrollTrackSpace = trackHeight - thumbHeight;
                // If the thumb fills the whole track there is no free space, and dividing by it
                // would be a division by zero.
                if (scrollTrackSpace > 0) {
                    // The pointer is taken as the thumb's centre: with a 115-pixel thumb, 125
                    // pixels of free track and mouseY 140, the fraction is (140 - 40 - 57.5) / 125
                    // = 0.34, giving offset 0.34 * 260 = 88.4.
                    double scrollPercent = Mth.m_14008_((mouseY - 40 - (thumbHeight / 2.0)) / scrollTrackSpace, 0, 1);
                    data.scroll_data[scroll_index] = scrollPercent * maxScroll;
                }
            }
            // Returns true for the whole drag even when a guard skipped the update, so super never
            // gets drag events meant for the scrollbar.
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Hands parent to f_96541_.m_91152_; when f_96541_ is null, nothing happens.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    /**
     * Each entry of contents is one paragraph, wrapped and spaced on its own by m_88315_; the
     * title serves as both the button label and the panel heading.
     */
    private static class TutorialCategory {
        String title;
        List<Component> contents = new ArrayList<>();

        TutorialCategory(String title) {
            this.title = title;
        }
    }

    /**
     * Appends six categories in a fixed order; it is called only from the constructor, and a
     * second call would append the same categories again.
     */
    private void buildDocumentation() {
        TutorialCategory essentials = new TutorialCategory("Essentials");
        // A paragraph is one Component built by chaining styled pieces with m_7220_, so colours
        // can change mid-sentence while the whole chain still wraps as one paragraph.
        essentials.contents.add(Component.m_237113_("1. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("to add custom musics use the open resource pack inside configs folder under ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\"Music Controller\"").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(" of the mod there you can add musics to ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("sounds").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(" folder and for ambient background musics add them into ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("ambient_musics_k").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(" folder, you can modify these sounds just like the others from ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("MainController").m_130940_(ChatFormatting.LIGHT_PURPLE))
                .m_7220_(Component.m_237113_(" and ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("SingleController").m_130940_(ChatFormatting.LIGHT_PURPLE))
                .m_7220_(Component.m_237113_(" tabs you can use the names or the name of the SoundEvents to find them which you have two ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\"ambient_musics_k\"").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(" and ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("\"custom_sounds_k\".").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_("\n  • \"custom_sounds_k\": ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("these musics treated as the games music you can add them to events and edit like the others, this playlist is used to add the music files to the game so you can add them into the events.").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("\n  • \"ambient_musics_k\": ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("these guys are special and have their own music manager which you can setup in MusicManager tab.").m_130940_(ChatFormatting.WHITE))
                .m_7220_(Component.m_237113_("\n  • \"favourite_musics_k\": ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("this is basically a copy of the ambient playlist except it doesnt have the special configs, and it can be used to save favourites and then play them using the manager Favourite playlist type, the manager plays the musics in the event like a normal player while it does ignore the condition but it will use the rest of the settings like delay and the fades.").m_130940_(ChatFormatting.WHITE))
        );
        // Each numbered point is a separate entry in contents, so each one gets the 8-pixel gap
        // that the render loop adds between paragraphs.
        essentials.contents.add(Component.m_237113_("2. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("use ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("Music Manager").m_130940_(ChatFormatting.LIGHT_PURPLE))
                .m_7220_(Component.m_237113_(" tab to modify the added sounds for ambient mod remember only musics inside ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("ambient_musics_k").m_130940_(ChatFormatting.AQUA))
                .m_7220_(Component.m_237113_(" can be modified to play from the new music system, but since its treated like a sound event, use the event editor screen to add any music you like to it without having the sound file in the resourcepack, meaning if a music already exists in the game dont bother adding it through config folder.").m_130940_(ChatFormatting.GRAY))
        );
        essentials.contents.add(Component.m_237113_("3. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("use the ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("disable flags").m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_(" when you want to test a sound and don't want to mix with the game's current I don't stop them so you can find them using the ? button.").m_130940_(ChatFormatting.GRAY))
        );
        essentials.contents.add(Component.m_237113_("4. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("the added sounds can only be ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("ogg file type").m_130940_(ChatFormatting.GREEN))
                .m_7220_(Component.m_237113_(" sounds otherwise minecraft will ignore it.").m_130940_(ChatFormatting.GRAY))
        );
        essentials.contents.add(Component.m_237113_("5. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("this mod doesnt have runtime modifications don't worry sound configs are patched into the game once you close this config screen.").m_130940_(ChatFormatting.GRAY))
        );
        essentials.contents.add(Component.m_237113_("6. ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("by default minecraft clamps the volume between 0.0 to 1.0 the reason ambient volume goes up to 4 is because it case you wanted an ambient at full 1.0 if the manager is set to 0.25, so the result is 1.0 if volume is 4.0 and manager is 0.25, but always clamped at 1.0 can't go above 1.0 or final file volume.").m_130940_(ChatFormatting.GRAY))
        );
        // Added first, so Essentials is index 0 and is the category shown when the screen opens.
        categories.add(essentials);

        // Index 1; its four entries are single plain strings with one colour each, without
        // appended pieces.
        TutorialCategory settings = new TutorialCategory("Settings");
        settings.contents.add(Component.m_237113_("1. General Tab is for general settings only.").m_130940_(ChatFormatting.GRAY));
        settings.contents.add(Component.m_237113_("2. Main Controller Tab is for deep music configuration by namespace then event then music.").m_130940_(ChatFormatting.GRAY));
        settings.contents.add(Component.m_237113_("3. Single Music Controller Tab is for global music only configuration, you can configure each music at once for all the events in the game with special settings to add them into event and more, you can also access the added custom musics here, and manage the ambient musics as well.").m_130940_(ChatFormatting.GRAY));
        settings.contents.add(Component.m_237113_("4. Music Manager Tab is where you configure the new Music handler and the custom musics, its another music player made for background ambient sound system.").m_130940_(ChatFormatting.GRAY));
        categories.add(settings);

        // Index 2; the first entry is an unnumbered lead-in, and each setting that follows pairs a
        // yellow label with white text.
        TutorialCategory namespace = new TutorialCategory("Namespace");
        namespace.contents.add(Component.m_237113_("Namespace configs effect the entire musics of the namespace:").m_130940_(ChatFormatting.GRAY));
        namespace.contents.add(Component.m_237113_("  1.Disable: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("disables the entire namespace musics and events.").m_130940_(ChatFormatting.WHITE)));
        namespace.contents.add(Component.m_237113_("  2.Volume: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("multiplied by event volume and music volume.").m_130940_(ChatFormatting.WHITE)));
        namespace.contents.add(Component.m_237113_("  3.Pitch: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("default for all is -1, if set will be chosen before event and music, if music is set then music pitch is chosen over namespace, same for event as well, means child comes before parents if they are set only.").m_130940_(ChatFormatting.WHITE)));
        namespace.contents.add(Component.m_237113_("  4.Weight: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("default is -1, weights added for all types, if child is 10 and namespace 100 final weight is 110, weights decide what music should play in the event music list, higher weights have higher chance to be played, if -1 then nothing added and if all -1 default is used.").m_130940_(ChatFormatting.WHITE)));
        namespace.contents.add(Component.m_237113_("  5.Min Delay: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("Global Min Delay for this namespace means every event will inherit this setting if they are not set and -1, Min and Max should be set together otherwise they won't work and Min should be smaller that Max, this is the delay between the musics of the events, means of both 0 music playback will be instantaneous, no delay one music end another one start right away.").m_130940_(ChatFormatting.WHITE)));
        namespace.contents.add(Component.m_237113_("  6.Max Delay: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("Global Min Delay for this namespace, same as Min.").m_130940_(ChatFormatting.WHITE)));
        categories.add(namespace);

        // Index 3, built the same way as the Namespace category, with seven numbered settings
        // after the lead-in.
        TutorialCategory events = new TutorialCategory("Events");
        events.contents.add(Component.m_237113_("Events configs effect the entire musics of the SoundEvent:").m_130940_(ChatFormatting.GRAY));
        events.contents.add(Component.m_237113_("  1.Disable: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("disables the entire Event means this event will never be played again.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  2.Volume: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("same as namespace.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  3.Pitch: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("same as namespace, if child set child used if not higher used until default.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  4.Weight: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("same as namespace added to its musics if not -1.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  5.Delay: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("this is the internal delay used by MusicManger if set to a low number musics will be mixed this happens all the time when you use low delay, so never change this only if necessary.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  6.Min Delay: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("same as namespace except here its only for this event and yes this will override parent if parent is set.").m_130940_(ChatFormatting.WHITE)));
        events.contents.add(Component.m_237113_("  7.Max Delay: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("Max Delay for this Event, same as Min.").m_130940_(ChatFormatting.WHITE)));
        categories.add(events);

        // Index 4; the lead-in is followed by seven settings in the same label-and-text form.
        TutorialCategory musics = new TutorialCategory("Musics");
        musics.contents.add(Component.m_237113_("Music configs effect only the music and overrides the parent configs:").m_130940_(ChatFormatting.GRAY));
        musics.contents.add(Component.m_237113_("  1.Disable: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("disables the music.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  2.Volume: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("volume of the music.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  3.Pitch: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("pitch.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  4.Weight: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("its weight in the event list.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  5.Attenuation Distance: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("attenuation distance, default of most is 16.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  6.is Active: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("should the music config be used globally or only event specific.").m_130940_(ChatFormatting.WHITE)));
        musics.contents.add(Component.m_237113_("  7.is Added to all events: ").m_130940_(ChatFormatting.YELLOW).m_7220_(Component.m_237113_("should add the music to every event means you hear this music from every event in the game, this is like a ghost setting, if you add this music to every event using this setting, only its global setting will be used.").m_130940_(ChatFormatting.WHITE)));
        categories.add(musics);

        // Index 5 and the last category added, so its button is the lowest, at y 40 + 5 * 24 =
        // 160.
        TutorialCategory playlistMode = new TutorialCategory("Playlist Mode");
        playlistMode.contents.add(Component.m_237113_("Playlist Mode allows you to create, manage, and listen to custom music playlists seamlessly like a music player.").m_130940_(ChatFormatting.GRAY));
        playlistMode.contents.add(Component.m_237113_("1. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("Enable Playlist Mode").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(" by clicking the mode toggle in the Master Playlist Editor or the Music Manager tab. When ON, the normal ambient system will be overridden to play your selected playlist tracks.").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("2. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("To add tracks, go to the Single Music Controller and click the ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("\"+\"").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(" button next to any music row. This pushes the track into the playlist you are currently editing, by editing I mean the currently expanded playlist, yes it will only add to the playlist expanded in the playlist screen.").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("3. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("In the Master Playlist Editor, you can ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Create").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(" new playlists, ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Delete").m_130940_(ChatFormatting.RED)).m_7220_(Component.m_237113_(" them, and choose which playlist to ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Set As Playing").m_130940_(ChatFormatting.GREEN)).m_7220_(Component.m_237113_(".").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("4. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("Each track has quick actions: ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Remove (X), Preview (▶), Duplicate (+), and Shift Up/Down (^/v)").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(".").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("5. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("You can simply drag or mass-select tracks! Use ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Shift-Click").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(" or ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Ctrl-Click").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(" to highlight multiple songs. Once selected, you can ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("click & drag").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(" them to reposition them in the playlist.").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("6. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("While tracks are selected, you can use your keyboard! Press ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Ctrl+C").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(" to copy, ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Ctrl+X").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(" to cut, and ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("Ctrl+V").m_130940_(ChatFormatting.YELLOW)).m_7220_(Component.m_237113_(" to paste them anywhere, even moving them into entirely different playlist, the editing playlist, same the one that expanded currently is considered editing.").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("7. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("Finally, click the ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("\"Adv.\"").m_130940_(ChatFormatting.LIGHT_PURPLE)).m_7220_(Component.m_237113_(" button on a playlist track to configure its volume, pitch, and looping behavior just for that playlist!").m_130940_(ChatFormatting.WHITE)));
        playlistMode.contents.add(Component.m_237113_("8. ").m_130940_(ChatFormatting.GOLD).m_7220_(Component.m_237113_("You can skip tracks easily in-game without opening the menu by pressing ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("']' (Next)").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(" and ").m_130940_(ChatFormatting.WHITE)).m_7220_(Component.m_237113_("'[' (Previous)").m_130940_(ChatFormatting.AQUA)).m_7220_(Component.m_237113_(".").m_130940_(ChatFormatting.WHITE)));
        // Six categories in total; adding more extends the button column downward by 24 pixels
        // each, and nothing here limits how many fit on screen.
        categories.add(playlistMode);
    }
}
