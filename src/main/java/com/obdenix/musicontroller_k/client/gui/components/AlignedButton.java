/*
 * Draws a button label at a fixed 6-pixel inset from the left or right edge instead of centred. It
 * does this by overriding the label-drawing method with its own x computation. The alignment is
 * fixed when the button is built.
 */
package com.obdenix.musicontroller_k.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * 支持文本对齐的按钮组件
 * A button component that supports aligned text rendering
 */
public class AlignedButton extends Button {
    private final HorizontalAlignment alignment;

    public enum HorizontalAlignment {
        LEFT, RIGHT
    }

    public AlignedButton(int x, int y, int width, int height, Component text, OnPress onPress, HorizontalAlignment alignment) {
        super(x, y, width, height, text, onPress, f_252438_);
        this.alignment = alignment;
    }

    @Override
    public void m_280139_(@NotNull GuiGraphics guiGraphics, @NotNull Font font, int textColor) {
        // The label width is needed only by the RIGHT and centred branches. For example, with
        // m_252754_() at 100, f_93618_ of 80 and a label 30 wide, RIGHT gives 100 + 80 - 30 - 6 =
        // 144, so the label ends 6 pixels inside the edge.
        int stringWidth = font.m_92852_(this.m_6035_());
        int textX;
        if (this.alignment == HorizontalAlignment.LEFT) {
            textX = this.m_252754_() + 6;
        } else if (this.alignment == HorizontalAlignment.RIGHT) {
            textX = this.m_252754_() + this.f_93618_ - stringWidth - 6;
        } else {
            // The enum has only LEFT and RIGHT, so this centred branch is reached only when
            // alignment is null.
            textX = this.m_252754_() + (this.f_93618_ - stringWidth) / 2;
        }
        // The y offset is (f_93619_ - 8) / 2 from m_252907_(), so f_93619_ of 20 gives 6.
        guiGraphics.m_280430_(font, this.m_6035_(), textX, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
    }
}
