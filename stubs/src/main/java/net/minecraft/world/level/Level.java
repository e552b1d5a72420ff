// Stand-in for the game's Level: plain world state (dimension, time, weather, the biome and light where the player is).
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:dimension", "overworld");
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create("minecraft:dimension", "the_nether");
    public static final ResourceKey<Level> f_46430_ = ResourceKey.create("minecraft:dimension", "the_end");

    private final RegistryAccess registryAccess;
    public ResourceKey<Level> dimension = OVERWORLD;
    public long dayTime = 1000L;
    public boolean raining;
    public boolean thundering;
    public int light = 15;
    public Holder<Biome> biome;

    public Level() {
        Registry<Biome> biomes = Biomes.bootstrap();
        this.registryAccess = new RegistryAccess(Map.of(Registries.f_256952_, biomes));
        this.biome = biomes.getHolder(Biomes.PLAINS);
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /**
     * The position is ignored: one biome holds for the whole level, where the game looks up the
     * biome at that position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    /**
     * Both arguments are ignored and the stored light value is returned.
     */
    public int m_45524_(BlockPos pos, int skyDarken) {
        return light;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46468_() {
        return dayTime;
    }

    public boolean m_46470_() {
        return thundering;
    }

    public boolean m_46471_() {
        return raining;
    }
}
