/*
 * Runs one boss encounter per player in the Namek dimension. start saves a snapshot of the player,
 * raises their max health, gives a practice pickaxe, moves them to the arena and spawns the boss;
 * exit and leaving the dimension undo this through cleanup and the snapshot. The server calls
 * tick(), which first rebuilds queued arena blocks and then moves each session through TUTORIAL,
 * INTRO and FIGHT, charging and draining Ki, steering flight and pausing the boss while the player
 * transforms. Input handlers change the same session state, which syncPlayer and syncEncounter
 * push to the client. setServer must run first, since most level-dependent paths return early
 * while the level is null.
 */
package net.evtatec.dbz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.evtatec.EvtaTec;
import net.evtatec.config.DbzConfig;
import net.evtatec.config.DbzConfigManager;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.entity.KiBlastEntity;
import net.evtatec.entity.SsjAuraEntity;
import net.evtatec.logic.ChargeCurves;
import net.evtatec.logic.DestructionBudget;
import net.evtatec.logic.PhaseController;
import net.evtatec.net.DbzNetworking;
import net.evtatec.registry.ModBlocks;
import net.evtatec.registry.ModEntities;
import net.evtatec.registry.ModSounds;
import net.evtatec.worldgen.ArenaGen;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4550;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6538;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Central coordinator for all encounter sessions.
 */
public final class EncounterManager {

    /**
     * Bits of the flight input byte that updateFlightInput stores and tickFlight decodes. Opposing
     * bits cancel out for forward/back and left/right; if both ASCEND and DESCEND are set, DESCEND
     * wins because tickFlight checks it second.
     */
    public static final byte FLAG_FORWARD = 0x01;
    public static final byte FLAG_BACK    = 0x02;
    public static final byte FLAG_LEFT    = 0x04;
    public static final byte FLAG_RIGHT   = 0x08;
    public static final byte FLAG_BOOST   = 0x10;
    public static final byte FLAG_CHARGING_KI = 0x20;
    public static final byte FLAG_ASCEND  = 0x40;
    /**
     * 0x80 does not fit a signed byte, so it is cast and holds -128; (flags & FLAG_DESCEND) still
     * works because both sides widen to the same negative int.
     */
    public static final byte FLAG_DESCEND = (byte) 0x80;

    /**
     * tickSession has handlers only for TUTORIAL, INTRO and FIGHT, so a session in VICTORY or
     * DEFEAT idles until restart sets it back to TUTORIAL or exit removes it.
     */
    public enum EncounterState { TUTORIAL, INTRO, FIGHT, VICTORY, DEFEAT }

    /**
     * Mutable per-player record that is created in start and then shared by tick, the input
     * handlers and the sync methods. stateTicks restarts at 0 on each state change and sets the
     * sync cadence. fightTicks counts only FIGHT ticks and is reported in whole seconds as
     * fightTicks / 20.
     */
    public static final class EncounterSession {
        public class_3222 player;
        public EncounterState state = EncounterState.TUTORIAL;
        public PlayerSnapshot snapshot;
        public FriezaEntity boss;
        public PhaseController phases = new PhaseController();
        public PlayerAbilityState ability = new PlayerAbilityState();
        public int stateTicks;
        public int fightTicks;
        public int tutorialStep;
        public int tutorialTicks;
        public int introTicks;
        /**
         * While true, Ki regen, the SSJ drain and flight costs stop. Dash, blast, melee, transform
         * and starting a kamehameha are refused, and the boss stays paused.
         */
        public boolean cinematic;
        /**
         * Set by finishEncounter and cleared by restart.
         */
        public boolean ended;
        /**
         * Positions broken by this player or caught in a death ball crater. Because it is a set, a
         * position hit twice is stored once. resetArena moves it into arenaRestore.
         */
        public final Set<class_2338> dirtyBlocks = new HashSet<>();
        public class_1799 practiceItem = class_1799.field_8037;
    }

    /**
     * Single shared instance; the static query helpers look sessions up on it.
     */
    private static final EncounterManager INSTANCE = new EncounterManager();

    /**
     * Keyed by player UUID. start refuses a UUID already present, so each player has at most one
     * session.
     */
    private final Map<UUID, EncounterSession> sessions = new HashMap<>();
    private final PersistenceStore persistence = new PersistenceStore();
    /**
     * Assigned by setServer and null before then, or if the server returns no level for the
     * evtatec:namek key.
     */
    private class_3218 namekLevel;
    private final DestructionBudget destructionBudget = new DestructionBudget(6, 200, 64);
    // Broken arena blocks waiting to be put back, at most maxBlockUpdatesPerTick a tick
    private final Set<class_2338> arenaRestore = new HashSet<>();

    public static EncounterManager get() { return INSTANCE; }

    public PersistenceStore persistence() { return persistence; }

    public static boolean isInEncounter(class_1657 player) {
        EncounterSession session = INSTANCE.sessions.get(player.method_5667());
        return session != null;
    }

    /**
     * Only SSJ_ACTIVE counts; a player still mid-transformation returns false here and true from
     * isTransforming.
     */
    public static boolean isSuperSaiyanActive(class_1657 player) {
        EncounterSession session = INSTANCE.sessions.get(player.method_5667());
        return session != null && session.ability.ssjState == DbzNetworking.SSJ_ACTIVE;
    }

    /**
     * True only when the source's attacking entity is a FriezaEntity; a source with no entity
     * fails the instanceof check and gives false.
     */
    public static boolean isBossDamage(class_1282 source) {
        return source.method_5529() instanceof FriezaEntity;
    }

    public static boolean isTransforming(class_1657 player) {
        EncounterSession session = INSTANCE.sessions.get(player.method_5667());
        return session != null && session.ability.isTransforming();
    }

    /**
     * True only during the countdown that a dash starts from dashInvulnerabilityTicks.
     */
    public static boolean isDashInvulnerable(class_1657 player) {
        EncounterSession session = INSTANCE.sessions.get(player.method_5667());
        return session != null && session.ability.dashInvulnTicks > 0;
    }

    public void setServer(MinecraftServer server) {
        // Looks up the level registered under evtatec:namek; the same id is compared in tick to
        // detect players who left the dimension.
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("evtatec", "namek"));
        this.namekLevel = server.method_3847(key);
        persistence.setServer(server);
    }

    private class_3218 namek() {
        return namekLevel;
    }

    /**
     * Returns false without side effects if the player already has a session or the level is
     * missing. The snapshot is captured before health, inventory or position change, so exit can
     * restore the state from before the encounter.
     */
    public boolean start(class_3222 player) {
        if (sessions.containsKey(player.method_5667())) return false;
        class_3218 level = namek();
        if (level == null) {
            player.method_43496(class_2561.method_43470("Namek dimension is not loaded."));
            return false;
        }

        EncounterSession session = new EncounterSession();
        session.player = player;
        session.snapshot = PlayerSnapshot.capture(player);
        sessions.put(player.method_5667(), session);

        DbzConfig config = DbzConfigManager.get();
        class_1324 maxHp = player.method_5996(class_5134.field_23716);
        if (maxHp != null) {
            // Adds the difference from 20 as a flat modifier; with the usual base of 20, a
            // configured 40 gives a bonus of +20. A value below 20 gives a negative bonus.
            double bonus = config.playerHealth() - 20.0;
            maxHp.method_26837(new class_1322(ENCOUNTER_HEALTH_ID, bonus,
                    class_1322.class_1323.field_6328));
        }
        // Runs after the modifier so the new health is not clamped to the old maximum.
        player.method_6033((float) config.playerHealth());

        session.practiceItem = practicePickaxe();
        // Overwrites whatever the selected hotbar slot held with the pickaxe.
        int slot = player.method_31548().field_7545;
        player.method_31548().method_5447(slot, session.practiceItem);
        player.method_7336(class_1934.field_9216);

        // Arena spawn point. The tutorial trigger in tickTutorial is 14 blocks further along x, at
        // -50.
        player.method_14251(level, -64.0, 67.0, 0.0, 90.0f, 0.0f);
        spawnBoss(session);

        player.method_43496(class_2561.method_43470("Welcome to Namek! Follow the prompts."));
        syncEncounter(session);
        syncPlayer(session);
        return true;
    }

    /**
     * Keeps the snapshot and health modifier from start, so a later exit still returns the player
     * to their state from before the encounter. Queued arena blocks begin restoring, counters go
     * back to zero, and a fresh PlayerAbilityState replaces the old one.
     */
    public boolean restart(class_3222 player) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return false;
        resetArena(session);
        session.state = EncounterState.TUTORIAL;
        session.stateTicks = 0;
        session.fightTicks = 0;
        session.tutorialStep = 0;
        session.tutorialTicks = 0;
        session.introTicks = 0;
        session.cinematic = false;
        session.ended = false;
        session.phases.reset();
        session.ability = new PlayerAbilityState();
        session.ability.ki.reset();
        // The speed modifiers live on the player, not in the discarded ability state, so they must
        // be removed explicitly or the new state would never clear them.
        removeSpeedModifier(session.player);
        player.method_7336(class_1934.field_9216);
        player.method_14251(namek(), -64.0, 67.0, 0.0, 90.0f, 0.0f);
        player.method_6033((float) DbzConfigManager.get().playerHealth());
        spawnBoss(session);
        syncEncounter(session);
        syncPlayer(session);
        return true;
    }

    public boolean exit(class_3222 player) {
        // The session is removed before cleanup so tick will not process it again.
        EncounterSession session = sessions.remove(player.method_5667());
        if (session == null) return false;
        cleanup(session);
        session.snapshot.restore(player);
        player.method_43496(class_2561.method_43470("Returned home."));
        return true;
    }

    /**
     * Tears down everything start added and leaves the snapshot restore to the caller. The entity
     * sweep covers a 200-block expansion around the boss spawn point (0, 68, 20) and removes every
     * ki blast, death beam, death ball, shockwave and aura in it, including ones from other
     * sessions in the same level.
     */
    private void cleanup(EncounterSession session) {
        class_3222 player = session.player;
        if (session.boss != null && !session.boss.method_31481()) {
            session.boss.method_31472();
        }
        if (namek() != null) {
            class_238 box = new class_238(0.0, 68.0, 20.0, 0.0, 68.0, 20.0).method_1014(200.0);
            for (class_1297 e : namek().method_18467(class_1297.class, box)) {
                if (e.method_5864() == ModEntities.KI_BLAST || e.method_5864() == ModEntities.DEATH_BEAM_PROJECTILE
                        || e.method_5864() == ModEntities.DEATH_BALL || e.method_5864() == ModEntities.SHOCKWAVE
                        || e.method_5864() == ModEntities.SSJ_AURA) {
                    e.method_31472();
                }
            }
        }
        removeSpeedModifier(player);
        class_1324 maxHp = player.method_5996(class_5134.field_23716);
        if (maxHp != null) maxHp.method_6200(ENCOUNTER_HEALTH_ID);
        // Clears the flag that toggleFlight and the out-of-Ki descent set with method_5875(true).
        player.method_5875(false);
        resetArena(session);
        persistence.clear(player.method_5667());
        // STATE_NONE with phase 1, boss health 0 and max 1 tells the client that no encounter is
        // running.
        DbzNetworking.syncEncounterState(player, DbzNetworking.STATE_NONE, 1, 0.0f, 1.0f, 0, 0);
    }

    private void removeSpeedModifier(class_3222 player) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(PlayerAbilityState.SSJ_SPEED_ID);
            speed.method_6200(KAME_SLOW_ID);
        }
    }

    /**
     * Fixed ids let applyKameSlow test for the modifier and let cleanup and removeSpeedModifier
     * remove it by id.
     */
    static final class_2960 KAME_SLOW_ID =
            class_2960.method_60655("evtatec", "kame_slow");
    static final class_2960 ENCOUNTER_HEALTH_ID =
            class_2960.method_60655("evtatec", "encounter_health");

    /**
     * Discards a still-live previous boss first, so restart never leaves two bosses. The attribute
     * base is set before the health so the full value is not clamped to the entity's default
     * maximum.
     */
    private void spawnBoss(EncounterSession session) {
        class_3218 level = namek();
        if (level == null) return;
        if (session.boss != null && !session.boss.method_31481()) session.boss.method_31472();
        FriezaEntity boss = new FriezaEntity(ModEntities.FRIEZA, level);
        boss.method_5814(0.0, 68.0, 20.0);
        level.method_8649(boss);
        double maxHealth = DbzConfigManager.get().effectiveBossMaxHealth();
        class_1324 attr = boss.method_5996(class_5134.field_23716);
        if (attr != null) {
            attr.method_6192(maxHealth);
        }
        boss.method_6033((float) maxHealth);
        session.boss = boss;
    }

    /**
     * restoreArena runs before the empty check so queued blocks keep being rebuilt after the last
     * session ends.
     */
    public void tick() {
        restoreArena();
        if (sessions.isEmpty()) return;
        Iterator<Map.Entry<UUID, EncounterSession>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, EncounterSession> entry = it.next();
            EncounterSession session = entry.getValue();
            class_3222 player = session.player;
            // A session whose player is missing, removed or without a network handler is dropped
            // without cleanup or a snapshot restore.
            if (player == null || player.method_31481() || player.field_13987 == null) {
                it.remove();
                continue;
            }
            // Leaving the Namek dimension ends the encounter
            if (!player.method_37908().method_27983().method_29177().equals(
                    class_2960.method_60655("evtatec", "namek"))) {
                // Removal goes through the iterator rather than exit, because exit removes from
                // the map directly and would break this iteration.
                cleanup(session);
                session.snapshot.restore(player);
                it.remove();
                continue;
            }

            // A failing session is logged and skipped so the remaining sessions still tick.
            try {
                tickSession(session);
            } catch (RuntimeException ex) {
                EvtaTec.LOGGER.warn("[evtatec] encounter tick failed", ex);
            }
        }
    }

    /**
     * Per-tick order: cooldowns and combo, the state handler, Ki regen and SSJ drain, kamehameha
     * slow, flight or descent, boss pause, then network sync. A state change inside the handler
     * resets stateTicks, which also shifts the sync cadence.
     */
    private void tickSession(EncounterSession session) {
        class_3222 player = session.player;
        PlayerAbilityState ability = session.ability;

        ability.tickCooldowns();
        ability.combo.tick();
        session.stateTicks++;

        switch (session.state) {
            case TUTORIAL -> tickTutorial(session);
            case INTRO -> tickIntro(session);
            case FIGHT -> tickFight(session);
            default -> {}
        }

        if (ability.chargingKi && !session.cinematic) {
            // The per-second rate is spread over 20 ticks; for example, 10 Ki/s adds 0.5 each tick
            // while the charge flag is held.
            ability.ki.regen(DbzConfigManager.get().kiRegenPerSecond() / 20.0);
        }

        if (ability.ssjState == DbzNetworking.SSJ_ACTIVE && !session.cinematic) {
            ability.ki.drainPerSecond(DbzConfigManager.get().ssjDrainPerSecond(), 1);
            // Running dry ends Super Saiyan and removes its aura entities in the same tick.
            if (ability.ki.isEmpty()) {
                ability.revertTransform();
                removeSsjAura(session);
            }
        }

        // A negative kamehamehaTicks means no charge is in progress. While charging, the slow is
        // re-requested each tick, but applyKameSlow only adds it when missing.
        if (ability.kamehamehaTicks >= 0) {
            ability.kamehamehaTicks++;
            applyKameSlow(player, true);
        } else {
            applyKameSlow(player, false);
        }

        if (ability.flying) {
            tickFlight(session);
        } else if (ability.descending) {
            tickDescent(session);
        } else {
            // With neither flight nor descent active, the flag is cleared every tick.
            player.method_5875(false);
        }

        // Transforming: the boss waits until the transformation completes
        if (ability.ssjState == DbzNetworking.SSJ_TRANSFORMING) {
            // The boss is re-paused every tick of the transformation. It is unpaused only once the
            // state reaches SSJ_ACTIVE, and never while cinematic mode is on.
            if (session.boss != null) {
                session.boss.setPaused(true);
            }
        } else if (ability.ssjState == DbzNetworking.SSJ_ACTIVE
                && session.boss != null && session.boss.isPaused() && !session.cinematic) {
            session.boss.setPaused(false);
        }

        // Player state goes out every 4 ticks (5 times a second) and encounter state every 10
        // ticks (twice a second).
        if (session.stateTicks % 4 == 0) {
            syncPlayer(session);
        }
        if (session.stateTicks % 10 == 0) {
            syncEncounter(session);
        }
    }

    private void tickTutorial(EncounterSession session) {
        session.tutorialTicks++;
        // Advances one tutorial step every 120 ticks (6 seconds) and stops at step 4.
        if (session.tutorialTicks % 120 == 0 && session.tutorialStep < 4) {
            session.tutorialStep++;
        }
        class_243 trigger = new class_243(-50.0, 66.0, 0.0);
        class_243 playerPos = session.player.method_19538();
        // Horizontal distance only; height is ignored. A player at (-52, 70, 1) has dx -2 and dz
        // 1, so dist is √5 ≈ 2.24, and the 3-block check moves the session to INTRO.
        double dist = Math.sqrt((playerPos.field_1352 - trigger.field_1352) * (playerPos.field_1352 - trigger.field_1352)
                + (playerPos.field_1350 - trigger.field_1350) * (playerPos.field_1350 - trigger.field_1350));
        if (dist <= 3.0) {
            session.state = EncounterState.INTRO;
            session.stateTicks = 0;
            session.introTicks = 0;
            session.player.method_43496(class_2561.method_43470("Frieza approaches..."));
        }
    }

    private void tickIntro(EncounterSession session) {
        session.introTicks++;
        // The intro lasts 100 ticks (5 seconds) unless ACT_SKIP_INTRO calls beginFight sooner.
        if (session.introTicks >= 100) {
            beginFight(session);
        }
    }

    /**
     * Shared by the intro timeout and the skip action; it clears any boss pause and resets both
     * tick counters.
     */
    private void beginFight(EncounterSession session) {
        session.state = EncounterState.FIGHT;
        session.stateTicks = 0;
        session.fightTicks = 0;
        if (session.boss != null) {
            session.boss.setPaused(false);
        }
        session.player.method_43496(class_2561.method_43470("Fight!"));
        syncEncounter(session);
    }

    /**
     * Phase updates and the Super Saiyan unlock check run only while the boss is alive. A defeated
     * boss returns before the player check, so victory wins when both happen in the same tick.
     */
    private void tickFight(EncounterSession session) {
        session.fightTicks++;
        FriezaEntity boss = session.boss;
        if (boss != null && !boss.method_31481()) {
            session.phases.tickCombat();
            // update returns a phase only when the boss's health moves it into a new one;
            // otherwise it returns null and nothing is broadcast.
            PhaseController.Phase newPhase = session.phases.update(boss.method_6032(), boss.method_6063());
            if (newPhase != null) {
                DbzNetworking.broadcastPhaseSurge(boss, newPhase);
            }
            if (session.phases.tryUnlockSuperSaiyan(boss.method_6032(), boss.method_6063(),
                    DbzConfigManager.get().ssjUnlockSeconds())) {
                session.ability.ssjUnlocked = true;
                session.player.method_43496(class_2561.method_43470("Super Saiyan unlocked \u2014 press X."));
            }
            if (boss.isDefeated()) {
                finishEncounter(session, true);
                return;
            }
        }
        // The player loses at 1 health or less, or below y = -20.
        if (session.player.method_6032() <= 1.0f || session.player.method_23318() < -20.0) {
            finishEncounter(session, false);
        }
    }

    /**
     * On defeat the player is moved back to the spawn point at full configured health. The
     * duration is sent in whole seconds; for example, 1234 fight ticks become 61.
     */
    private void finishEncounter(EncounterSession session, boolean victory) {
        session.state = victory ? EncounterState.VICTORY : EncounterState.DEFEAT;
        session.stateTicks = 0;
        session.ended = true;
        if (!victory) {
            session.player.method_14251(namek(), -64.0, 67.0, 0.0, 90.0f, 0.0f);
            session.player.method_6033((float) DbzConfigManager.get().playerHealth());
        }
        DbzNetworking.sendEncounterEnd(session.player, victory, session.fightTicks / 20);
        syncEncounter(session);
    }

    /**
     * Turning flight on needs non-empty Ki and cancels any descent. Turning it off also drops
     * boost and clears the flag.
     */
    public void toggleFlight(class_3222 player) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return;
        PlayerAbilityState ability = session.ability;
        if (ability.flying) {
            ability.flying = false;
            ability.boost = false;
            player.method_5875(false);
        } else {
            if (ability.ki.isEmpty()) {
                player.method_43496(class_2561.method_43470("Not enough Ki."));
                return;
            }
            ability.flying = true;
            ability.descending = false;
            player.method_5875(true);
        }
        syncPlayer(session);
    }

    /**
     * Charging follows its bit whether or not the player is flying, while boost is granted only
     * during flight.
     */
    public void updateFlightInput(class_3222 player, float yaw, byte flags) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return;
        PlayerAbilityState ability = session.ability;
        ability.flightYaw = yaw;
        ability.flightFlags = flags;
        ability.chargingKi = (flags & FLAG_CHARGING_KI) != 0;
        ability.boost = (flags & FLAG_BOOST) != 0 && ability.flying;
    }

    /**
     * Ki cost per tick is the per-second cost / 20; for example, a 20 Ki/s boost costs 1 per tick.
     * If that fails, boost and Super Saiyan end. The player keeps flying this tick for free if
     * plain flight is still affordable, and drops into descent otherwise.
     */
    private void tickFlight(EncounterSession session) {
        class_3222 player = session.player;
        PlayerAbilityState ability = session.ability;
        DbzConfig config = DbzConfigManager.get();

        if (!session.cinematic) {
            double cost = ability.boost ? config.boostCostPerSecond() : config.flightCostPerSecond();
            if (!ability.ki.spend(cost / 20.0)) {
                ability.boost = false;
                if (ability.ssjState == DbzNetworking.SSJ_ACTIVE) {
                    ability.revertTransform();
                    removeSsjAura(session);
                }
                if (!ability.ki.canSpend(config.flightCostPerSecond() / 20.0)) {
                    // Out of Ki: switch to a slow controlled descent
                    ability.flying = false;
                    ability.descending = true;
                    player.method_5875(true);
                    return;
                }
            }
        }

        byte flags = ability.flightFlags;
        float yawRad = (float) Math.toRadians(ability.flightYaw);
        // Yaw 0 gives forward (0, 0, 1) and right (-1, 0, 0); yaw 90 gives forward (-1, 0, 0).
        class_243 forward = new class_243(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
        class_243 right = new class_243(-Math.cos(yawRad), 0.0, -Math.sin(yawRad));

        class_243 move = class_243.field_1353;
        if ((flags & FLAG_FORWARD) != 0) move = move.method_1019(forward);
        if ((flags & FLAG_BACK) != 0) move = move.method_1020(forward);
        if ((flags & FLAG_RIGHT) != 0) move = move.method_1019(right);
        if ((flags & FLAG_LEFT) != 0) move = move.method_1020(right);

        double speed = ability.boost ? 0.85 : 0.45;
        // Normalising before scaling keeps diagonals at the same speed: forward plus right has
        // length √2 but still ends at 0.45. A zero vector is skipped because it cannot be
        // normalised.
        if (move.method_1027() > 0.0) move = move.method_1029().method_1021(speed);

        double vy = 0.0;
        if ((flags & FLAG_ASCEND) != 0) vy = 0.35;
        if ((flags & FLAG_DESCEND) != 0) vy = -0.35;

        class_243 target = new class_243(move.field_1352, vy, move.field_1350);
        class_243 current = player.method_18798();
        // Velocity moves a quarter of the way to the target each tick; starting at 0 with target
        // 0.45, x becomes 0.1125, then about 0.197.
        double lerp = 0.25;
        class_243 next = new class_243(
                current.field_1352 + (target.field_1352 - current.field_1352) * lerp,
                current.field_1351 + (target.field_1351 - current.field_1351) * lerp,
                current.field_1350 + (target.field_1350 - current.field_1350) * lerp);
        player.method_18799(next);
    }

    private void tickDescent(EncounterSession session) {
        class_3222 player = session.player;
        class_243 motion = player.method_18798();
        // Horizontal motion decays to 60% each tick, and vertical speed falls by 0.02 per tick
        // down to a floor of -0.12. From rest it reaches that floor after 6 ticks.
        player.method_18800(motion.field_1352 * 0.6, Math.max(-0.12, motion.field_1351 - 0.02), motion.field_1350 * 0.6);
        // Descent ends, and the flag is cleared, once either the ground check or the water check
        // passes.
        if (player.method_24828() || player.method_5799()) {
            session.ability.descending = false;
            player.method_5875(false);
        }
    }

    /**
     * Dispatches one client action. Ki-costing actions spend before setting their cooldown, so a
     * failed spend neither fires nor starts a cooldown.
     */
    public void handleAbilityRequest(class_3222 player, int action) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return;
        FriezaEntity boss = session.boss;
        PlayerAbilityState ability = session.ability;
        DbzConfig config = DbzConfigManager.get();

        switch (action) {
            case DbzNetworking.ACT_DASH -> {
                if (ability.dashCooldown > 0 || session.cinematic) return;
                if (!ability.ki.spend(config.dashKiCost())) {
                    player.method_43496(class_2561.method_43470("Not enough Ki."));
                    return;
                }
                // Converts seconds to ticks; for example, 1.5 seconds becomes 30.
                ability.dashCooldown = (int) (config.dashCooldownSeconds() * 20.0);
                ability.dashInvulnTicks = config.dashInvulnerabilityTicks();
                // Uses the player's own facing, not the stored flight yaw.
                float yawRad = (float) Math.toRadians(player.method_36454());
                class_243 dir = new class_243(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
                player.method_18800(dir.field_1352 * 1.3, 0.08, dir.field_1350 * 1.3);
            }
            case DbzNetworking.ACT_BLAST -> {
                if (ability.blastCooldown > 0 || session.cinematic) return;
                if (!ability.ki.spend(config.kiBlastCost())) {
                    player.method_43496(class_2561.method_43470("Not enough Ki."));
                    return;
                }
                KiBlastEntity blast = new KiBlastEntity(ModEntities.KI_BLAST, player.method_37908());
                blast.setOwner(player);
                // The blast spawns 0.6 blocks ahead of the eye along the look direction and
                // travels at 1.4 with no spread. Damage is base times multiplier; for example, 8 ×
                // 1.5 = 12.
                blast.method_33574(player.method_33571().method_1019(player.method_5720().method_1021(0.6)));
                blast.shoot(player.method_5720(), 1.4f, 0.0f);
                blast.setDamage((float) (config.kiBlastDamage() * ability.damageMultiplier()));
                player.method_37908().method_8649(blast);
                ability.blastCooldown = config.kiBlastCooldownTicks();
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        ModSounds.KI_BLAST, class_3419.field_15248, 0.9f, 1.0f);
            }
            case DbzNetworking.ACT_MELEE -> {
                if (ability.meleeCooldown > 0 || boss == null || boss.method_31481() || session.cinematic) return;
                class_243 eye = player.method_33571();
                // Aims at a point 5 blocks above the boss's position. The hit is refused beyond 6
                // blocks from the eye, or when any block lies on the line between them.
                class_243 bossCenter = boss.method_19538().method_1031(0.0, 5.0, 0.0);
                double dist = eye.method_1022(bossCenter);
                if (dist > 6.0) return;
                class_3965 hr = player.method_37908().method_17742(new class_3959(eye, bossCenter,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
                if (hr.method_17783() == class_239.class_240.field_1332) return;
                // Damage and the finisher flag are read before onHit advances the combo, so both
                // describe the hit being landed now.
                float value = ability.combo.nextDamage() * ability.damageMultiplier();
                boolean finisher = ability.combo.nextIsFinisher();
                boss.method_5643(player.method_37908().method_48963().method_48802(player), value);
                ability.combo.onHit();
                ability.meleeCooldown = config.meleeCooldownTicks();
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        ModSounds.MELEE_HIT, class_3419.field_15248, 0.8f, 1.0f);
                DbzNetworking.sendHitFeedback(player, 0, bossCenter, value);
                if (finisher) {
                    // The finisher pushes the boss away from the player with 1.2 horizontal and
                    // 0.3 upward force; only the x and z parts of the normalised direction are
                    // used.
                    class_243 away = boss.method_19538().method_1020(player.method_19538()).method_1029();
                    boss.method_5762(away.field_1352 * 1.2, 0.3, away.field_1350 * 1.2);
                }
            }
            // transform / revert
            case DbzNetworking.ACT_TRANSFORM -> {
                if (session.cinematic) return;
                // Pressing while active reverts; pressing during the transformation is ignored.
                if (ability.ssjState == DbzNetworking.SSJ_ACTIVE) {
                    ability.revertTransform();
                    removeSsjAura(session);
                    syncPlayer(session);
                    return;
                }
                if (ability.ssjState != DbzNetworking.SSJ_NONE) return;
                if (!ability.ssjUnlocked) {
                    player.method_43496(class_2561.method_43470("Not yet \u2014 weaken Frieza first."));
                    return;
                }
                // The minimum check and the actual cost are separate config values, and the spend
                // result is not checked.
                if (!ability.ki.canSpend(config.ssjMinKi())) {
                    player.method_43496(class_2561.method_43470("Need at least 50 Ki."));
                    return;
                }
                ability.ki.spend(config.ssjCostKi());
                ability.startTransform(player);
                // The boss pauses immediately; tickSession keeps it paused until the state becomes
                // SSJ_ACTIVE.
                if (session.boss != null) {
                    session.boss.setPaused(true);
                }
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        ModSounds.TRANSFORM, class_3419.field_15248, 1.0f, 1.0f);
                player.method_37908().method_8406(class_2398.field_11207,
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 0.0, 0.2, 0.0);
            }
            case DbzNetworking.ACT_RESTART -> {
                restart(player);
            }
            case DbzNetworking.ACT_EXIT -> {
                exit(player);
            }
            case DbzNetworking.ACT_SKIP_INTRO -> {
                // Skipping has effect only during INTRO.
                if (session.state == EncounterState.INTRO) {
                    beginFight(session);
                }
            }
            default -> {}
        }
    }

    /**
     * Refused in cinematic mode, but kamehamehaStop is not, so a charge started earlier can still
     * be released.
     */
    public void kamehamehaStart(class_3222 player) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null || session.cinematic) return;
        session.ability.startKamehameha();
    }

    /**
     * finishKamehameha ends the charge before the cost check, so an unaffordable release loses the
     * charge and fires nothing. The beam reaches 30 blocks along the look direction.
     */
    public void kamehamehaStop(class_3222 player) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return;
        PlayerAbilityState ability = session.ability;
        if (ability.kamehamehaTicks < 0) return;
        double seconds = ability.finishKamehameha();
        double cost = ChargeCurves.costForCharge(seconds);
        if (!ability.ki.canSpend(cost)) {
            player.method_43496(class_2561.method_43470("Not enough Ki."));
            return;
        }
        ability.ki.spend(cost);
        double damage = ChargeCurves.damageForCharge(seconds, ability.damageMultiplier());
        FriezaEntity boss = session.boss;
        class_243 eye = player.method_33571();
        class_243 dir = player.method_5720();
        class_243 end = eye.method_1019(dir.method_1021(30.0));
        boolean hitBoss = false;
        class_3965 hr = player.method_37908().method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        if (boss != null && !boss.method_31481()) {
            // The first boss hurt region the beam crosses sets the end to the point where it
            // enters.
            for (class_238 region : boss.hurtRegions()) {
                Optional<class_243> hit = region.method_992(eye, end);
                if (hit.isPresent()) {
                    end = hit.get();
                    hitBoss = true;
                    break;
                }
            }
        }
        // Terrain in front of the beam shortens it, and shields Frieza behind it
        if (hr.method_17783() == class_239.class_240.field_1332
                && hr.method_17784().method_1022(eye) < end.method_1022(eye)) {
            end = hr.method_17784();
            hitBoss = false;
        }
        if (hitBoss) {
            boss.method_5643(player.method_37908().method_48963().method_48802(player), (float) damage);
            DbzNetworking.sendHitFeedback(player, 1, end, (float) damage);
        }
        // The beam is broadcast whether or not it hit, starting 0.5 blocks ahead of the eye.
        DbzNetworking.broadcastBeam(boss, eye.method_1019(dir.method_1021(0.5)), end, 0xAADDFF);
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                ModSounds.KAMEHAMEHA_FIRE, class_3419.field_15248, 1.2f, 1.0f);
    }

    /**
     * The boss's staged pose and pause follow the flag, so turning cinematic off unpauses the boss
     * whatever the state.
     */
    public void toggleCinematic(class_3222 player) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session == null) return;
        session.cinematic = !session.cinematic;
        if (session.boss != null) {
            session.boss.setStagedPose(session.cinematic);
            session.boss.setPaused(session.cinematic);
        }
        syncPlayer(session);
    }

    private void applyKameSlow(class_3222 player, boolean slow) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed == null) return;
        // Presence is checked by id, which makes repeated calls with the same value change
        // nothing.
        boolean has = speed.method_6199(KAME_SLOW_ID) != null;
        if (slow && !has) {
            speed.method_26837(new class_1322(KAME_SLOW_ID, -0.7,
                    class_1322.class_1323.field_6330));
        } else if (!slow && has) {
            speed.method_6200(KAME_SLOW_ID);
        }
    }

    /**
     * Removes every aura entity in the 200-block box around the boss spawn, not only this
     * session's.
     */
    private void removeSsjAura(EncounterSession session) {
        if (namek() == null) return;
        for (SsjAuraEntity aura : namek().method_18467(SsjAuraEntity.class,
                new class_238(0.0, 68.0, 20.0, 0.0, 68.0, 20.0).method_1014(200.0))) {
            aura.method_31472();
        }
    }

    /**
     * Every session player within 7 blocks of the impact takes the damage, attributed to that
     * session's own boss.
     */
    public void deathBallImpact(class_243 at, float damage) {
        for (EncounterSession session : sessions.values()) {
            class_3222 player = session.player;
            if (player == null) continue;
            if (player.method_19538().method_1022(at) > 7.0) continue;
            player.method_5643(player.method_37908().method_48963().method_48812(session.boss), damage);
            DbzNetworking.sendHitFeedback(player, 1, at, damage);
        }
        class_3218 level = namek();
        if (level == null) return;
        // The radius is capped at 3, so at most a 7×7×7 cube (343 positions) is scanned. Only air
        // is skipped freely; each block actually broken counts toward maxBlockUpdatesPerTick.
        int radius = Math.min(DbzConfigManager.get().maxDestructionRadius(), 3);
        int updates = 0;
        int maxUpdates = DbzConfigManager.get().maxBlockUpdatesPerTick();
        for (class_2338 pos : class_2338.method_10097(
                class_2338.method_49638(at).method_10069(-radius, -radius, -radius),
                class_2338.method_49638(at).method_10069(radius, radius, radius))) {
            if (updates >= maxUpdates) break;
            if (level.method_8320(pos).method_26215()) continue;
            if (!isDestructibleArenaBlock(level.method_8320(pos))) continue;
            // Breaks the block without drops. method_10062 stores a separate copy because the
            // iterated position object is reused.
            level.method_22352(pos.method_10062(), false);
            // Every session remembers the crater so its arena can be restored
            for (EncounterSession session : sessions.values()) {
                session.dirtyBlocks.add(pos.method_10062());
            }
            updates++;
        }
        level.method_14199(class_2398.field_11236,
                at.field_1352, at.field_1351, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * These four blocks must match the list in practicePickaxe, or the pickaxe and the death ball
     * would break different sets.
     */
    private boolean isDestructibleArenaBlock(class_2680 state) {
        return state.method_27852(class_2246.field_27114) || state.method_27852(class_2246.field_10065)
                || state.method_27852(class_2246.field_10416)
                || state.method_27852(ModBlocks.NAMEK_LEAVES);
    }

    /**
     * Only positions broken by players in a session are recorded.
     */
    public void onBlockBroken(class_1657 player, class_2338 pos) {
        EncounterSession session = sessions.get(player.method_5667());
        if (session != null) {
            session.dirtyBlocks.add(pos.method_10062());
        }
    }

    /**
     * Moves this session's positions into the shared queue and restores the first batch now; tick
     * rebuilds the rest in later ticks.
     */
    private void resetArena(EncounterSession session) {
        arenaRestore.addAll(session.dirtyBlocks);
        session.dirtyBlocks.clear();
        restoreArena();
    }

    /**
     * Rebuilds each queued position from a generator seeded with the configured arena seed, with
     * flag 3. At most maxBlockUpdatesPerTick blocks are placed per call, and HashSet order gives
     * no spatial order. A position is dequeued before it is placed.
     */
    private void restoreArena() {
        class_3218 level = namek();
        if (level == null || arenaRestore.isEmpty()) return;
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        int updates = 0;
        int maxUpdates = DbzConfigManager.get().maxBlockUpdatesPerTick();
        Iterator<class_2338> it = arenaRestore.iterator();
        while (it.hasNext()) {
            if (updates >= maxUpdates) break;
            class_2338 target = it.next();
            it.remove();
            level.method_8652(target,
                    arena.blockAt(target.method_10263(), target.method_10264(), target.method_10260()), 3);
            updates++;
        }
    }

    private class_1799 practicePickaxe() {
        // Builds one break predicate per arena block type.
        class_1799 pick = new class_1799(class_1802.field_8403);
        List<class_6885.class_6886<class_2248>> blocks = List.of(
                class_6885.method_40246(class_6880.method_40223(class_2246.field_27114)),
                class_6885.method_40246(class_6880.method_40223(class_2246.field_10065)),
                class_6885.method_40246(class_6880.method_40223(class_2246.field_10416)),
                class_6885.method_40246(class_6880.method_40223(ModBlocks.NAMEK_LEAVES)));
        List<class_4550> predicates = new ArrayList<>();
        for (class_6885.class_6886<class_2248> set : blocks) {
            predicates.add(new class_4550(Optional.of(set), Optional.empty(), Optional.empty()));
        }
        // In adventure mode the pickaxe may only break the destructible arena blocks
        pick.method_57379(class_9334.field_49635, new class_6538(predicates, true));
        return pick;
    }

    /**
     * Sends health, Ki and capacity, the three cooldowns, the SSJ state, charge progress and the
     * flight, unlock, charging and cinematic flags in one packet.
     */
    private void syncPlayer(EncounterSession session) {
        class_3222 player = session.player;
        PlayerAbilityState ability = session.ability;
        DbzNetworking.syncPlayerState(player,
                player.method_6032(), (float) ability.ki.get(), (float) ability.ki.getCapacity(),
                ability.dashCooldown, ability.blastCooldown, ability.meleeCooldown,
                ability.ssjState, ability.kamehamehaChargeProgress(),
                ability.flying, ability.ssjUnlocked, ability.chargingKi, session.cinematic);
    }

    private void syncEncounter(EncounterSession session) {
        class_3222 player = session.player;
        FriezaEntity boss = session.boss;
        int state = switch (session.state) {
            case TUTORIAL -> DbzNetworking.STATE_TUTORIAL;
            case INTRO -> DbzNetworking.STATE_INTRO;
            case FIGHT -> DbzNetworking.STATE_FIGHT;
            case VICTORY -> DbzNetworking.STATE_VICTORY;
            case DEFEAT -> DbzNetworking.STATE_DEFEAT;
        };
        // Phases are sent 1-based. With no live boss, health 0 and max 1 keep any health/max ratio
        // defined.
        DbzNetworking.syncEncounterState(player, state,
                session.phases.getPhase().ordinal() + 1,
                boss != null && !boss.method_31481() ? boss.method_6032() : 0.0f,
                boss != null && !boss.method_31481() ? boss.method_6063() : 1.0f,
                session.fightTicks / 20, session.tutorialStep);
    }

    /**
     * Stores each session's snapshot so restoreInterrupted can return a player after a shutdown
     * mid-encounter; cleanup clears the entry when an encounter ends normally.
     */
    public void saveAll() {
        for (EncounterSession session : sessions.values()) {
            if (session.player != null) {
                persistence.save(session.player.method_5667(), session.snapshot);
            }
        }
    }

    /**
     * Applies a stored snapshot only if one is pending for this player.
     */
    public void restoreInterrupted(class_3222 player) {
        if (persistence.hasPending(player.method_5667())) {
            persistence.restoreOnJoin(player);
        }
    }
}
