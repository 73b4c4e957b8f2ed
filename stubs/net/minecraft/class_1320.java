// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttribute (intermediary class_1320).
package net.minecraft;

public class class_1320 {
    public final double field_23697;

    public class_1320(double fallback) { field_23697 = fallback; }
}
