/*
 * Lays out a scrolling column of settings rows for a page and keeps its scroll in shared data. A
 * page's m_232761_, which m_7856_ and each scroll run, should call resetUI first and then the add
 * and build methods in display order. Each of these places its label, text or widget at the
 * current yPos and moves yPos down, so the order of calls is the order on screen. Draw lambdas
 * capture their y when they are added, so the page must be rebuilt, not moved, when the scroll
 * changes. The scroll lives in data.scroll_data at scroll_index, so it outlasts rebuilds and any
 * new instance that shares the same data.
 */
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.Enums_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k;
import com.obdenix.musicontroller_k.client.gui.components.GenericSlider;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A scrolling settings page: rows of a label and a widget, laid out downward from {@link #yPos} by the page's
 * {@link #m_232761_()}, which init runs; scrolling moves {@code data.scroll_data[scroll_index]} and lays them out again.
 */
public abstract class ScreenBuilder_k extends Screen {
    /**
     * A 20-pixel widget plus a 4-pixel gap.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int WIDGET_WIDTH = 150;

    protected final Screen parent;
    protected ScreenData_k data;
    /**
     * A page with its own Enums_k.Scroll slot should set this before its first build; otherwise it
     * shares the general page's scroll.
     */
    protected int scroll_index = Enums_k.Scroll.general.get();
    protected int yPos;
    /**
     * The page must set this after adding its rows. The scroll limit is contentHeight - height +
     * 10, so while this is 0 the scroll is clamped to 0.
     */
    protected int contentHeight;

    protected ScreenBuilder_k(Component title, Screen parent, ScreenData_k data) {
        super(title);
        this.parent = parent;
        this.data = data;
    }

    @Override
    protected abstract void m_232761_();

    @Override
    protected void m_7856_() {
        m_232761_();
    }

    protected void resetUI() {
        m_169413_();
        // Rows start 5 pixels down, lifted by the scroll: a scroll of 40 starts them at -35, which
        // puts the first rows above the screen.
        yPos = 5 - (int) data.scroll_data[scroll_index];
        contentHeight = 0;
    }

    private int widgetX() {
        return f_96543_ / 2 + 10;
    }

    protected void addInfoMessage(Component message) {
        // Copied to a final local because the lambda runs every frame, long after yPos has moved
        // on.
        final int y = yPos;
        // Wrapped to the width less 40, which matches the 20-pixel margin on each side.
        final List<FormattedCharSequence> lines = f_96547_.m_92923_(message, f_96543_ - 40);
        m_169394_((graphics, mouseX, mouseY, partialTick) -> {
            for (int i = 0; i < lines.size(); i++) graphics.m_280648_(f_96547_, lines.get(i), 20, y + i * (f_96547_.f_92710_ + 2), 0xAAAAAA);
        });
        // Each line takes the font's line height plus 2, so three 9-pixel lines move yPos by 3 ×
        // 11 + 4 = 37.
        yPos += lines.size() * (f_96547_.f_92710_ + 2) + 4;
    }

    protected void addTitleMessage(String title) {
        final int y = yPos;
        m_169394_((graphics, mouseX, mouseY, partialTick) -> graphics.m_280137_(f_96547_, title, f_96543_ / 2, y + 6, 0xFFFF55));
        // The title is centred 6 pixels below its y and takes 20 pixels.
        yPos += 20;
    }

    protected void addSpace() {
        yPos += 10;
    }

    private void addRow(String label, AbstractWidget widget, @Nullable Component tooltip) {
        final int y = yPos;
        // The label starts 170 pixels left of centre and the widget 10 pixels right of it, so each
        // row spans from centre - 170 to centre + 160.
        m_169394_((graphics, mouseX, mouseY, partialTick) -> graphics.m_280488_(f_96547_, label, f_96543_ / 2 - 170, y + 6, 0xFFFFFF));
        if (tooltip != null) widget.m_257544_(Tooltip.m_257550_(tooltip));
        m_142416_(widget);
        yPos += ROW_HEIGHT;
    }

    protected void buildBooleanRow(String label, Supplier<Boolean> getter, Consumer<Boolean> setter, @Nullable Component tooltip) {
        // widgetX() and yPos are read while the arguments are built, before addRow moves yPos, so
        // the widget shares its label's y. After the setter runs, the label is read back from the
        // getter, so it shows the stored value even if the setter changed or refused it.
        addRow(label, Button.m_253074_(ScreenUtils_k.getToggleComponentOAF(getter.get()), b -> {
            setter.accept(!getter.get());
            b.m_93666_(ScreenUtils_k.getToggleComponentOAF(getter.get()));
        }).m_252987_(widgetX(), yPos, WIDGET_WIDTH, 20).m_253136_(), tooltip);
    }

    protected void buildIntRow(String label, Supplier<Integer> getter, Consumer<Integer> setter, @Nullable Component tooltip) {
        // The pattern lets "" and "-" through, and "99999999999" overflows int. Integer.parseInt
        // throws on all three, and buildNumberRow drops the exception, so the setting keeps its
        // last good value.
        buildNumberRow(label, String.valueOf(getter.get()), "-?\\d*", text -> setter.accept(Integer.parseInt(text)), tooltip);
    }

    protected void buildLongRow(String label, Supplier<Long> getter, Consumer<Long> setter, @Nullable Component tooltip) {
        buildNumberRow(label, String.valueOf(getter.get()), "-?\\d*", text -> setter.accept(Long.parseLong(text)), tooltip);
    }

    protected void buildFloatRow(String label, Supplier<Float> getter, Consumer<Float> setter, @Nullable Component tooltip) {
        // The pattern accepts ".5", "1." and "-."; "1." parses to 1.0, while "." or "-." throw and
        // are dropped.
        buildNumberRow(label, String.valueOf(getter.get()), "-?\\d*\\.?\\d*", text -> setter.accept(Float.parseFloat(text)), tooltip);
    }

    //an edit box that only takes text of the pattern, and hands each value that parses to the setter
    private void buildNumberRow(String label, String value, String pattern, Consumer<String> setter, @Nullable Component tooltip) {
        EditBox editBox = new EditBox(f_96547_, widgetX(), yPos, WIDGET_WIDTH, 20, Component.m_237113_(label));
        // String.matches needs the whole text to fit the pattern, not just a part of it.
        editBox.m_94153_(text -> text.matches(pattern));
        // This is set before the responder, so the initial text is not written back through the
        // setter.
        editBox.m_94144_(value);
        editBox.m_94151_(text -> {
            try {
                setter.accept(text);
            } catch (NumberFormatException ignored) {}
        });
        addRow(label, editBox, tooltip);
    }

    protected void buildFloatSliderRow(String label, Supplier<Float> getter, Consumer<Float> setter) {
        // The value label uses String.format with the default locale, so 0.5 shows as "0.50", or
        // as "0,50" under a locale that uses a decimal comma.
        addRow(label, new GenericSlider(widgetX(), yPos, WIDGET_WIDTH, 20, 0, 1, 0.01F, getter.get(),
                value -> setter.accept(value.floatValue()),
                value -> Component.m_237113_(String.format("%.2f", value)), null), null);
    }

    protected <T> void buildCycleButtonRow(String label, Supplier<T> getter, Consumer<T> setter, UnaryOperator<T> next, Function<T, String> displayName, @Nullable Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(displayName.apply(getter.get())), b -> {
            // next receives the value read back from the getter (for example, an enum's following
            // constant), and the label is then refreshed from the stored value.
            setter.accept(next.apply(getter.get()));
            b.m_93666_(Component.m_237113_(displayName.apply(getter.get())));
        }).m_252987_(widgetX(), yPos, WIDGET_WIDTH, 20).m_253136_(), tooltip);
    }

    protected void buildButton(String label, String buttonText, Button.OnPress onPress, @Nullable Component tooltip) {
        addRow(label, Button.m_253074_(Component.m_237113_(buttonText), onPress).m_252987_(widgetX(), yPos, WIDGET_WIDTH, 20).m_253136_(), tooltip);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta lowers the scroll by 10 per unit, so 30 becomes 20. The upper bound is
        // contentHeight - height + 10 (for example, 600 - 400 + 10 = 210) and is never below 0.
        // The page is then rebuilt so that each row's captured y moves.
        data.scroll_data[scroll_index] = Mth.m_14008_(data.scroll_data[scroll_index] - delta * 10, 0, Math.max(0, contentHeight - f_96544_ + 10));
        m_232761_();
        return true;
    }

    @Override
    public void m_7379_() {
        // Hands back the parent given at construction; nothing happens while f_96541_ is null.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }
}
