// Stand-in for Minecraft 1.21.1 net.minecraft.item.Item (intermediary class_1792).
package net.minecraft;

public class class_1792 implements class_1935 {
    public class_1792 method_8389() {
        return this;
    }
}
