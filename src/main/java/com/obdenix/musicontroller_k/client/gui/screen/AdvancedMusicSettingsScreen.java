/*
 * Shows a fixed-layout page of tuning controls for one music entry, namespace or event, and
 * chooses the widgets by the runtime type of the SoundsCache it receives. Pitch and weight rows
 * are built for every type. One type-specific block then adds either attenuation distance or
 * min/max delays, and each widget writes straight back to the cache through its setter. The
 * defaults shown in tooltips come from GLOBAL_CACHE: per-resource values for a single music and
 * the ORIGINAL_MUSIC_CACHE lookup for an event's delays. Closing sets the parent screen as the
 * current screen again.
 */
package com.obdenix.musicontroller_k.client.gui.screen;

import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.musicontroller_k.client.gui.components.GenericSlider;
import com.obdenix.musicontroller_k.MusicController_k;
import com.obdenix.musicontroller_k.configs.cache.MusicEventCache;
import com.obdenix.musicontroller_k.configs.cache.NamespaceCache;
import com.obdenix.musicontroller_k.configs.cache.SingleMusicCache;
import com.obdenix.musicontroller_k.configs.cache.SoundsCache;
import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class AdvancedMusicSettingsScreen extends Screen {

    private final Screen parent;
    private final SoundsCache cache;

    /**
     * Supplies only the DEFAULT VALUE numbers in the pitch, weight and attenuation tooltips; it is
     * never edited by this screen.
     */
    private final SingleMusicCache default_data;

    private final String identifier;
    /**
     * Coloured copy of the identifier, assigned in m_7856_ and drawn under the title: aqua for a
     * single music, gold for a namespace, dark green for an event.
     */
    private Component ideComp;

    /**
     * Contains layout constants for consistent spacing and sizing in the UI.
     */
    private static class Layout {
        static final int PADDING_TOP = 40;
        static final int ROW_HEIGHT = 24;
        static final int LABEL_WIDTH = 100;
        static final int WIDGET_WIDTH = 150;
        /**
         * 100 + 5 = 105 px from a row's left edge to its widget.
         */
        static final int WIDGET_X_OFFSET = LABEL_WIDTH + 5;
    }

    /**
     * Constructor for the AdvancedMusicSettingsScreen.
     *
     * @param parent     The previous screen to return to upon closing.
     * @param cache props of the selected music, namespace or event.
     * @param identifier used on the identifier text.
     */
    public AdvancedMusicSettingsScreen(Screen parent, SoundsCache cache, String identifier) {
        super(Component.m_237113_("Advanced Settings"));
        this.parent = parent;
        this.cache = cache;
        this.identifier = identifier;
        // Only a SingleMusicCache has a resource to look up. Namespaces and events get a
        // placeholder built from fixed constructor arguments, so their weight and pitch tooltips
        // show that placeholder's getters.
        if(cache instanceof SingleMusicCache music) {
            this.default_data = MusicController_k.GLOBAL_CACHE.getDefaultValues(music.getResource());
        }else{
            this.default_data = new SingleMusicCache("", 1f, 1f, 1, 16);
        }
    }

    @Override
    protected void m_7856_() {
        int yPos = Layout.PADDING_TOP;
        // Centres the 255 px row (105 + 150). Example: a screen width of 455 gives (455 - 255) / 2
        // = 100.
        int xPos = (this.f_96543_ - (Layout.WIDGET_X_OFFSET + Layout.WIDGET_WIDTH)) / 2;

        // buildCommonControls returns 48, so with PADDING_TOP 40 the type-specific block receives
        // y = 88.
        yPos += buildCommonControls(xPos, yPos);

        // Only one branch runs. A cache of none of these three types gets only the common rows.
        if (cache instanceof SingleMusicCache) {
            buildSingleControls(xPos, yPos, (SingleMusicCache) cache);
            ideComp = Component.m_237113_(identifier).m_130940_(ChatFormatting.AQUA);
        } else if (cache instanceof NamespaceCache) {
            buildNamespaceControls(xPos, yPos, (NamespaceCache) cache);
            ideComp = Component.m_237113_(identifier).m_130940_(ChatFormatting.GOLD);
        } else if (cache instanceof MusicEventCache) {
            buildEventControls(xPos, yPos, (MusicEventCache) cache);
            ideComp = Component.m_237113_(identifier).m_130940_(ChatFormatting.DARK_GREEN);
        }

        // A 200 px wide button centred horizontally, sitting 30 px above the bottom edge; pressing
        // it goes through m_7379_.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 30, 200, 20)
                .m_253136_());
    }

    private int buildCommonControls(int x, int y) {
        int default_weight = default_data.getWeight();
        float default_pitch = default_data.getPitch();

        createLabel(x, y, "Pitch");
        // Any stored pitch below 0.5, such as -1, starts the slider at its 0.49 floor, which reads
        // as Inherit.
        double initialPitch = (cache.getPitch() < 0.5f) ? 0.49 : cache.getPitch();
        this.m_142416_(new GenericSlider(x + Layout.WIDGET_X_OFFSET, y, Layout.WIDGET_WIDTH, 20, 0.49, 2.0, 0.01f,
                initialPitch,
                value -> cache.setPitch(value <= 0.49 ? -1.0f : value.floatValue()),
                value -> (value <= 0.49) ? Component.m_237113_("Inherit") : Component.m_237113_(String.format("%.2fx", value)),
                Component.m_237113_("DEFAULT VALUE : " + default_pitch + "\nBelow 0.49 for default")
        ));

        createLabel(x, y + Layout.ROW_HEIGHT, "Weight");
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y + Layout.ROW_HEIGHT,
                String.valueOf(cache.getWeight()), cache::setWeight, Component.m_237113_("Music Weight higher value makes the music play more often that the others in the list.\nthere are no random values here mostly default is 1.\nDEFAULT VALUE : " + default_weight));

        // Two rows of 24 px each: pitch at y and weight at y + 24.
        return Layout.ROW_HEIGHT * 2;
    }

    private void buildSingleControls(int x, int y, SingleMusicCache cache) {
        float default_dis = default_data.getAttenuationDistance();
        // Placed at y + 24 (112 with the values traced above), leaving the row at y empty.
        createLabel(x, y + Layout.ROW_HEIGHT, "Attenuation Distance");
        // default_dis is a float, so its tooltip prints with a decimal point, for example 16.0.
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y + Layout.ROW_HEIGHT,
                String.valueOf(cache.getAttenuationDistance()), cache::setAttenuationDistance,
                Component.m_237113_("set attenuation distance\nto use their default set -1.\nDEFAULT VALUE : " + default_dis));
    }

    private void buildNamespaceControls(int x, int y, NamespaceCache cache) {
        // Namespace delays sit at y and y + 24, directly under the common rows.
        createLabel(x, y, "Min Delay");
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y,
                String.valueOf(cache.getMinDelay()), cache::setMinDelay, Component.m_237113_("Created delay between musics from the events of this namespace.\nMin delay in tick:\n20 = 1 second\n100 = 5 second\n1200 = 1 minute\nto default set -1\nthere are no default since this is used to set all events at once for a namespace."));

        createLabel(x, y + Layout.ROW_HEIGHT, "Max Delay");
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y + Layout.ROW_HEIGHT,
                String.valueOf(cache.getMaxDelay()), cache::setMaxDelay, Component.m_237113_("Created delay between musics from the events of this namespace.\nMax delay in tick:\n20 = 1 second\n100 = 5 second\n1200 = 1 minute\nto default set -1\nthere are no default since this is used to set all events at once for a namespace."));
    }

    /**
     * The delays returned by getDefaults appear only as "last default value" text in the tooltips;
     * the stored values come from the cache itself.
     */
    private void buildEventControls(int x, int y, MusicEventCache cache) {
        Pair<Integer,Integer> defaultDelays = getDefaults();
        // Event delays start two rows lower, at y + 48 and y + 72. Their setters also receive the
        // identifier, unlike the namespace versions.
        createLabel(x, y + Layout.ROW_HEIGHT * 2, "Min Delay");
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y + Layout.ROW_HEIGHT * 2,
                String.valueOf(cache.getMinDelay()), v -> cache.setMinDelay(v, identifier)
                , Component.m_237113_("Created delay between musics from the event.\nMin delay in tick:\n20 = 1 second\n100 = 5 second\n1200 = 1 minute\nto use default set -1\nlast default value:" + defaultDelays.getFirst() + "\nsetting this will override namespace specific if set for this event."));

        createLabel(x, y + Layout.ROW_HEIGHT * 3, "Max Delay");
        createIntegerEditBox(x + Layout.WIDGET_X_OFFSET, y + Layout.ROW_HEIGHT * 3,
                String.valueOf(cache.getMaxDelay()), v -> cache.setMaxDelay(v, identifier),
                Component.m_237113_("Created delay between musics from the event.\nMax delay in tick:\n20 = 1 second\n100 = 5 second\n1200 = 1 minute\nto use default set -1\nlast default value:" + defaultDelays.getSecond() + "\nsetting this will override namespace specific if set for this event."));
    }

    private void createLabel(int x, int y, String text) {
        // Registered as a render-only drawable, so the text is redrawn each frame in white. It is
        // offset 6 px down inside its row.
        this.m_169394_((graphics, mouseX, mouseY, partialTicks) ->
                graphics.m_280488_(this.f_96547_, text, x, y + 6, 0xFFFFFF)
        );
    }

    private void createIntegerEditBox(int x, int y, String initialValue, Consumer<Integer> onValueChange, Component component) {
        this.m_142416_(ScreenUtils_k.createIntegerEditBox(x, y, initialValue, component, this.f_96547_, s -> {
            // Text that does not parse as an int, including an empty box, is dropped, and the
            // cache keeps its last value.
            try {
                onValueChange.accept(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {}
        }));
    }

    public Pair<Integer,Integer> getDefaults(){
        // Looked up by the identifier string passed to the constructor.
        Pair<Integer,Integer> delays = MusicController_k.GLOBAL_CACHE.ORIGINAL_MUSIC_CACHE.get(identifier);

        // An identifier with no entry reports -1 for both delays, which the tooltips then show as
        // the last default.
        if(delays == null){
            return new Pair<>(-1,-1);
        }

        return delays;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The background is drawn first, then the registered widgets and labels, then the title at
        // y 15 and the identifier at y 25, all centred on width / 2.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_/2, 15, 0xFFFFFF);
        graphics.m_280653_(f_96547_, ideComp, f_96543_/2, 25, 0xAAAAAA);
    }

    @Override
    public void m_7379_() {
        // With no client reference, closing does nothing and this screen stays open.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
