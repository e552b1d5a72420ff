/*
 * Draws a button with an empty label. The superclass paints its normal background first, and a
 * texture is then drawn on top of it, inset by one pixel on each side.
 */
package com.obdenix.musicontroller_k.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class BorderedImageButton extends Button {
    protected final ResourceLocation texture;

    public BorderedImageButton(int x, int y, int width, int height, ResourceLocation texture, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress, f_252438_);
        this.texture = texture;
    }

    @Override
    public void m_87963_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(guiGraphics, mouseX, mouseY, partialTick);

        // iconSize fills the last four size arguments, and the draw area is the button shrunk by 1
        // on every side. A 20 by 20 button therefore gets an 18 by 18 area at offset (1, 1).
        int iconSize = 64;
        guiGraphics.m_280411_(
                this.texture,
                this.m_252754_() + 1,
                this.m_252907_() + 1,
                this.f_93618_ - 2,
                this.f_93619_ - 2,
                0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize
        );
    }
}
