// Stand-in for the game's Biomes: the biome keys the mod names, and the stand-in game's small biome registry.
package net.minecraft.world.level.biome;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Musics;
import net.minecraft.tags.BiomeTags;

public class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> OCEAN = key("ocean");
    public static final ResourceKey<Biome> f_186761_ = key("snowy_plains");
    public static final ResourceKey<Biome> f_48182_ = key("ice_spikes");
    public static final ResourceKey<Biome> f_48148_ = key("snowy_beach");
    public static final ResourceKey<Biome> f_186756_ = key("snowy_slopes");
    public static final ResourceKey<Biome> f_48203_ = key("desert");
    public static final ResourceKey<Biome> f_48207_ = key("swamp");
    public static final ResourceKey<Biome> f_220595_ = key("mangrove_swamp");

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create("minecraft:worldgen/biome", name);
    }

    // the biomes a world of the stand-in game has; some have background music
    public static Registry<Biome> bootstrap() {
        // Only plains, forest, ocean and desert get entries; the snowy, swamp and other keys above
        // give a null holder from getHolder here, unlike a game world, where those biomes exist.
        Registry<Biome> registry = new Registry<>();
        registry.register(PLAINS, new Biome(Optional.empty()), Set.of());
        registry.register(FOREST, new Biome(Optional.of(Musics.createGameMusic("music.overworld.forest"))), Set.of(BiomeTags.f_207611_));
        registry.register(OCEAN, new Biome(Optional.empty()), Set.of(BiomeTags.f_207603_));
        registry.register(f_48203_, new Biome(Optional.empty()), Set.of());
        return registry;
    }
}
