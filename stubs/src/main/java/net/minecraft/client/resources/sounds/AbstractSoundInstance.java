// Stand-in for the game's AbstractSoundInstance: resolves its sound from its event in the sound manager.
package net.minecraft.client.resources.sounds;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected Sound f_119570_;
    protected final SoundSource source;
    protected final ResourceLocation f_119572_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;
    protected final RandomSource f_235066_;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this(event.m_11660_(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119572_ = location;
        this.source = source;
        this.f_235066_ = random;
    }

    @Override
    public ResourceLocation m_7904_() {
        return f_119572_;
    }

    @Override
    @Nullable
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        WeighedSoundEvents events = soundManager.m_120384_(f_119572_);
        f_119570_ = events == null ? SoundManager.f_120344_ : events.m_213718_(f_235066_);
        return events;
    }

    @Override
    public Sound m_5891_() {
        return f_119570_;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public boolean m_7796_() {
        return f_119582_;
    }

    @Override
    public float m_7769_() {
        return f_119573_ * f_119570_.m_235146_().m_214084_(f_235066_);
    }

    @Override
    public float m_7783_() {
        return f_119574_ * f_119570_.m_235147_().m_214084_(f_235066_);
    }

    @Override
    public double m_7772_() {
        return x;
    }

    @Override
    public double m_7780_() {
        return y;
    }

    @Override
    public double m_7778_() {
        return z;
    }

    @Override
    public SoundInstance.Attenuation m_7438_() {
        return f_119580_;
    }
}
