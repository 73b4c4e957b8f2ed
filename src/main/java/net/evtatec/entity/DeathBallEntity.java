/*
 * Server-side projectile that runs a synced charge countdown, then flies toward a point set by
 * lockTarget and hands its impact position and synced damage to EncounterManager. Callers set the
 * countdown with setCharging and the point with lockTarget before the countdown reaches 1. If no
 * point is locked by then, the velocity is left as it was. Each flying tick sweeps the segment
 * from the current position to position plus velocity against blocks and nearby player boxes
 * before moving, so a hit is found before the ball passes through it.
 */
package net.evtatec.entity;

import net.evtatec.dbz.EncounterManager;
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
 * Frieza's charged Death Ball. Charges in place while its charge counter runs down,
 * then launches toward the locked target and detonates on hitting terrain or a player,
 * or once its lifetime runs out.
 */
public class DeathBallEntity extends class_1297 {

    /**
     * Ticks left in the charge countdown, kept in tracked data so clients can read it through
     * chargeFraction.
     */
    private static final class_2940<Integer> CHARGE =
        class_2945.method_12791(DeathBallEntity.class, class_2943.field_13327);
    /**
     * Damage passed to the impact handler, tracked like CHARGE and defaulting to 45.
     */
    private static final class_2940<Float> DAMAGE =
        class_2945.method_12791(DeathBallEntity.class, class_2943.field_13320);

    private class_243 lockedTarget;   // locked point the ball flies toward once charged
    private boolean launched = false;

    public DeathBallEntity(class_1299<? extends DeathBallEntity> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    public void setCharging(int ticks) { this.field_6011.method_12778(CHARGE, ticks); }
    public void setDamage(float damage) { this.field_6011.method_12778(DAMAGE, damage); }
    public float damage() { return this.field_6011.method_12789(DAMAGE); }

    /** 0 = just started charging, 1 = fully charged. */
    public float chargeFraction() {
        // Assumes a 60-tick countdown: CHARGE 60 gives 0, 30 gives 0.5 and 0 gives 1, while a
        // countdown set above 60 gives a negative fraction.
        return 1.0f - (this.field_6011.method_12789(CHARGE) / 60.0f);
    }

    public void lockTarget(class_243 target) {
        this.lockedTarget = target;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(CHARGE, 0);
        builder.method_56912(DAMAGE, 45.0f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server counts down and moves the ball; clients see the tracked values and the
        // synced position.
        if (this.method_37908().method_8608()) {
            return;
        }

        int charge = this.field_6011.method_12789(CHARGE);
        // While charging, the ball stays in place and skips hit checks entirely.
        if (charge > 0) {
            this.field_6011.method_12778(CHARGE, charge - 1);
            // One particle puff every 10 ticks of the countdown, e.g. at 60, 50 and so on down to
            // 10.
            if (charge % 10 == 0) {
                ((class_3218) this.method_37908()).method_14199(class_2398.field_11216,
                    this.method_23317(), this.method_23318(), this.method_23321(), 0, 0.05, 0.05, 0.05, 1.0);
            }
            // Launch happens on the last charging tick, as the counter goes from 1 to 0. The
            // direction is the unit vector from here to the locked point, scaled to 1.1 blocks per
            // tick.
            if (charge == 1 && this.lockedTarget != null) {
                class_243 dir = this.lockedTarget.method_1020(this.method_19538()).method_1029();
                this.method_18799(dir.method_1021(1.1));
                this.launched = true;
            }
            return;
        }

        class_243 from = this.method_19538();
        class_243 to = from.method_1019(this.method_18798());
        class_3965 hit = this.method_37908().method_17742(new class_3959(from, to,
            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));

        boolean hitPlayer = false;
        // Candidates are players inside the ball's box grown by 1.5; each one's own box, grown by
        // 0.3, is tested against the segment, and the first intersection ends the search.
        for (class_1657 player : this.method_37908().method_18467(class_1657.class, this.method_5829().method_1014(1.5))) {
            if (player.method_5829().method_1014(0.3).method_992(from, to).isPresent()) {
                hitPlayer = true;
                break;
            }
        }

        // The tick age also counts the charge phase, so the 400-tick cap covers charging plus
        // flight.
        if (hit.method_17783() == class_239.class_240.field_1332 || hitPlayer || this.field_6012 > 400) {
            // A player hit detonates at the segment end rather than the contact point; otherwise a
            // block hit uses its hit position, and a timeout uses the segment end.
            explode(hitPlayer ? to : (hit.method_17783() == class_239.class_240.field_1332 ? hit.method_17784() : to));
            this.method_31472();
            return;
        }

        // With no hit, the position is set straight to the segment end rather than moved with
        // collision.
        this.method_33574(to);
        if (this.field_6012 % 2 == 0) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_11216,
                this.method_23317(), this.method_23318(), this.method_23321(), 0, 0.1, 0.1, 0.1, 1.0);
        }
    }

    /**
     * The ball deals no damage itself; effects and damage are left to EncounterManager's shared
     * instance.
     */
    private void explode(class_243 at) {
        EncounterManager.get().deathBallImpact(at, damage());
    }

    /**
     * Nothing is saved, so after a reload charge and damage revert to 0 and 45 and the locked
     * point is null.
     */
    @Override protected void method_5652(class_2487 tag) {}
    @Override protected void method_5749(class_2487 tag) {}
}
