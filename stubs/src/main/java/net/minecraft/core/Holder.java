// Stand-in for the game's Holder: a registry value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Holder<T> {
    @Nullable private final ResourceKey<T> key;
    private final T value;
    private final Set<TagKey<T>> tags;

    public Holder(@Nullable ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
        this.key = key;
        this.value = value;
        this.tags = tags;
    }

    public static <T> Holder<T> direct(T value) {
        return new Holder<>(null, value, Set.of());
    }

    public T m_203334_() {
        return value;
    }

    public boolean m_203565_(ResourceKey<T> key) {
        return key.equals(this.key);
    }

    public boolean m_203656_(TagKey<T> tag) {
        return tags.contains(tag);
    }
}
