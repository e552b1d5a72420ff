// Stand-in for the game's Pack: an entry of the pack repository that opens its resources.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.flag.FeatureFlagSet;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;

    private Pack(String id, ResourcesSupplier resources) {
        this.id = id;
        this.resources = resources;
    }

    /**
     * Every argument but the id and resources supplier is dropped here, unlike the game's Pack,
     * which keeps them.
     */
    public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info, PackType type, Position position, boolean fixedPosition, PackSource source) {
        return new Pack(id, resources);
    }

    public PackResources open() {
        return resources.open(id);
    }

    public record Info(Component description, int dataFormat, int resourceFormat, FeatureFlagSet requestedFeatures, boolean hidden) {
    }

    public enum Position { BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }
}
