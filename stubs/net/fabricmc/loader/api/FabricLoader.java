// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader (the game folder's config dir).
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader: only the config folder of the game directory the host runs in. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Game directory; the host sets it before the mod loads. */
    public static Path gameDir = Path.of(".");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}
