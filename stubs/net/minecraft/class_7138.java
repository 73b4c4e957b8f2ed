// Stand-in for Minecraft 1.21.1 net.minecraft.world.gen.noise.NoiseConfig (intermediary class_7138).
package net.minecraft;

public class class_7138 {
}
