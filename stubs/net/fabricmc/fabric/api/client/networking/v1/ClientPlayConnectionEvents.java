// Stand-in for Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** The client left the server. */
public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    /**
     * Only DISCONNECT exists here; Fabric API's class also defines INIT and JOIN.
     */
    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, c) -> l.forEach(e -> e.onPlayDisconnect(h, c)));

    @FunctionalInterface
    public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}
