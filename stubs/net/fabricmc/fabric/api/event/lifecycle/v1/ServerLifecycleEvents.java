// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Server start and stop. */
public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    /**
     * Real Fabric also has starting, stopped and data-pack reload events, absent here.
     */
    public static final Event<ServerStarted> SERVER_STARTED =
            new Event<>(l -> s -> l.forEach(c -> c.onServerStarted(s)));
    public static final Event<ServerStopping> SERVER_STOPPING =
            new Event<>(l -> s -> l.forEach(c -> c.onServerStopping(s)));

    @FunctionalInterface
    public interface ServerStarted { void onServerStarted(MinecraftServer server); }

    @FunctionalInterface
    public interface ServerStopping { void onServerStopping(MinecraftServer server); }
}
