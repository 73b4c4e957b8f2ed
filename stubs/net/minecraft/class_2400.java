// Stand-in for Minecraft 1.21.1 net.minecraft.particle.SimpleParticleType (intermediary class_2400).
package net.minecraft;

public class class_2400 implements class_2394 {
}
