// Stand-in for the game's EditBox: takes typed characters and Backspace when focused, keeps only values its filter accepts
// and calls its responder on each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private Predicate<String> filter = text -> true;
    @Nullable private Consumer<String> responder;
    @Nullable private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(x, y, width, height, narration);
        this.font = font;
    }

    public void m_94144_(String text) {
        // No length cap applies here, whereas the game also cuts the value to its maximum length,
        // 32 by default.
        if (!filter.test(text)) return;
        value = text;
        if (responder != null) responder.accept(text);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Appends at the end whether focused or not, whereas the game inserts at the cursor and
        // only while the box takes input.
        m_94144_(value + character);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != KEY_BACKSPACE || value.isEmpty()) return false;
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        if (!value.isEmpty()) graphics.m_280488_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0);
        else if (hint != null) graphics.m_280430_(font, hint, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0x707070);
    }
}
