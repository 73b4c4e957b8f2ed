/*
 * Runs a hovering boss entirely on the server: each tick picks the nearest player in the
 * encounter, turns toward them and advances a state machine that cycles between waiting,
 * telegraphing, attacking and recovering. A PhaseController is fed current and maximum health;
 * when it reports a new phase, the boss enters a 40-tick transition and the phase is written to a
 * synced value. Animation id, animation length, defeat flag and phase are kept in synced tracker
 * values so the other side can read them. Death switches to a timed defeat sequence, and only the
 * phase, combat time and defeat flag are written to saved data.
 */
package net.evtatec.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.evtatec.config.DbzConfig;
import net.evtatec.config.DbzConfigManager;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.logic.PhaseController;
import net.evtatec.net.DbzNetworking;
import net.evtatec.registry.ModEntities;
import net.evtatec.registry.ModSounds;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * Frieza boss: a hovering encounter boss with a phase-gated attack pool.
 * Only players inside the encounter can damage him, and he is immune while
 * a phase transition plays. The DEATH_BALL attack is only available in phase three.
 */
public class FriezaEntity extends class_1314 {

    /**
     * Synced tracker keys registered for this class; their defaults are set in method_5693, and
     * PHASE holds the phase ordinal plus one, so it starts at 1.
     */
    public static final class_2940<Integer> ANIM =
            class_2945.method_12791(FriezaEntity.class, class_2943.field_13327);
    public static final class_2940<Integer> ANIM_TICKS =
            class_2945.method_12791(FriezaEntity.class, class_2943.field_13327);
    public static final class_2940<Boolean> DEFEATED =
            class_2945.method_12791(FriezaEntity.class, class_2943.field_13323);
    public static final class_2940<Integer> PHASE =
            class_2945.method_12791(FriezaEntity.class, class_2943.field_13327);

    /**
     * Animation ids stored in ANIM; setAnim always writes one of them together with its length in
     * ticks into ANIM_TICKS.
     */
    public static final int ANIM_IDLE = 0, ANIM_REACH_WINDUP = 1, ANIM_REACH_STRIKE = 2,
            ANIM_DEATHBEAM_CHARGE = 3, ANIM_DEATHBEAM_FIRE = 4, ANIM_TAIL_WINDUP = 5,
            ANIM_TAIL_SWEEP = 6, ANIM_VOLLEY_CHARGE = 7, ANIM_VOLLEY_FIRE = 8,
            ANIM_SWEEP_BEAM = 9, ANIM_SLAM_WINDUP = 10, ANIM_SLAM_IMPACT = 11,
            ANIM_DEATHBALL_CHARGE = 12, ANIM_DEATHBALL_FIRE = 13,
            ANIM_HURT = 14, ANIM_DEFEAT = 15, ANIM_PHASE_TRANSITION = 16;

    public int anim() { return this.field_6011.method_12789(ANIM); }
    public int animTicks() { return this.field_6011.method_12789(ANIM_TICKS); }
    public boolean isDefeated() { return this.field_6011.method_12789(DEFEATED); }
    public enum State { IDLE, REPOSITION, TELEGRAPH, ATTACK, RECOVER, PHASE_TRANSITION, DEFEATED }
    public enum Attack { REACH_PUNCH, DEATH_BEAM, TAIL_SWEEP, VOLLEY, SWEEP_BEAM, GROUND_SLAM, DEATH_BALL }
    /**
     * State machine position; tickCombat moves it from IDLE to TELEGRAPH, ATTACK, RECOVER and back
     * to IDLE, while PHASE_TRANSITION and DEFEATED are entered only from the phase and death
     * paths.
     */
    private State state = State.IDLE;
    /**
     * stateTicks counts ticks since the last state change and is reset to 0 on every change;
     * stateDuration is only the IDLE wait before choosing an attack.
     */
    private int stateTicks = 0, stateDuration = 0;
    /**
     * lastAttack and repeats together cap back-to-back use of one attack at two picks unless
     * chooseAttack has to fall back to the full pool.
     */
    private Attack currentAttack, lastAttack;
    private int repeats = 0;
    private int telegraphTicks = 0;
    private int attackTicks = 0;
    private int recoverTicks = 0;
    private int hurtAnimTicks = 0;
    private int beamTickCounter = 0;
    private float beamYawOffset = 0;
    private class_243 lockedTarget = null;
    private final PhaseController phases = new PhaseController();
    private final Random random = new Random();
    private int combatTicks = 0;
    private int deathTicks = 0;
    /**
     * Counts down by one per transition tick from 40 and ends the transition at or below zero.
     */
    private double phaseTransitionTicks = 0;
    private boolean attackLanded = false;
    private boolean paused = false;
    private boolean stagedPose = false;
    /**
     * While paused or stagedPose is set, the tick only brakes and turns toward the nearest player,
     * so no state, phase or attack logic runs.
     */
    public void setPaused(boolean p) { this.paused = p; }
    public boolean isPaused() { return paused; }
    /**
     * Turning the staged pose on also starts the death-ball charge animation for 60 ticks; turning
     * it off leaves the current animation in place.
     */
    public void setStagedPose(boolean s) {
        this.stagedPose = s;
        if (s) setAnim(ANIM_DEATHBALL_CHARGE, 60);
    }

    public FriezaEntity(class_1299<? extends FriezaEntity> type, class_1937 level) {
        super(type, level);
        this.method_5875(true);
        this.field_6194 = 0;
        this.method_5971();
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 2000.0)
                .method_26868(class_5134.field_23719, 0.4)
                .method_26868(class_5134.field_23720, 0.6)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23717, 200.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(ANIM, ANIM_IDLE);
        builder.method_56912(ANIM_TICKS, 0);
        builder.method_56912(DEFEATED, false);
        builder.method_56912(PHASE, 1);
    }

    /**
     * Converts the 1-based PHASE value back to an enum by subtracting one, so the value must stay
     * between 1 and the number of phases.
     */
    public PhaseController.Phase getPhase() {
        return PhaseController.Phase.values()[this.field_6011.method_12789(PHASE) - 1];
    }

    public State getState() { return state; }
    public PhaseController phaseController() { return phases; }
    /**
     * Integer division by 20 ticks per second, e.g. 1250 ticks gives 62.
     */
    public int combatSeconds() { return combatTicks / 20; }

    /**
     * Scale relative to a bossScale of 11, which gives 1.0; a bossScale of 22 doubles every hurt
     * box and the hand offset.
     */
    public double modelScale() {
        DbzConfig cfg = DbzConfigManager.get();
        return cfg.bossScale() / 11.0;
    }

    /**
     * Builds seven axis-aligned boxes around the current position, each offset multiplied by
     * modelScale; the offsets are in world x and z and do not turn with the boss's yaw. At s = 2
     * the top box spans y+18.4 to y+23.2.
     */
    public List<class_238> hurtRegions() {
        double s = modelScale();
        double px = this.method_19538().field_1352, py = this.method_19538().field_1351, pz = this.method_19538().field_1350;
        List<class_238> out = new ArrayList<>();
        out.add(new class_238(px - 1.3 * s, py + 9.2 * s, pz - 1.3 * s, px + 1.3 * s, py + 11.6 * s, pz + 1.3 * s));
        out.add(new class_238(px - 1.9 * s, py + 4.8 * s, pz - 1.1 * s, px + 1.9 * s, py + 9.6 * s, pz + 1.1 * s));
        out.add(new class_238(px - 3.3 * s, py + 5.4 * s, pz - 0.8 * s, px - 1.7 * s, py + 9.8 * s, pz + 0.8 * s));
        out.add(new class_238(px + 1.7 * s, py + 5.4 * s, pz - 0.8 * s, px + 3.3 * s, py + 9.8 * s, pz + 0.8 * s));
        out.add(new class_238(px - 1.8 * s, py + 0.0 * s, pz - 0.9 * s, px - 0.2 * s, py + 5.2 * s, pz + 0.9 * s));
        out.add(new class_238(px + 0.2 * s, py + 0.0 * s, pz - 0.9 * s, px + 1.8 * s, py + 5.2 * s, pz + 0.9 * s));
        // Tail
        out.add(new class_238(px + 0.4 * s, py + 6.0 * s, pz + 0.6 * s, px + 7.0 * s, py + 7.2 * s, pz + 1.2 * s));
        return out;
    }

    /**
     * True as soon as the segment from and to clips any one of the boxes from hurtRegions.
     */
    public boolean rayHitsRegions(class_243 from, class_243 to) {
        for (var r : hurtRegions()) if (r.method_992(from, to).isPresent()) return true;
        return false;
    }

    /**
     * Refuses the hit when already defeated, on the client world, when the source entity is not a
     * player in the encounter, or during a phase transition; only a hit the parent accepts plays
     * the 8-tick hurt animation and the hurt sound.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.isDefeated() || this.method_37908().method_8608()) return false;
        if (!(source.method_5529() instanceof class_1657 p) || !EncounterManager.isInEncounter(p)) return false;
        if (state == State.PHASE_TRANSITION) return false;
        boolean ok = super.method_5643(source, amount);
        if (ok) {
            hurtAnimTicks = 8;
            setAnim(ANIM_HURT, 8);
            this.method_5783(ModSounds.BOSS_HURT, 0.8f, 1.0f);
        }
        return ok;
    }

    public boolean method_5810() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_5974(double distance) { return false; }
    public void method_5982() {}
    public boolean method_5931() { return false; }

    /**
     * Server-only per-tick driver; combatTicks advances on every server tick, including paused and
     * defeated ones, before any other check.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) return;
        combatTicks++;
        if (hurtAnimTicks > 0) hurtAnimTicks--;

        if (this.isDefeated()) { tickDefeated(); return; }

        // hoverToward aimed at the own position gives a zero step, so each tick cuts horizontal
        // velocity to 75% and vertical velocity to 60%.
        if (paused || stagedPose) {
            hoverToward(this.method_19538(), 0.0);
            class_1309 nearest = getTargetPlayer();
            if (nearest != null) faceTowards(nearest, 8.0f);
            return;
        }

        // With no player in range the boss brakes the same way and the state machine is frozen
        // where it stands.
        class_1309 target = getTargetPlayer();
        if (target == null) {
            hoverToward(this.method_19538(), 0.05);
            return;
        }

        faceTowards(target, 8.0f);

        switch (state) {
            case PHASE_TRANSITION -> tickPhaseTransition(target);
            case DEFEATED -> {}
            default -> tickCombat(target);
        }
    }

    /**
     * Starts the defeat animation and sound on the first defeated tick only, then removes the
     * entity once deathTicks passes 60, that is on the 61st tick.
     */
    private void tickDefeated() {
        deathTicks++;
        if (deathTicks == 1) {
            setAnim(ANIM_DEFEAT, 60);
            this.method_5783(ModSounds.PHASE_TRANSITION, 1.0f, 0.6f);
        }
        // Damps velocity every tick so the body drifts to a stop, with vertical motion damped less
        // than horizontal.
        this.method_18799(this.method_18798().method_18805(0.9, 0.98, 0.9));
        if (deathTicks > 60) this.method_31472();
    }

    /**
     * Sets the defeat flag and state before the parent call, so the next tick goes straight to
     * tickDefeated; a second call after defeat changes nothing here.
     */
    @Override
    public void method_6078(class_1282 source) {
        if (!this.method_37908().method_8608() && !this.isDefeated()) {
            this.field_6011.method_12778(DEFEATED, true);
            this.state = State.DEFEATED;
            setAnim(ANIM_DEFEAT, 60);
        }
        super.method_6078(source);
    }

    /**
     * Nearest non-spectator player within 200 blocks who is inside the encounter, or null if there
     * is none.
     */
    private class_1309 getTargetPlayer() {
        return this.method_37908().method_8604(this.method_23317(), this.method_23318(), this.method_23321(), 200.0,
                e -> !e.method_7325() && e instanceof class_1657 p && EncounterManager.isInEncounter(p));
    }

    /**
     * Checks for a phase change before anything else; a change stops the rest of this tick, so an
     * attack in progress is abandoned and the transition takes over.
     */
    private void tickCombat(class_1309 target) {
        DbzConfig cfg = DbzConfigManager.get();
        PhaseController.Phase newPhase = phases.update(this.method_6032(), this.method_6063());
        // The synced phase is written before the transition begins, so clients see the new phase
        // during the transition itself.
        if (newPhase != null) {
            this.field_6011.method_12778(PHASE, newPhase.ordinal() + 1);
            beginPhaseTransition(target); return;
        }
        phases.tickCombat();
        stateTicks++;

        switch (state) {
            // The wait counts from 1 because stateTicks is raised first, so a stateDuration of 0
            // (as after loading) picks an attack on the first combat tick.
            case IDLE, REPOSITION -> {
                reposition(target, cfg);
                if (stateTicks >= stateDuration) chooseAttack(target, cfg);
            }
            // executeAttack runs once, on the tick the telegraph ends, and ATTACK then lasts
            // attackTicks more ticks; a 14-tick telegraph fires on the 14th tick after the choice.
            case TELEGRAPH -> {
                hoverToward(this.method_19538(), 0.02);
                if (stateTicks >= telegraphTicks) {
                    state = State.ATTACK; stateTicks = 0;
                    attackLanded = false;
                    executeAttack(target, cfg);
                }
            }
            // Only the sweep beam does work each tick during ATTACK; every other attack did all
            // its work in executeAttack.
            case ATTACK -> {
                if (currentAttack == Attack.SWEEP_BEAM) tickSweepBeam(target, cfg);
                if (stateTicks >= attackTicks) {
                    state = State.RECOVER; stateTicks = 0;
                    recoverTicks = recoveryTicks(cfg);
                }
            }
            // After recovery the next IDLE wait is 10 to 29 ticks.
            case RECOVER -> {
                reposition(target, cfg);
                if (stateTicks >= recoverTicks) {
                    state = State.IDLE; stateTicks = 0;
                    stateDuration = 10 + random.nextInt(20);
                }
            }
            default -> {}
        }
    }

    /**
     * Recovery shortens with phase: 30 to 49 ticks in phase one, 22 to 35 in phase two and 16 to
     * 25 in phase three.
     */
    private int recoveryTicks(DbzConfig cfg) {
        return switch (phases.getPhase()) {
            case ONE -> 30 + random.nextInt(20);
            case TWO -> 22 + random.nextInt(14);
            case THREE -> 16 + random.nextInt(10);
        };
    }

    /**
     * Keeps the boss between 7 and 15 blocks from the target: it backs off when closer, closes in
     * when farther, and circles the target in between. Speed is 0.06, 0.09 or 0.11 by phase,
     * multiplied by the difficulty multiplier.
     */
    private void reposition(class_1309 target, DbzConfig cfg) {
        double baseSpeed = switch (phases.getPhase()) {
            case ONE -> 0.06; case TWO -> 0.09; case THREE -> 0.11;
        };
        double speed = baseSpeed * cfg.getDifficulty().speedMultiplier();
        class_243 dir = target.method_19538().method_1020(this.method_19538());
        double dist = dir.method_37267();
        class_243 desired;
        // Backing off uses a fixed 0.06 offset that ignores phase and difficulty speed.
        if (dist < 7.0) desired = this.method_19538().method_1019(dir.method_1029().method_1021(-0.06));
        else if (dist > 15.0) desired = this.method_19538().method_1019(dir.method_1029().method_1021(speed));
        else {
            // Turning the direction to the target by 90 degrees, via (-sin, cos) of its angle,
            // gives a sideways step, so the boss orbits; the 0.004 added to the angle is
            // negligible.
            double swirl = Math.atan2(dir.field_1350, dir.field_1352) + 0.004;
            desired = this.method_19538().method_1019(new class_243(-Math.sin(swirl), 0, Math.cos(swirl)).method_1021(speed * 0.6));
        }
        // Radius is measured from world x = 0, z = 0, not from the boss or target, so the desired
        // point is pulled back onto a 70-block circle around the world origin; a desired point at
        // (140, y, 0) becomes (70, y, 0).
        double r = Math.sqrt(desired.field_1352 * desired.field_1352 + desired.field_1350 * desired.field_1350);
        if (r > 70) desired = new class_243(desired.field_1352 * 70 / r, desired.field_1351, desired.field_1350 * 70 / r);
        hoverToward(desired, speed);
    }

    /**
     * Caps the step at speed (a point 10 blocks away at speed 0.06 gives a step of length 0.06),
     * moves velocity a quarter of the way toward that step, scales the vertical part by 0.8 and
     * moves by the result.
     */
    private void hoverToward(class_243 target, double speed) {
        class_243 diff = target.method_1020(this.method_19538());
        class_243 step = diff.method_1033() > speed ? diff.method_1029().method_1021(speed) : diff;
        class_243 next = this.method_18798().method_35590(step, 0.25);
        this.method_18800(next.field_1352, next.field_1351 * 0.8, next.field_1350);
        this.method_5784(class_1313.field_6308, this.method_18798());
    }

    /**
     * Target yaw is atan2 of z over x in degrees minus 90, wrapped against current yaw and clamped
     * to plus or minus turnRate per tick; a 90-degree turn at 8 degrees per tick takes 12 ticks.
     * Body and head yaw are both set to the same value.
     */
    private void faceTowards(class_1309 target, double turnRate) {
        class_243 diff = target.method_19538().method_1020(this.method_19538());
        float targetYaw = (float) (class_3532.method_15349(diff.field_1350, diff.field_1352) * (180.0f / (float) Math.PI)) - 90f;
        float current = this.method_36454();
        float delta = class_3532.method_15393(targetYaw - current);
        float clamped = (float) class_3532.method_15350(delta, -turnRate, turnRate);
        this.method_36456(current + clamped);
        this.method_5847(current + clamped);
    }

    /**
     * Pool grows with phase: three attacks in phase one and six in phase two. Candidates drop the
     * punch beyond 7 blocks, the tail beyond 9 blocks, and the last attack once it has already
     * been picked twice in a row.
     */
    private void chooseAttack(class_1309 target, DbzConfig cfg) {
        Set<Attack> available = EnumSet.of(Attack.REACH_PUNCH, Attack.DEATH_BEAM, Attack.TAIL_SWEEP);
        if (phases.getPhase() == PhaseController.Phase.TWO
                || phases.getPhase() == PhaseController.Phase.THREE) {
            available = EnumSet.of(Attack.REACH_PUNCH, Attack.DEATH_BEAM, Attack.TAIL_SWEEP,
                    Attack.VOLLEY, Attack.SWEEP_BEAM, Attack.GROUND_SLAM);
        }
        if (phases.getPhase() == PhaseController.Phase.THREE) {
            available.add(Attack.DEATH_BALL);
        }
        double dist = target.method_19538().method_1022(this.method_19538());
        List<Attack> candidates = new ArrayList<>();
        for (Attack a : available) {
            if (a == Attack.REACH_PUNCH && dist > 7.0) continue;
            if (a == Attack.TAIL_SWEEP && dist > 9.0) continue;
            if (a == lastAttack && repeats >= 2) continue;
            candidates.add(a);
        }
        // At 10 blocks in phase one only DEATH_BEAM survives the range checks; if it was just used
        // twice, the list is empty and all three attacks come back, including the out-of-range
        // punch and tail.
        if (candidates.isEmpty()) candidates.addAll(available);
        Attack chosen = candidates.get(random.nextInt(candidates.size()));
        // repeats counts consecutive picks of the same attack, starting at 1 for a new one.
        if (chosen == lastAttack) repeats++; else { repeats = 1; lastAttack = chosen; }
        currentAttack = chosen;

        // A telegraph of 0 for DEATH_BALL makes the attack fire on the very next tick.
        telegraphTicks = switch (chosen) {
            case REACH_PUNCH -> 14;
            case DEATH_BEAM -> 16;
            case TAIL_SWEEP -> 18;
            case VOLLEY -> 12;
            case SWEEP_BEAM -> 20;
            case GROUND_SLAM -> 16;
            case DEATH_BALL -> 0; // slow charge handled in projectile
        };
        attackTicks = switch (chosen) {
            case REACH_PUNCH -> 6;
            case DEATH_BEAM -> 10;
            case TAIL_SWEEP -> 8;
            case VOLLEY -> 20;
            case SWEEP_BEAM -> 26;
            case GROUND_SLAM -> 12;
            case DEATH_BALL -> 70;
        };
        state = State.TELEGRAPH; stateTicks = 0;
        int telegraphAnim = switch (chosen) {
            case REACH_PUNCH -> ANIM_REACH_WINDUP;
            case DEATH_BEAM -> ANIM_DEATHBEAM_CHARGE;
            case TAIL_SWEEP -> ANIM_TAIL_WINDUP;
            case VOLLEY -> ANIM_VOLLEY_CHARGE;
            case SWEEP_BEAM -> ANIM_SWEEP_BEAM;
            case GROUND_SLAM -> ANIM_SLAM_WINDUP;
            case DEATH_BALL -> ANIM_DEATHBALL_CHARGE;
        };
        setAnim(telegraphAnim, telegraphTicks);
    }

    /**
     * Fires the chosen attack once; every damage value is multiplied by bossDamageMultiplier, so
     * with a multiplier of 1.5 the punch deals 18 and the death beam 24.
     */
    private void executeAttack(class_1309 target, DbzConfig cfg) {
        double m = cfg.bossDamageMultiplier();
        switch (currentAttack) {
            case REACH_PUNCH -> {
                setAnim(ANIM_REACH_STRIKE, 6);
                this.method_5783(ModSounds.PUNCH, 1.0f, 1.0f);
                // The hit check uses 6.5 blocks, slightly shorter than the 7-block choice range,
                // so a target that moved out during the telegraph is missed.
                if (target.method_19538().method_1022(this.method_19538()) < 6.5) {
                    damagePlayer(target, 12.0f * (float) m);
                    knockPlayer(target, 0.6);
                }
            }
            case DEATH_BEAM -> {
                setAnim(ANIM_DEATHBEAM_FIRE, 10);
                this.method_5783(ModSounds.DEATH_BEAM, 1.0f, 1.0f);
                class_243 origin = handPosition();
                class_243 aim = aimAt(target, origin);
                class_243 end = origin.method_1019(aim.method_1021(32));
                // Traces up to 32 blocks from the hand toward the target's chest; if the trace
                // reports a hit, the beam ends there, so a wall in between stops it from reaching
                // the target.
                class_3965 br = this.method_37908().method_17742(new class_3959(origin, end, class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348, this));
                class_243 hitPos = br.method_17783() == class_239.class_240.field_1332 ? br.method_17784() : end;
                // The target's box is grown by 0.3 before the segment test, so a near-miss still
                // counts.
                if (rayIntersectsPlayer(origin, hitPos, target)) damagePlayer(target, 16.0f * (float) m);
                // Broadcast the beam visually for network clients.
                DbzNetworking.broadcastBeam(this, origin, hitPos, 0x9933FF);
            }
            case TAIL_SWEEP -> {
                setAnim(ANIM_TAIL_SWEEP, 8);
                this.method_5783(ModSounds.SHOCKWAVE, 1.0f, 0.8f);
                class_243 dir = target.method_19538().method_1020(this.method_19538());
                double dist = dir.method_37267();
                if (dist < 8.0) {
                    // Hits only when the target is within 8 blocks and less than 110 degrees from
                    // where the boss faces, a 220-degree arc; a target directly behind, at 180
                    // degrees, is missed.
                    double tYaw = Math.atan2(dir.field_1350, dir.field_1352);
                    double fw = Math.toRadians(this.method_36454() + 90);
                    double angleDiff = Math.abs(class_3532.method_15393((float) Math.toDegrees(tYaw - fw)));
                    if (angleDiff < 110.0) { damagePlayer(target, 14.0f * (float) m); knockPlayer(target, 1.2); }
                }
            }
            case VOLLEY -> {
                setAnim(ANIM_VOLLEY_FIRE, 20);
                this.method_5783(ModSounds.DEATH_BEAM, 1.0f, 0.9f);
                // Four projectiles, each aimed at the target with a random offset of up to 0.125
                // sideways and 0.05 vertically before normalizing, at speed 0.9 and 8 damage each.
                for (int i = 0; i < 4; i++) {
                    class_243 toP = aimAt(target, handPosition());
                    class_243 spread = toP.method_1019(new class_243((random.nextDouble() - .5) * 0.25,
                            (random.nextDouble() - .5) * 0.1,
                            (random.nextDouble() - .5) * 0.25)).method_1029();
                    DeathBeamProjectile proj = new DeathBeamProjectile(ModEntities.DEATH_BEAM_PROJECTILE, this.method_37908());
                    proj.method_33574(handPosition());
                    proj.setOwner(this);
                    proj.shoot(spread, 0.9f, 0);
                    proj.setDamage(8.0f * (float) m);
                    this.method_37908().method_8649(proj);
                }
            }
            case SWEEP_BEAM -> {
                setAnim(ANIM_SWEEP_BEAM, 26);
                this.method_5783(ModSounds.DEATH_BEAM, 1.0f, 1.0f);
                // Resets the sweep counters so tickSweepBeam counts from the first ATTACK tick.
                beamYawOffset = 0; beamTickCounter = 0;
            }
            case GROUND_SLAM -> {
                setAnim(ANIM_SLAM_IMPACT, 12);
                this.method_5783(ModSounds.SHOCKWAVE, 1.2f, 0.7f);
                ShockwaveEntity wave = new ShockwaveEntity(ModEntities.SHOCKWAVE, this.method_37908());
                // The wave spawns 2 blocks below the boss's position.
                wave.method_5814(this.method_19538().field_1352, this.method_19538().field_1351 - 2, this.method_19538().field_1350);
                wave.setOwner(this); wave.setDamage(18.0f * (float) m);
                this.method_37908().method_8649(wave);
            }
            case DEATH_BALL -> {
                setAnim(ANIM_DEATHBALL_CHARGE, 60);
                this.method_5783(ModSounds.PHASE_TRANSITION, 1.0f, 0.8f);
                DeathBallEntity ball = new DeathBallEntity(ModEntities.DEATH_BALL, this.method_37908());
                ball.method_33574(handPosition());
                // The ball gets the target's position at cast time, not the target itself, so a
                // player who moves after the cast is not followed; the 70-tick attack covers the
                // 60-tick charge.
                ball.setCharging(60);
                ball.setDamage(45.0f * (float) m);
                ball.lockTarget(target.method_19538());
                this.method_37908().method_8649(ball);
            }
        }
    }

    /**
     * Adds 3 degrees of yaw per ATTACK tick on top of faceTowards, which already ran earlier in
     * the same tick and can pull back up to 8 degrees.
     */
    private void tickSweepBeam(class_1309 target, DbzConfig cfg) {
        beamTickCounter++;
        beamYawOffset += 0.05;
        this.method_36456(this.method_36454() + 3.0f);
        // Over the 26 ATTACK ticks the counter reaches 10 and 20, so the sweep fires two beam
        // pulses.
        if (beamTickCounter % 10 == 0) {
            class_243 origin = handPosition();
            float yaw = (float) Math.toRadians(this.method_36454());
            // Uses the same yaw convention as faceTowards, so a beam at the current yaw points
            // where the boss faces.
            class_243 sweepDir = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1029();
            class_243 end = origin.method_1019(sweepDir.method_1021(28));
            class_3965 br = this.method_37908().method_17742(new class_3959(origin, end, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, this));
            class_243 hitPos = br.method_17783() == class_239.class_240.field_1332 ? br.method_17784() : end;
            if (rayIntersectsPlayer(origin, hitPos, target))
                damagePlayer(target, 10.0f * (float) cfg.bossDamageMultiplier());
            DbzNetworking.broadcastBeam(this, origin, hitPos, 0xCC66FF);
        }
    }

    /**
     * Transition lasts 40 ticks; damage is refused throughout because method_5643 checks for this
     * state.
     */
    private void beginPhaseTransition(class_1309 target) {
        state = State.PHASE_TRANSITION;
        stateTicks = 0;
        phaseTransitionTicks = 40;
        setAnim(ANIM_PHASE_TRANSITION, 40);
        this.method_5783(ModSounds.PHASE_TRANSITION, 1.2f, 0.8f);
        DbzNetworking.broadcastPhaseSurge(this, phases.getPhase());
    }

    /**
     * Hovers almost in place, then returns to IDLE with a fixed 20-tick wait before the next
     * attack choice.
     */
    private void tickPhaseTransition(class_1309 target) {
        phaseTransitionTicks -= 1;
        hoverToward(this.method_19538(), 0.01);
        if (phaseTransitionTicks <= 0) {
            state = State.IDLE;
            stateTicks = 0;
            stateDuration = 20;
            setAnim(ANIM_IDLE, 0);
        }
    }

    /**
     * Offset in world axes, 8.5 up and 1.2 along +z times modelScale, regardless of yaw.
     */
    public class_243 handPosition() {
        double s = modelScale();
        return this.method_19538().method_1031(0, 8.5 * s, 1.2 * s);
    }

    /**
     * Unit vector from origin to a point at 60% of the target's height.
     */
    private class_243 aimAt(class_1309 target, class_243 origin) {
        return target.method_19538().method_1031(0, target.method_17682() * 0.6, 0).method_1020(origin).method_1029();
    }

    private boolean rayIntersectsPlayer(class_243 from, class_243 to, class_1309 player) {
        class_238 hitBox = player.method_5829().method_1014(0.3);
        return hitBox.method_992(from, to).isPresent();
    }

    private void damagePlayer(class_1309 player, float amount) {
        player.method_5643(this.method_48923().method_48812(this), amount);
    }

    /**
     * Pushes horizontally away from the boss by strength with a fixed upward push of 0.35, then
     * sets field_6037 on the player.
     */
    private void knockPlayer(class_1309 player, double strength) {
        class_243 dir = player.method_19538().method_1020(this.method_19538()).method_1029();
        player.method_5762(dir.field_1352 * strength, 0.35, dir.field_1350 * strength);
        player.field_6037 = true;
    }

    /**
     * Both tracker values are written together so anim and animTicks always describe the same
     * animation.
     */
    private void setAnim(int anim, int ticks) {
        this.field_6011.method_12778(ANIM, anim);
        this.field_6011.method_12778(ANIM_TICKS, ticks);
    }

    protected void method_5959() {}

    /**
     * Phase is saved as its 0-based ordinal, unlike the 1-based PHASE tracker value; state,
     * cooldowns and deathTicks are not saved.
     */
    @Override
    public void method_5652(class_2487 compound) {
        super.method_5652(compound);
        compound.method_10569("DbzPhase", phases.getPhase().ordinal());
        compound.method_10569("DbzCombatTicks", combatTicks);
        compound.method_10556("DbzDefeated", this.isDefeated());
    }

    @Override
    public void method_5749(class_2487 compound) {
        super.method_5749(compound);
        // The phase controller reaches the saved phase at the health fraction where it begins
        PhaseController.Phase phase = PhaseController.Phase.values()[compound.method_10550("DbzPhase")];
        phases.update(phase.fromFraction(), 1.0);
        // Restores the tracker in its 1-based form so getPhase indexes the same phase.
        this.field_6011.method_12778(PHASE, phase.ordinal() + 1);
        combatTicks = compound.method_10550("DbzCombatTicks");
        // A saved defeat restores only the flag and state, so tickDefeated restarts its 60-tick
        // count after loading.
        if (compound.method_10577("DbzDefeated")) {
            this.field_6011.method_12778(DEFEATED, true);
            this.state = State.DEFEATED;
        }
    }
}
