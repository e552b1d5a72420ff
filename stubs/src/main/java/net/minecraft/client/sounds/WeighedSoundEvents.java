// Stand-in for the game's WeighedSoundEvents: the sounds of one event, one picked by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();
    @Nullable private final Component subtitle;

    public WeighedSoundEvents(ResourceLocation location, @Nullable String subtitleKey) {
        // The subtitle key is kept as literal text here, while the game makes a translatable
        // component, so its text is the key, not a translation.
        this.subtitle = subtitleKey == null ? null : Component.m_237113_(subtitleKey);
    }

    @Override
    public int m_7789_() {
        return list.stream().mapToInt(Weighted::m_7789_).sum();
    }

    @Override
    public Sound m_213718_(RandomSource random) {
        int total = m_7789_();
        if (total <= 0) return SoundManager.f_120344_;
        int choice = random.m_188503_(total);
        for (Weighted<Sound> weighted : list) {
            choice -= weighted.m_7789_();
            if (choice < 0) return weighted.m_213718_(random);
        }
        return SoundManager.f_120344_;
    }

    public void m_120451_(Weighted<Sound> sound) {
        list.add(sound);
    }

    @Nullable
    public Component m_120453_() {
        return subtitle;
    }
}
