// Stand-in for the game's ResourceKey: the id of a registry entry and the id of its registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
    public static <T> ResourceKey<T> create(String registry, String location) {
        return new ResourceKey<>(ResourceLocation.parse(registry), ResourceLocation.parse(location));
    }

    public ResourceLocation m_211136_() {
        return registryName;
    }
}
