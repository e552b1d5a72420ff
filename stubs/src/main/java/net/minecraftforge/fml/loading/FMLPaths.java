// Stand-in for Forge's FMLPaths: the config folder is <game dir>/config; the game dir is the system property
// "minecraft.gameDir" (the working directory when unset), which the game's start sets from --gameDir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public static final String GAME_DIR_PROPERTY = "minecraft.gameDir";

    public Path get() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, ".")).resolve("config");
    }
}
