// Stand-in for the game's BuiltInRegistries: its root registry (the stand-in game registers no built-in registries in it).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;

public class BuiltInRegistries {
    public static final Registry<? extends Registry<?>> f_257047_ = new Registry<>();
}
