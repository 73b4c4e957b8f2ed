// Stand-in for Minecraft 1.21.1 net.minecraft.component.ComponentType (intermediary class_9331).
package net.minecraft;

public final class class_9331<T> {
}
