// Stand-in for Fabric API's PacketSender (handed to join listeners; unused by the mod).
package net.fabricmc.fabric.api.networking.v1;

/** Sends payloads back over a connection. */
public interface PacketSender {
}
