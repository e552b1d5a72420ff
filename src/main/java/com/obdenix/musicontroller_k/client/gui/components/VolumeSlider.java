/*
 * Wraps the raw 0..1 slider position and labels it as a whole-number percentage. On each change it
 * passes itself to a callback, and the caller then reads getValue().
 */
package com.obdenix.musicontroller_k.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class VolumeSlider extends AbstractSliderButton {
    private final Consumer<VolumeSlider> onValueChange;

    public VolumeSlider(int x, int y, int width, int height, Component text, double initialValue, Consumer<VolumeSlider> onValueChange) {
        super(x, y, width, height, text, initialValue);
        this.onValueChange = onValueChange;
        this.m_5695_();
    }

    @Override
    protected void m_5695_() {
        // The percentage is truncated, not rounded, so a position of 0.456 shows "Vol: 45".
        this.m_93666_(Component.m_237113_("Vol: " + (int) (this.f_93577_ * 100)));
    }

    @Override
    protected void m_5697_() {
        // A null callback is allowed. Changes then appear only in the label.
        if (this.onValueChange != null) {
            this.onValueChange.accept(this);
        }
    }

    public double getValue() {
        return this.f_93577_;
    }
}
