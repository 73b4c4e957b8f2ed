// Stand-in for Minecraft 1.21.1 net.minecraft.entity.LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private float health;
    private boolean dead;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132.DEFAULT_ATTRIBUTES.get(type).field_23713.forEach((a, base) -> attributes.put(a, new class_1324(base)));
        health = method_6063();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public void method_5652(class_2487 nbt) {}

    @Override
    public void method_5749(class_2487 nbt) {}

    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = class_3532.method_15363(health, 0, method_6063()); }

    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }

    /** No armor, no invulnerability frames. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_31481() || dead) return false;
        method_6033(health - amount);
        if (health <= 0) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) { dead = true; }

    /** Travel: move by the velocity, then gravity and drag. */
    @Override
    public void method_5773() {
        super.method_5773();
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        // Drag always uses the default slipperiness (0.6 × 0.91 = 0.546) with no movement input,
        // and tiny velocities are never zeroed as in Minecraft.
        double f = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * f, (v.field_1351 - (method_5740() ? 0 : 0.08)) * 0.98, v.field_1350 * f);
    }
}
