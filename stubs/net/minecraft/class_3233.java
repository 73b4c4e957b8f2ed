// Stand-in for Minecraft 1.21.1 net.minecraft.world.ChunkRegion (intermediary class_3233).
package net.minecraft;

public class class_3233 {
}
