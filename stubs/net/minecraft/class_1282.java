// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSource (intermediary class_1282).
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    /** Stand-in ctor: direct source and attacker (no damage type). */
    public class_1282(class_1297 source, class_1297 attacker) {
        this.attacker = attacker;
    }

    public class_1297 method_5529() { return attacker; }
}
