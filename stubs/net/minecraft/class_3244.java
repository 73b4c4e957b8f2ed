// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayNetworkHandler (intermediary class_3244).
package net.minecraft;

/** The server's end of the host's one play connection. */
public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) { this.field_14140 = player; }

    /** Stand-in for a chat packet: the client prints the line. */
    public void chat(class_2561 message) { host.Host.get().print("[chat] " + message.getString()); }

    /** Stand-in for a custom payload packet to the client. */
    public void send(class_8710 payload) { host.Host.get().toClient(payload); }
}
