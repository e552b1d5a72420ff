/*
 * Maps the slider's 0..1 position in f_93577_ onto the range minValue..maxValue. It can snap the
 * value to a step, and reports each change to a callback while a formatter builds the label. The
 * constructor seeds the position from currentValue. Each change snaps the value, stores the
 * snapped position back, then calls onValueChange.
 */
package com.obdenix.musicontroller_k.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class GenericSlider extends AbstractSliderButton {
    private final double minValue;
    private final double maxValue;
    private final float step;
    private final Consumer<Double> onValueChange;
    private final ValueFormatter formatter;

    public GenericSlider(int x, int y, int width, int height,
                         double minValue, double maxValue, float step,
                         double currentValue,
                         Consumer<Double> onValueChange,
                         ValueFormatter formatter, Component tooltip) {
        super(x, y, width, height, Component.m_237119_(), 0.0D);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.onValueChange = onValueChange;
        this.formatter = formatter;

        // currentValue is clamped into the range, then normalised. For a range of 0..200 and a
        // currentValue of 50, the position is 0.25.
        this.f_93577_ = (Mth.m_14008_(currentValue, minValue, maxValue) - minValue) / (maxValue - minValue);

        if (tooltip != null) {
            this.m_257544_(Tooltip.m_257550_(tooltip));
        }

        // This is called once here so the label shows the starting value before any user change.
        this.m_5695_();
    }

    public double getSliderValue() {
        // This is the inverse of the constructor's normalisation, clamped again so the result
        // stays inside the range.
        double rawValue = this.f_93577_ * (this.maxValue - this.minValue) + this.minValue;
        return Mth.m_14008_(rawValue, this.minValue, this.maxValue);
    }

    @Override
    protected void m_5695_() {
        this.m_93666_(formatter.format(getSliderValue()));
    }

    @Override
    protected void m_5697_() {
        // A step of zero or less turns off snapping, so the raw value is reported.
        if (this.step > 0.0F) {
            double rawValue = getSliderValue();
            // Rounding is to a multiple of step counted from zero, not from minValue. For example,
            // with step 5 a value of 12.4 gives 2.48, which rounds to 2, so the result is 10.
            double stepped = Math.round(rawValue / step) * step;
            this.f_93577_ = (Mth.m_14008_(stepped, minValue, maxValue) - minValue) / (maxValue - minValue);
        }
        // The callback always receives the value after snapping and clamping.
        this.onValueChange.accept(getSliderValue());
    }

    @FunctionalInterface
    public interface ValueFormatter {
        Component format(double value);
    }
}
