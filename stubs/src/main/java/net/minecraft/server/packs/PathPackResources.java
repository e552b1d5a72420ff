// Stand-in for the game's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class PathPackResources implements PackResources {
    private final Path root;

    /**
     * The name and built-in flag are dropped here; the game's pack keeps both and reports them.
     */
    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.root = root;
    }

    @Override
    @Nullable
    public InputStream open(String path) throws IOException {
        Path file = root.resolve(path);
        return Files.isRegularFile(file) ? Files.newInputStream(file) : null;
    }

    @Override
    public Set<String> namespaces() throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return Set.of();
        try (Stream<Path> folders = Files.list(assets)) {
            return folders.filter(Files::isDirectory).map(folder -> folder.getFileName().toString()).collect(Collectors.toSet());
        }
    }
}
