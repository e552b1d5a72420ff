// Stand-in for the game's PackResources: the files of one pack.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface PackResources {
    /** @param path a path inside the pack, e.g. "assets/minecraft/sounds.json"; null when the pack has no such file */
    @Nullable
    InputStream open(String path) throws IOException;

    /** the namespaces of the pack's assets folder */
    Set<String> namespaces() throws IOException;
}
