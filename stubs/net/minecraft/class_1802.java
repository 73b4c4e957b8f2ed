// Stand-in for Minecraft 1.21.1 net.minecraft.item.Items (intermediary class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8403 = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("minecraft", "iron_pickaxe"), new class_1792());
}
