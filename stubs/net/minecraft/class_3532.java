// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.MathHelper (intermediary class_3532).
package net.minecraft;

public final class class_3532 {
    public static final float field_29847 = (float) (Math.PI / 180.0);

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double method_15350(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float method_15363(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float method_15374(float v) {
        // Exact Math.sin here, unlike Minecraft, which reads a precomputed sine table.
        return (float) Math.sin(v);
    }

    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }
}
