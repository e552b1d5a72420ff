// Stand-in for the game's Registry: entries by id, iterated in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, Holder<T>> entries = new LinkedHashMap<>();

    public Holder<T> register(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
        Holder<T> holder = new Holder<>(key, value, tags);
        // A second entry with the same id replaces the first here; the game's registry rejects a
        // duplicate key.
        entries.put(key.location(), holder);
        return holder;
    }

    @Nullable
    public T m_7745_(@Nullable ResourceLocation id) {
        Holder<T> holder = entries.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    public Holder<T> getHolder(ResourceKey<T> key) {
        return entries.get(key.location());
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().stream().map(Holder::m_203334_).iterator();
    }
}
