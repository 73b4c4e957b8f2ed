/*
 * Keeps one player's combat state for an encounter as public fields that other code reads and
 * writes directly, plus a small Super Saiyan state machine. Each call of tickCooldowns() counts
 * every cooldown down toward zero and, during a transformation, completes it after 40 calls by
 * adding a speed modifier and spawning an aura. startTransform() has to come first, because it
 * records the player that the completion and revertTransform() act on. The Kamehameha charge
 * counts ticks up from 0, with -1 meaning idle.
 */
package net.evtatec.dbz;

import net.evtatec.entity.SsjAuraEntity;
import net.evtatec.logic.ChargeCurves;
import net.evtatec.logic.ComboTracker;
import net.evtatec.logic.KiLedger;
import net.evtatec.net.DbzNetworking;
import net.evtatec.registry.ModEntities;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Per-player ability state of an encounter: ki, combo, cooldowns, flight, Kamehameha charge and Super Saiyan.
 */
public final class PlayerAbilityState {
    public static final class_2960 SSJ_SPEED_ID = class_2960.method_60655("evtatec", "ssj_speed");
    private static final int TRANSFORM_TICKS = 40;

    public final KiLedger ki = new KiLedger(100);
    public final ComboTracker combo = new ComboTracker();

    public int dashCooldown;
    public int blastCooldown;
    public int meleeCooldown;
    public int dashInvulnTicks;

    public boolean flying;
    public boolean boost;
    public boolean descending;
    public boolean chargingKi;
    public float flightYaw;
    public byte flightFlags;

    /** Ticks the Kamehameha has been held; -1 when not charging. */
    public int kamehamehaTicks = -1;
    /** One of {@link DbzNetworking#SSJ_NONE}, {@code SSJ_TRANSFORMING}, {@code SSJ_ACTIVE}. */
    public int ssjState = DbzNetworking.SSJ_NONE;
    public boolean ssjUnlocked;

    /**
     * transformTicks holds the calls left in a transformation; player is set only by
     * startTransform.
     */
    private int transformTicks;
    private class_3222 player;

    public void startTransform(class_3222 player) {
        this.player = player;
        ssjState = DbzNetworking.SSJ_TRANSFORMING;
        transformTicks = TRANSFORM_TICKS;
    }

    public void tickCooldowns() {
        if (dashCooldown > 0) dashCooldown--;
        if (blastCooldown > 0) blastCooldown--;
        if (meleeCooldown > 0) meleeCooldown--;
        if (dashInvulnTicks > 0) dashInvulnTicks--;
        // Pre-decrement: after startTransform sets 40, the 40th call brings it to 0 and completes
        // the form.
        if (ssjState == DbzNetworking.SSJ_TRANSFORMING && --transformTicks <= 0) {
            completeTransform();
        }
    }

    private void completeTransform() {
        ssjState = DbzNetworking.SSJ_ACTIVE;
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(SSJ_SPEED_ID);
            speed.method_26837(new class_1322(SSJ_SPEED_ID, 0.3, class_1322.class_1323.field_6330));
        }
        // The aura follows the player and removes itself once the form ends
        SsjAuraEntity aura = new SsjAuraEntity(ModEntities.SSJ_AURA, player.method_37908());
        aura.setOwner(player);
        aura.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
        player.method_37908().method_8649(aura);
    }

    public void revertTransform() {
        ssjState = DbzNetworking.SSJ_NONE;
        transformTicks = 0;
        // player stays null until startTransform has run, so reverting a form that never started
        // only resets the state fields.
        class_1324 speed = player == null ? null : player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(SSJ_SPEED_ID);
        }
    }

    public boolean isTransforming() {
        return ssjState == DbzNetworking.SSJ_TRANSFORMING;
    }

    /** Outgoing damage multiplier: boosted only in Super Saiyan. */
    public float damageMultiplier() {
        return ssjState == DbzNetworking.SSJ_ACTIVE ? 1.5f : 1.0f;
    }

    public void startKamehameha() {
        kamehamehaTicks = 0;
    }

    /** Ends the charge and returns the held time, clamped by {@link ChargeCurves}. */
    public double finishKamehameha() {
        // Ticks become seconds at 20 per tick-second before clamping, so 30 held ticks go in as
        // 1.5 seconds; called while idle, -1 goes in as -0.05 seconds.
        double seconds = ChargeCurves.clampChargeSeconds(kamehamehaTicks / 20.0);
        kamehamehaTicks = -1;
        return seconds;
    }

    public float kamehamehaChargeProgress() {
        // The idle value -1 reads as no progress without consulting ChargeCurves.
        return kamehamehaTicks < 0 ? 0.0f : (float) ChargeCurves.chargeFraction(kamehamehaTicks / 20.0);
    }
}
