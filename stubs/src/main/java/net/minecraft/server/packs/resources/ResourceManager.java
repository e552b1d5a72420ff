// Stand-in for the game's ResourceManager: finds a file in the loaded packs, a later pack over an earlier one.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

public class ResourceManager {
    private final List<PackResources> packs;

    public ResourceManager(List<PackResources> packs) {
        this.packs = packs;
    }

    public Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        for (int i = packs.size() - 1; i >= 0; i--) {
            try (InputStream in = packs.get(i).open(path)) {
                if (in != null) return new Resource(packs.get(i), path);
            } catch (IOException ignored) {
                // an unreadable file is a missing one
            }
        }
        throw new FileNotFoundException(location.toString());
    }

    public List<PackResources> listPacks() {
        return packs;
    }
}
