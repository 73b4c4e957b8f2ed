// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer.
package net.fabricmc.api;

/** The mod's common entrypoint. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
