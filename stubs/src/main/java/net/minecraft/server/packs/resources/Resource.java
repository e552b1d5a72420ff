// Stand-in for the game's Resource: a file found in a pack.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.server.packs.PackResources;

public class Resource {
    private final PackResources source;
    private final String path;

    public Resource(PackResources source, String path) {
        this.source = source;
        this.path = path;
    }

    public InputStream m_215507_() throws IOException {
        InputStream in = source.open(path);
        if (in == null) throw new FileNotFoundException(path);
        return in;
    }
}
