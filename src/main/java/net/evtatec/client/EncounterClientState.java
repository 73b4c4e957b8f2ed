/*
 * Keeps the last player and encounter values the server sent, in static fields that other client
 * code reads through getters. updatePlayerState and updateEncounterState each overwrite their own
 * group of fields wholesale from a payload. Both recompute inEncounter from the stored
 * encounterState, so a player payload refreshes that flag without changing it. cinematic is
 * written by setCinematic and also by every player payload, so a local setting lasts only until
 * the next player sync. reset clears only the encounter state and the inEncounter flag, and leaves
 * every other field as last received.
 */
package net.evtatec.client;

import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Client-side mirror of player and encounter state synced from the server. */
@Environment(EnvType.CLIENT)
public final class EncounterClientState {
    /**
     * These defaults hold until the first player payload arrives.
     */
    private static float health = 20.0F;
    private static float ki;
    /**
     * The nonzero default means a ki-to-kiMax ratio is 0, rather than undefined, before the first
     * sync.
     */
    private static float kiMax = 100.0F;
    private static int dashCooldown;
    private static int blastCooldown;
    private static int meleeCooldown;
    private static int ssjState;
    private static float chargeProgress;
    private static boolean flying;
    private static boolean ssjUnlocked;
    private static boolean chargingKi;

    /**
     * Stays STATE_NONE, with inEncounter false, until an encounter payload says otherwise.
     */
    private static int encounterState = DbzNetworking.STATE_NONE;
    private static int phase = 1;
    private static float bossHealth;
    /**
     * Like kiMax, this starts at 1 so that a ratio of bossHealth to it is 0 before the first
     * encounter payload.
     */
    private static float bossMaxHealth = 1.0F;
    private static int elapsedSeconds;
    private static int tutorialStep;
    private static boolean inEncounter;
    private static boolean cinematic;

    public static float health() {
        return health;
    }

    public static float ki() {
        return ki;
    }

    public static float kiMax() {
        return kiMax;
    }

    public static int dashCooldown() {
        return dashCooldown;
    }

    public static int blastCooldown() {
        return blastCooldown;
    }

    public static int meleeCooldown() {
        return meleeCooldown;
    }

    public static int ssjState() {
        return ssjState;
    }

    public static float chargeProgress() {
        return chargeProgress;
    }

    public static boolean flying() {
        return flying;
    }

    public static boolean ssjUnlocked() {
        return ssjUnlocked;
    }

    public static boolean chargingKi() {
        return chargingKi;
    }

    public static int encounterState() {
        return encounterState;
    }

    public static int phase() {
        return phase;
    }

    public static float bossHealth() {
        return bossHealth;
    }

    public static float bossMaxHealth() {
        return bossMaxHealth;
    }

    public static int elapsedSeconds() {
        return elapsedSeconds;
    }

    public static int tutorialStep() {
        return tutorialStep;
    }

    public static boolean inEncounter() {
        return inEncounter;
    }

    public static boolean cinematic() {
        return cinematic;
    }

    /**
     * The next player payload overwrites this value with its own FLAG_CINEMATIC bit.
     */
    public static void setCinematic(boolean value) {
        cinematic = value;
    }

    public static void updatePlayerState(DbzNetworking.PlayerStateSyncPayload payload) {
        health = payload.health();
        ki = payload.ki();
        kiMax = payload.kiMax();
        dashCooldown = payload.dashCooldown();
        blastCooldown = payload.blastCooldown();
        meleeCooldown = payload.meleeCooldown();
        ssjState = payload.ssjState();
        chargeProgress = payload.chargeProgress();
        // Each flag is true only when its bit is set in flags. For example, flags holding just
        // FLAG_FLYING set flying and clear ssjUnlocked, chargingKi and cinematic.
        flying = (payload.flags() & DbzNetworking.PlayerStateSyncPayload.FLAG_FLYING) != 0;
        ssjUnlocked = (payload.flags() & DbzNetworking.PlayerStateSyncPayload.FLAG_SSJ_UNLOCKED) != 0;
        chargingKi = (payload.flags() & DbzNetworking.PlayerStateSyncPayload.FLAG_CHARGING_KI) != 0;
        cinematic = (payload.flags() & DbzNetworking.PlayerStateSyncPayload.FLAG_CINEMATIC) != 0;
        // Uses the encounterState already stored, which this payload does not change.
        inEncounter = encounterState != DbzNetworking.STATE_NONE;
    }

    public static void updateEncounterState(DbzNetworking.EncounterStateSyncPayload payload) {
        encounterState = payload.encounterState();
        phase = payload.phase();
        bossHealth = payload.bossHealth();
        bossMaxHealth = payload.bossMaxHealth();
        elapsedSeconds = payload.elapsedSeconds();
        tutorialStep = payload.tutorialStep();
        inEncounter = encounterState != DbzNetworking.STATE_NONE;
    }

    /**
     * Phase, boss health, elapsed time and tutorial step keep their old values, so their getters
     * still return the last synced encounter.
     */
    public static void reset() {
        encounterState = DbzNetworking.STATE_NONE;
        inEncounter = false;
    }
}
