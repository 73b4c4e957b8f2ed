// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.source.BiomeSource (intermediary class_1966).
package net.minecraft;

public abstract class class_1966 {
}
