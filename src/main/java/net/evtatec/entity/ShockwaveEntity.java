/*
 * Each update grows a ring radius from age and, only where method_8608 is false, hits the first
 * player found within that radius and no more than 1.5 above the entity, once, using the synced
 * damage value and the owner. The hit uses whatever damage and owner were set before it lands, and
 * damage defaults to 18.0.
 */
package net.evtatec.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

/**
 * Short-lived expanding ring that deals a single hit of damage to the first nearby player it reaches.
 */
public class ShockwaveEntity extends class_1297 {

    private static final class_2940<Float> DAMAGE =
        class_2945.method_12791(ShockwaveEntity.class, class_2943.field_13320);

    private int age = 0;
    /**
     * Set after the one hit, so later updates skip the player search.
     */
    private boolean damaged = false;
    private FriezaEntity owner;

    public ShockwaveEntity(class_1299<? extends ShockwaveEntity> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    public void setDamage(float damage) { this.field_6011.method_12778(DAMAGE, damage); }
    public void setOwner(FriezaEntity owner) { this.owner = owner; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DAMAGE, 18.0f);
    }

    /** Current shockwave radius, grows with age. */
    public double radius() {
        // Grows by 1/2.4 per update: age 12 gives 5.0, and from age 24 on it stays capped at 10.0.
        return Math.min(10.0, age / 2.4);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.age++;
        if (this.method_37908().method_8608()) {
            return;
        }

        double radius = radius();
        if (!damaged) {
            for (class_1657 player : this.method_37908().method_18467(class_1657.class,
                    this.method_5829().method_1014(radius + 2.0))) {
                double dist = player.method_19538().method_1020(this.method_19538()).method_37267();
                if (dist <= radius && player.method_23318() <= this.method_23318() + 1.5) {
                    player.method_5643(this.method_37908().method_48963().method_48812(this.owner), this.field_6011.method_12789(DAMAGE));
                    this.damaged = true;
                    break;
                }
            }
        }

        // Age 31 is the first that removes the entity.
        if (this.age > 30) {
            this.method_31472();
        }
    }

    @Override protected void method_5652(class_2487 tag) {}
    @Override protected void method_5749(class_2487 tag) {}
}
