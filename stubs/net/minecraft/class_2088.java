// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.source.FixedBiomeSource (intermediary class_2088).
package net.minecraft;

public class class_2088 extends class_1966 {
    public class_2088(class_6880<class_1959> biome) {
    }
}
