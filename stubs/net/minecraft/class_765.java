// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.LightmapTextureManager (intermediary class_765).
package net.minecraft;

public class class_765 {
    public static final int field_32767 = 15728880;
}
