// Stand-in for the game's BiomeTags: the biome tags the mod tests.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

/**
 * These tag keys name no registry, unlike the game's biome tags.
 */
public class BiomeTags {
    public static final TagKey<Biome> f_207602_ = TagKey.create("is_deep_ocean");
    public static final TagKey<Biome> f_207603_ = TagKey.create("is_ocean");
    public static final TagKey<Biome> f_207606_ = TagKey.create("is_mountain");
    public static final TagKey<Biome> f_207607_ = TagKey.create("is_badlands");
    public static final TagKey<Biome> f_207610_ = TagKey.create("is_jungle");
    public static final TagKey<Biome> f_207611_ = TagKey.create("is_forest");
    public static final TagKey<Biome> f_215816_ = TagKey.create("is_savanna");
}
