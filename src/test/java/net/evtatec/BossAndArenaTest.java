/*
 * Tests Frieza's AI, his projectiles, the encounter's damage rules, its end, restart and exit, and
 * the arena blocks on a running host. Each test drives the game through run commands (ticks, key
 * presses, teleports, clicks), then asserts on Frieza's phase, state and animation, on the
 * player's health, position and game mode, on the client's encounter state and on world blocks.
 * The helpers build damage sources and compare arena blocks against a fresh ArenaGen that uses the
 * configured seed, the same way the chunk generator builds terrain.
 */
package net.evtatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.evtatec.client.EncounterClientState;
import net.evtatec.config.DbzConfigManager;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.entity.DeathBallEntity;
import net.evtatec.entity.DeathBeamProjectile;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.entity.KiBlastEntity;
import net.evtatec.entity.ShockwaveEntity;
import net.evtatec.logic.PhaseController.Phase;
import net.evtatec.registry.ModEntities;
import net.evtatec.worldgen.ArenaGen;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Frieza's AI, his projectiles, the encounter's damage rules, its end, restart, exit and the arena blocks. */
class BossAndArenaTest extends HostTestBase {

    /**
     * Damage source with the given attacker as its cause; tests pass Frieza, the player or a
     * stranger to check who may hurt whom.
     */
    static class_1282 hit(class_1309 attacker) { return namek().method_48963().method_48812(attacker); }

    static float hp() { return player().method_6032(); }

    /** The arena's first destructible block at head height (a pillar corner or a trunk), from ArenaGen. */
    static class_2338 arenaBlock() {
        // Scans x and z from -100 to 99 at y 68, two above the grass at 66. At that height only
        // pillar blocks or trunks can be solid, because leaves start at a top of at least 71.
        // Scanning x before z makes the result fixed for a given seed.
        ArenaGen gen = new ArenaGen(DbzConfigManager.get().arenaSeed());
        for (int x = -100; x < 100; x++) {
            for (int z = -100; z < 100; z++) {
                if (!gen.blockAt(x, 68, z).method_26215()) return new class_2338(x, 68, z);
            }
        }
        // Thrown only when the seed places no pillar or tree in that square.
        throw new AssertionError("no arena feature");
    }

    /** Stands the player on the ground 1.5 blocks north of the block, looking at it. */
    static void standBefore(class_2338 pos) {
        // y 67 stands the player on the grass, x + 0.5 is the block's centre column, and look 0 0
        // faces level along +z. For a block at (10, 68, 20), the player goes to (10.5, 67, 18.5).
        run(String.format("/tp %f 67 %f", pos.method_10263() + 0.5, pos.method_10260() - 1.5), "look 0 0");
    }

    static class_2680 arenaState(class_2338 pos) {
        // Block default states are shared instances, so callers can compare with assertSame.
        return new ArenaGen(DbzConfigManager.get().arenaSeed()).blockAt(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    @Test
    void friezaChangesPhaseImmuneDuringTransitionAndOnlyEncounterPlayersHurtHim() {
        startFight();
        FriezaEntity b = boss();
        float max = b.method_6063();
        class_3222 stranger = new class_3222(host.server, namek(), UUID.randomUUID());
        // method_5643 returns false when a hit is refused; neither refused hit may change Frieza's
        // health.
        assertFalse(b.method_5643(hit(b), 50), "a non-player attacker is refused");
        assertFalse(b.method_5643(hit(stranger), 50), "a player outside the encounter is refused");
        assertEquals(max, b.method_6032());

        // At 69% of max health, one tick is enough to switch to phase two and start the transition
        // state and animation.
        b.method_6033(0.69f * max);
        run("tick");
        assertEquals(Phase.TWO, b.getPhase());
        assertEquals(FriezaEntity.State.PHASE_TRANSITION, b.getState());
        assertEquals(FriezaEntity.ANIM_PHASE_TRANSITION, b.anim());
        assertFalse(b.method_5643(hit(player()), 50), "immune during the transition");
        assertEquals(0.69f * max, b.method_6032(), 1e-3);

        // After 41 more ticks the transition is over, and a 50-point player hit lands in full.
        run("tick 41");
        assertNotEquals(FriezaEntity.State.PHASE_TRANSITION, b.getState());
        assertTrue(b.method_5643(hit(player()), 50));
        assertEquals(0.69f * max - 50, b.method_6032(), 1e-3);
        // Dropping to 34% moves him on to phase three, again through a transition.
        b.method_6033(0.34f * max);
        run("tick");
        assertEquals(Phase.THREE, b.getPhase());
        assertEquals(FriezaEntity.State.PHASE_TRANSITION, b.getState());
    }

    @Test
    void attackPoolGrowsWithThePhase() {
        startFight();
        FriezaEntity b = boss();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int t = 0; t < 600; t++) {
            run("tick");
            seen.add(b.anim());
        }
        // Over 600 ticks in phase one, every animation id seen must come from this list.
        assertTrue(List.of(0, 1, 2, 3, 4, 5, 6, 14).containsAll(seen), "phase one: punch, beam, tail: " + seen);
        b.method_6033(b.method_6063() * 0.3f);
        boolean deathBall = false;
        // Up to 5000 ticks at 30% health are allowed for the death-ball charge animation to show
        // at least once.
        for (int t = 0; t < 5000 && !deathBall; t++) {
            run("tick");
            deathBall = b.anim() == FriezaEntity.ANIM_DEATHBALL_CHARGE;
        }
        assertTrue(deathBall, "phase three adds the death ball");
    }

    @Test
    void friezaTargetsTheEncounterPlayerPastACloserStrangerAndSweepsHisBeamAtHim() {
        startFight();
        FriezaEntity b = boss();
        class_3222 stranger = new class_3222(host.server, namek(), UUID.randomUUID());
        // The stranger stands 2 blocks from Frieza, much closer than the player, so it tests
        // targeting by encounter membership rather than by distance.
        stranger.method_5814(b.method_23317() + 2, 67, b.method_23321());
        namek().method_8649(stranger);
        b.method_6033(b.method_6063() * 0.6f);
        boolean hit = false;
        for (int t = 0; t < 5000 && !hit; t++) {
            class_243 hand = b.handPosition();
            // Every tick the player is teleported 8 blocks along +z from Frieza, 0.9 below his
            // hand height, to stay in the beam's path. The loop stops once the sweep-beam
            // animation in ATTACK state coincides with health below 100.
            run(String.format("/tp %f %f %f", b.method_23317(), hand.field_1351 - 0.9, b.method_23321() + 8), "tick");
            hit = b.getState() == FriezaEntity.State.ATTACK && b.anim() == FriezaEntity.ANIM_SWEEP_BEAM && hp() < 100;
            // Health is refilled each tick, so any beam hit shows as a drop below 100 on the next
            // check.
            player().method_6033(100);
        }
        // The stranger is removed before the assertion, so it is gone whether or not the test
        // passes.
        stranger.method_31472();
        assertTrue(hit, "Frieza fights the encounter player, and his sweep beam hits him");
    }

    @Test
    void friezaDefeatedGivesVictoryAndLeavesAfterTheAnimation() {
        startFight();
        FriezaEntity b = boss();
        b.method_6033(1f);
        // At 1 HP, a 10-point hit from the encounter player defeats him.
        b.method_5643(hit(player()), 10);
        assertTrue(b.isDefeated());
        assertTrue(run("tick").contains("[screen] ResultsScreen"));
        assertEquals(FriezaEntity.ANIM_DEFEAT, b.anim());
        assertEquals(4, EncounterClientState.encounterState());
        assertTrue(run("frame").stream().anyMatch(l -> l.contains("FRIEZA DEFEATED!")));
        // The defeat animation runs longer than 51 ticks (1 + 50) and ends within 63 (51 + 12),
        // when Frieza is removed.
        run("tick 50");
        assertFalse(b.method_31481(), "still playing the defeat animation");
        run("tick 12");
        assertTrue(b.method_31481());
    }

    @Test
    void fallingOutOfTheArenaIsDefeatAndPutsThePlayerBackAtTheStart() {
        startFight();
        player().method_6033(40);
        // Falling to y -30 counts as a defeat: the results screen opens, and the player is put
        // back at (-64, 67, 0) with health refilled from 40 to the max of 100.
        List<String> out = run("/tp 0 -30 0", "tick");
        assertTrue(out.contains("[screen] ResultsScreen"));
        assertEquals(5, EncounterClientState.encounterState());
        assertEquals(0, player().method_19538().method_1022(new class_243(-64, 67, 0)), 1e-6);
        assertEquals(100, hp());
        assertEquals(player().method_6063(), hp());
    }

    @Test
    void bossProjectilesHitThePlayerAndTheDeathBallBreaksArenaBlocks() {
        startFight();
        FriezaEntity b = boss();
        // Pausing Frieza keeps his own attacks out, so only the projectiles spawned here change
        // health.
        b.setPaused(true);
        class_2338 pos = arenaBlock();
        standBefore(pos);
        class_243 feet = player().method_19538();

        DeathBeamProjectile beam = new DeathBeamProjectile(ModEntities.DEATH_BEAM_PROJECTILE, namek());
        // The beam starts 1 up and 4 blocks on the -z side of the feet and flies along +z into the
        // player; 8 damage takes health from 100 to 92.
        beam.method_33574(feet.method_1031(0, 1, -4));
        beam.setOwner(b);
        beam.setDamage(8);
        beam.shoot(new class_243(0, 0, 1), 0.9f, 0);
        namek().method_8649(beam);
        run("tick 8");
        assertEquals(92, hp(), 1e-3);

        ShockwaveEntity wave = new ShockwaveEntity(ModEntities.SHOCKWAVE, namek());
        // A shockwave spawned on the feet does 18 more, leaving 74.
        wave.method_5814(feet.field_1352, feet.field_1351, feet.field_1350);
        wave.setOwner(b);
        wave.setDamage(18);
        namek().method_8649(wave);
        run("tick 3");
        assertEquals(74, hp(), 1e-3);

        assertFalse(namek().method_8320(pos).method_26215());
        DeathBallEntity ball = new DeathBallEntity(ModEntities.DEATH_BALL, namek());
        // The ball starts 3 up and 4 on the -z side, locked on the feet, with a charge of 2. It
        // must be gone within 12 ticks, hit for 45 (74 to 29) and break the block in front of the
        // player.
        ball.method_33574(feet.method_1031(0, 3, -4));
        ball.setCharging(2);
        ball.setDamage(45);
        ball.lockTarget(feet);
        namek().method_8649(ball);
        run("tick 12");
        assertTrue(ball.method_31481());
        assertEquals(29, hp(), 1e-3);
        assertTrue(namek().method_8320(pos).method_26215(), "the death ball broke the pillar");
        // Offset (0, -2, -2) is the grass at y 66 under the player's spot, which the ball must
        // leave in place.
        assertFalse(namek().method_8320(pos.method_10069(0, -2, -2)).method_26215(), "the ground stays");

        EncounterManager.get().restart(player());
        // A restart must put the broken block back to the generator's state.
        assertSame(arenaState(pos), namek().method_8320(pos));
    }

    @Test
    void encounterDamageRules() {
        float home = hp();
        // Outside an encounter, a 5-point hit applies in full; the old health is then put back.
        player().method_5643(hit(player()), 5);
        assertEquals(home - 5, hp(), "outside an encounter damage applies");
        player().method_6033(home);

        startFight();
        FriezaEntity b = boss();
        b.setPaused(true);
        // The player enters the fight at 100 HP. A hit from anything but Frieza is cancelled,
        // while his 10 lands.
        player().method_5643(hit(player()), 5);
        assertEquals(100, hp(), "non-boss damage is cancelled");
        player().method_5643(hit(b), 10);
        assertEquals(90, hp(), "boss damage applies");

        // One tick after a dash press, even Frieza's hits are ignored.
        run("press key.evtatec.dash", "tick");
        player().method_5643(hit(b), 10);
        assertEquals(90, hp(), "dash-invulnerable");

        b.method_6033(0.69f * b.method_6063());
        // With Frieza at 69%, the transform key is pressed after 10 ticks, and hits are ignored
        // during the transformation.
        run("tick 10", "press key.evtatec.transform", "tick");
        player().method_5643(hit(b), 10);
        assertEquals(90, hp(), "transforming");

        run("tick 45");
        // 45 ticks later the transformation is over, and a 500-point boss hit leaves exactly 1 HP
        // instead of killing.
        player().method_5643(hit(b), 500);
        assertEquals(1, hp(), "lethal boss damage leaves exactly 1 HP");
    }

    @Test
    void hungerDoesNotDrainInAnEncounter() {
        int food = player().method_7344().method_7586();
        // At home, 5 through method_7583 costs one food level within a tick. In Namek, 10 over
        // three ticks must cost none.
        player().method_7344().method_7583(5);
        run("tick");
        assertEquals(food - 1, player().method_7344().method_7586());

        run("/namek");
        player().method_7344().method_7583(10);
        run("tick 3");
        assertEquals(food - 1, player().method_7344().method_7586());
    }

    @Test
    void brokenArenaBlockIsRestoredWhenRestartingFromTheResults() {
        startFight();
        FriezaEntity old = boss();
        // A 100-point hit and a dash spend boss health and player ki, so the restart below can be
        // seen refilling both.
        old.method_5643(hit(player()), 100);
        run("press key.evtatec.dash", "tick 4");
        assertTrue(EncounterClientState.ki() < EncounterClientState.kiMax());

        class_2338 pos = arenaBlock();
        standBefore(pos);
        assertFalse(namek().method_8320(pos).method_26215());
        // A single tick of attack breaks the arena block outright.
        run("hold key.attack", "tick", "release key.attack");
        assertTrue(namek().method_8320(pos).method_26215(), "the practice pickaxe breaks the arena block");
        // Looking straight down aims at the grass under the player, which one tick of attack must
        // not break.
        run("look 0 90", "hold key.attack", "tick", "release key.attack");
        assertFalse(namek().method_8320(pos.method_10069(0, -2, -2)).method_26215(), "the ground is not breakable");

        run("/tp 0 -30 0", "tick");
        // Restart is clicked from the results screen after the fall. Within 2 ticks it must
        // restore the block, set client state 1, refill ki and spawn a new Frieza at full health.
        assertTrue(run("click Restart", "tick 2").contains("[clicked] Restart"));
        assertSame(arenaState(pos), namek().method_8320(pos));
        assertEquals(1, EncounterClientState.encounterState());
        assertEquals(EncounterClientState.kiMax(), EncounterClientState.ki());
        FriezaEntity fresh = boss();
        assertNotSame(old, fresh);
        assertEquals(fresh.method_6063(), fresh.method_6032());
    }

    /** Breaks more stone under the spawn than the restore puts back in one tick, as the player would. */
    static List<class_2338> breakManyBlocks() {
        List<class_2338> broken = new java.util.ArrayList<>();
        // 10 by 8 = 80 stone blocks at y 60, three below the dirt, under the spawn at x -64. Each
        // is removed and passed to the after-break event with the player as the breaker, as a real
        // break would be.
        for (int x = -70; x < -60; x++) {
            for (int z = -4; z < 4; z++) {
                class_2338 pos = new class_2338(x, 60, z);
                class_2680 state = namek().method_8320(pos);
                namek().method_22352(pos, false);
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(namek(), player(), pos, state, null);
                broken.add(pos);
            }
        }
        // More breaks than the per-tick limit means the restore cannot finish in a single tick's
        // quota.
        assertTrue(broken.size() > DbzConfigManager.get().maxBlockUpdatesPerTick());
        return broken;
    }

    @Test
    void everyBrokenBlockIsRestoredOnRestartAndOnExit() {
        run("/namek", "tick");
        // Restart and exit must both restore all 80 blocks within two ticks.
        List<class_2338> broken = breakManyBlocks();
        EncounterManager.get().restart(player());
        run("tick 2");
        for (class_2338 pos : broken) assertSame(arenaState(pos), namek().method_8320(pos), "restart " + pos);
        broken = breakManyBlocks();
        class_3218 namek = namek();
        EncounterManager.get().exit(player());
        run("tick 2");
        for (class_2338 pos : broken) assertSame(arenaState(pos), namek.method_8320(pos), "exit " + pos);
    }

    @Test
    void exitAndLeavingNamekReturnHome() {
        // Home health 15, home position and the selected slot are recorded before the fight so
        // exit can be checked against them.
        player().method_6033(15);
        class_243 home = player().method_19538();
        int slot = player().method_31548().field_7545;
        startFight();
        FriezaEntity b = boss();
        run("press key.use", "tick");
        KiBlastEntity blast = namek().method_18467(KiBlastEntity.class, new class_238(player().method_24515()).method_1014(10)).get(0);
        // The slot holds an item during the encounter, and it must be empty again after exit.
        assertFalse(player().method_31548().method_5438(slot).method_7960());

        run("/tp 0 -30 0", "tick");
        // Exit must remove Frieza and the player's ki blast, set max health back to 20, and return
        // the player to the method_30002 world, home spot, home game mode and health 15.
        assertTrue(run("click Exit Arena", "tick").contains("[chat] Returned home."));
        assertTrue(b.method_31481());
        assertTrue(blast.method_31481());
        assertEquals(20, player().method_6063());
        assertSame(host.server.method_30002(), player().method_37908());
        assertEquals(0, home.method_1022(player().method_19538()), 1e-6);
        assertEquals(class_1934.field_9215, player().field_13974.method_14257());
        assertTrue(player().method_31548().method_5438(slot).method_7960());
        assertEquals(15, hp());

        run("/namek");
        // Teleporting out of Namek without the Exit button must also end the encounter on the next
        // tick and reset game mode and max health.
        player().method_14251(host.server.method_30002(), 0.5, 65, 0.5, 0, 0);
        run("tick");
        assertFalse(EncounterManager.isInEncounter(player()));
        assertEquals(class_1934.field_9215, player().field_13974.method_14257());
        assertEquals(20, player().method_6063());
        player().method_6033(20);
    }

    @Test
    void interruptedEncounterReturnsHomeOnJoin() throws Exception {
        player().method_6033(15);
        run("/namek");
        // Stopping the server mid-encounter writes the snapshot under world/evtatec.
        host.stopServer();
        Path file = GAME_DIR.resolve("world/evtatec/" + player().method_5667() + ".json");
        assertTrue(Files.exists(file));
        host.startServer();
        // After the restart, one tick of the rejoin must read the file, delete it and send the
        // player home with health 15.
        run("tick");
        assertFalse(Files.exists(file));
        assertFalse(EncounterManager.isInEncounter(player()));
        assertSame(host.server.method_30002(), player().method_37908());
        assertEquals(class_1934.field_9215, player().field_13974.method_14257());
        assertEquals(15, hp());
        player().method_6033(20);
    }
}
