// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayNetworkHandler (intermediary class_634).
package net.minecraft;

/** The client's end of the play connection. */
public class class_634 {
}
