/*
 * Player-fired projectile that moves on the server and draws a trail on the client. Each server
 * tick it sweeps from its position to position plus velocity, checking blocks first and then
 * nearby FriezaEntity instances through rayHitsRegions. Every ending goes through impact, which
 * plays a sound, shows a particle and removes the entity. The owner is held as a UUID, saved under
 * "Owner", and resolved to a player only when a hit needs an attacker.
 */
package net.evtatec.entity;

import java.util.UUID;

import net.evtatec.registry.ModSounds;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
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
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Ki blast fired by a player. It travels until it hits a block or Frieza's hit
 * regions, or expires; a hit on Frieza deals its damage attributed to the owning player.
 */
public class KiBlastEntity extends class_1297 {

    /**
     * Damage dealt to Frieza, tracked with a default of 12.
     */
    private static final class_2940<Float> DAMAGE =
        class_2945.method_12791(KiBlastEntity.class, class_2943.field_13320);

    /**
     * Held as an id rather than an entity reference, so it can be saved and looked up in the world
     * when needed.
     */
    private UUID ownerId;

    public KiBlastEntity(class_1299<? extends KiBlastEntity> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    /**
     * Accepts any living entity, but ownerPlayer can only resolve the id to a player, so a
     * non-player owner yields null there.
     */
    public void setOwner(class_1309 owner) { this.ownerId = owner.method_5667(); }

    public class_1657 ownerPlayer() {
        if (this.ownerId == null) {
            return null;
        }
        // Returns null when no player with this id is in this world.
        return this.method_37908().method_18470(this.ownerId);
    }

    public float damage() { return this.field_6011.method_12789(DAMAGE); }
    public void setDamage(float damage) { this.field_6011.method_12778(DAMAGE, damage); }

    /**
     * Same aiming rule as the beam: normalized direction times speed, plus per-axis Gaussian
     * spread of 0.02 × inaccuracy when inaccuracy is above 0.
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
        builder.method_56912(DAMAGE, 12.0f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) {
            // Clients only draw trail particles every other tick; movement and hits are decided on
            // the server alone.
            if (this.field_6012 % 2 == 0) {
                spawnTrailParticles();
            }
            return;
        }
        // Timeout and water still go through impact, so an expiring blast makes the same sound and
        // particle as a hit.
        if (this.field_6012 > 100 || this.method_5799()) {
            impact(false);
            return;
        }

        class_243 from = this.method_19538();
        class_243 to = from.method_1019(this.method_18798());

        class_3965 hit = this.method_37908().method_17742(new class_3959(from, to,
            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (hit.method_17783() == class_239.class_240.field_1332) {
            // Moving to the contact point first makes the impact effects play where the blast
            // struck.
            this.method_33574(hit.method_17784());
            impact(true);
            return;
        }

        // Candidates come from the blast box grown by 2.0, but the hit test is rayHitsRegions on
        // the segment, not the boss's bounding box.
        for (FriezaEntity boss : this.method_37908().method_18467(FriezaEntity.class, this.method_5829().method_1014(2.0))) {
            if (boss.rayHitsRegions(from, to)) {
                class_1657 player = ownerPlayer();
                // If the owner cannot be resolved, the blast is still spent on Frieza but deals no
                // damage.
                if (player != null) {
                    boss.method_5643(this.method_37908().method_48963().method_48815(this, player), this.damage());
                }
                impact(true);
                return;
            }
        }

        this.method_33574(to);
        if (this.field_6012 % 3 == 0) {
            spawnTrailParticles();
        }
    }

    private void spawnTrailParticles() {
        this.method_37908().method_8406(class_2398.field_11207,
            this.method_23317(), this.method_23318(), this.method_23321(), 0.0, 0.0, 0.0);
    }

    private void impact(boolean hitSomething) {
        // Sound and particle are sent only from the server, while removal happens in every case.
        if (!this.method_37908().method_8608()) {
            this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                ModSounds.MELEE_HIT, class_3419.field_15248, 0.6f, 1.4f);
            ((class_3218) this.method_37908()).method_14199(class_2398.field_17909,
                this.method_23317(), this.method_23318(), this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        this.method_31472();
    }

    @Override
    protected void method_5652(class_2487 tag) {
        if (this.ownerId != null) {
            // Written only when set; the load override restores it, so a reloaded blast can still
            // be credited to its player.
            tag.method_25927("Owner", this.ownerId);
        }
    }

    @Override
    protected void method_5749(class_2487 tag) {
        if (tag.method_25928("Owner")) {
            this.ownerId = tag.method_25926("Owner");
        }
    }
}
