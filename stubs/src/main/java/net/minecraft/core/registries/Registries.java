// Stand-in for the game's Registries: the key of the biome registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class Registries {
    public static final ResourceKey<Registry<Biome>> f_256952_ = ResourceKey.create("minecraft:root", "minecraft:worldgen/biome");
}
