/*
 * Server-side projectile that, once given a velocity by shoot, sweeps one tick of travel at a time
 * and stops at the first block or player on its path. A block hit spawns one particle at the
 * contact point and removes the beam. A player hit applies the synced damage, with the beam as the
 * direct source and the stored FriezaEntity as the attacker. Touching water or an age over 100
 * ticks removes it with no effect.
 */
package net.evtatec.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Frieza's hand-beam: a fast straight-line projectile that can be dodged. On hitting
 * a player it deals damage attributed to the boss that fired it.
 */
public class DeathBeamProjectile extends class_1297 {

    /**
     * Damage per hit, kept in tracked data with a default of 8.
     */
    private static final class_2940<Float> DAMAGE =
        class_2945.method_12791(DeathBeamProjectile.class, class_2943.field_13320);

    /**
     * Not written by the save overrides, so a reloaded beam has a null owner.
     */
    private FriezaEntity owner;

    public DeathBeamProjectile(class_1299<? extends DeathBeamProjectile> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    public void setOwner(FriezaEntity owner) { this.owner = owner; }
    public float damage() { return this.field_6011.method_12789(DAMAGE); }
    public void setDamage(float damage) { this.field_6011.method_12778(DAMAGE, damage); }

    /**
     * Velocity is the normalized direction times speed, so the direction's length does not matter.
     * Spread adds Gaussian noise with standard deviation 0.02 × inaccuracy per axis, e.g. about
     * 0.02 blocks per tick at inaccuracy 1, and an inaccuracy of 0 or less skips it.
     */
    public void shoot(class_243 direction, float speed, float inaccuracy) {
        class_243 motion = direction.method_1029().method_1021(speed);
        if (inaccuracy > 0.0f) {
            motion = motion.method_1019(new class_243(
                this.field_5974.method_43059() * 0.02 * inaccuracy,
                this.field_5974.method_43059() * 0.02 * inaccuracy,
                this.field_5974.method_43059() * 0.02 * inaccuracy));
        }
        this.method_18799(motion);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DAMAGE, 8.0f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) {
            return;
        }
        // Checked before the sweep, so a beam past 101 ticks is removed without a final hit test.
        if (this.field_6012 > 100 || this.method_5799()) {
            this.method_31472();
            return;
        }

        class_243 from = this.method_19538();
        class_243 to = from.method_1019(this.method_18798());
        class_3965 hit = this.method_37908().method_17742(new class_3959(from, to,
            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));

        // Blocks are tested before players, so any block on the segment wins, even over a player
        // closer than the block.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_22246,
                hit.method_17784().field_1352, hit.method_17784().field_1351, hit.method_17784().field_1350, 1, 0.0, 0.0, 0.0, 0.0);
            this.method_31472();
            return;
        }

        // Candidates come from the beam box grown by 1.0, each tested with its own box grown by
        // 0.2; the first match in list order is damaged, not necessarily the nearest.
        for (class_1657 player : this.method_37908().method_18467(class_1657.class, this.method_5829().method_1014(1.0))) {
            if (player.method_5829().method_1014(0.2).method_992(from, to).isPresent()) {
                player.method_5643(this.method_37908().method_48963().method_48815(this, this.owner), this.damage());
                this.method_31472();
                return;
            }
        }

        this.method_33574(to);
        // Trail particle every third tick of age.
        if (this.field_6012 % 3 == 0) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_11249,
                this.method_23317(), this.method_23318(), this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Nothing is persisted; damage reverts to its default of 8 after a reload.
     */
    @Override protected void method_5652(class_2487 tag) {}
    @Override protected void method_5749(class_2487 tag) {}
}
