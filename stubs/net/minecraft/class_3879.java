// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.Model (intermediary class_3879).
package net.minecraft;

public abstract class class_3879 {
    public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color);
}
