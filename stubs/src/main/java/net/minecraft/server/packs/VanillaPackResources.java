// Stand-in for the game's built-in pack: the stand-in game's own assets, read from the class path.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class VanillaPackResources implements PackResources {
    @Override
    @Nullable
    public InputStream open(String path) {
        return VanillaPackResources.class.getResourceAsStream("/" + path);
    }

    @Override
    public Set<String> namespaces() {
        return Set.of("minecraft");
    }
}
