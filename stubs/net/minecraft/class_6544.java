// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.source.util.MultiNoiseUtil (intermediary class_6544).
package net.minecraft;

public final class class_6544 {
    public static final class class_6552 {
    }
}
