// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.Biome (intermediary class_1959).
package net.minecraft;

public final class class_1959 {
}
