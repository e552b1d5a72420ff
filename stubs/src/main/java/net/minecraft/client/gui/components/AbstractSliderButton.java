// Stand-in for the game's AbstractSliderButton: a click or a drag sets its value (0 to 1) from the mouse x.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        double old = f_93577_;
        f_93577_ = Mth.m_14008_((mouseX - (m_252754_() + 4)) / (f_93618_ - 8), 0.0, 1.0);
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Track and handle are plain fills here, whereas the game draws them from its widget
        // textures.
        int handle = m_252754_() + (int) (f_93577_ * (f_93618_ - 8));
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        graphics.m_280509_(handle, m_252907_(), handle + 8, m_252907_() + f_93619_, 0xFFA0A0A0);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}
