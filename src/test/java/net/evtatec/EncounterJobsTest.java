/*
 * Plays whole sessions through the shared helpers, as typed commands, key presses and tick counts,
 * and checks what the server does for each ability of the Namek encounter. Each test begins from
 * the per-test reset in the base class and reaches combat through /namek or startFight. Assertions
 * read server objects directly and the synced client mirror through EncounterClientState. Inputs
 * only take effect over ticks, so every check of health, ki or state comes after the ticks that
 * apply it.
 */
package net.evtatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.evtatec.client.EncounterClientState;
import net.evtatec.config.DbzConfig;
import net.evtatec.config.DbzConfigManager;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.entity.SsjAuraEntity;
import net.evtatec.net.DbzNetworking;
import net.evtatec.worldgen.ArenaGen;
import net.evtatec.worldgen.NamekBiome;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_9139;
import net.minecraft.class_9334;

/** The encounter's server-side jobs, each from where a player starts it. */
class EncounterJobsTest extends HostTestBase {

    /**
     * Tests take the difference of this value before and after an input as the damage dealt, so it
     * must be read after the ticks that land the hit.
     */
    private static float hp(FriezaEntity boss) { return boss.method_6032(); }

    /**
     * The Kamehameha and Super Saiyan tests look for named modifiers on this attribute instance to
     * see a slow or boost being added and then removed.
     */
    private static class_1324 speed() { return player().method_5996(class_5134.field_23719); }

    /** Aims at the middle of Frieza's torso from {@code distance} blocks in front of him. */
    private static void aimAtChest(double distance) {
        FriezaEntity boss = boss();
        // The target is 7 blocks above the boss's position, higher than the melee aim of 5, so
        // blasts and beams fired from 8 blocks out meet the torso.
        faceFrom(boss, boss.method_19538().method_1031(0, 7, 0), distance);
    }

    /** Two full-charge Kamehamehas: 45 ki each. */
    private static void spendNinetyKi() {
        // Sixty held ticks is 3 s of charge, which costs the 45 capped by ChargeCurves, so two
        // shots take 100 ki down to the 10 that the flight and Super Saiyan tests depend on.
        for (int i = 0; i < 2; i++) run("hold key.evtatec.kamehameha", "tick 60", "release key.evtatec.kamehameha", "tick");
    }

    @Test
    void modRegistersItsContent() {
        for (String id : List.of("frieza", "ki_blast", "death_beam_projectile", "death_ball", "shockwave", "ssj_aura")) {
            // The id is the failure message, so a failed check names the missing entry.
            assertTrue(class_7923.field_41177.method_10250(class_2960.method_60655("evtatec", id)), id);
        }
        assertTrue(class_7923.field_41175.method_10250(class_2960.method_60655("evtatec", "namek_leaves")));
        assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("evtatec", "kamehameha_fire")));
        assertTrue(class_7923.field_41157.method_10250(class_2960.method_60655("evtatec", "namek")));
    }

    @Test
    void namekCommandStartsTheEncounterOnce() {
        // The 20 ticks give the server and the client mirror time to apply /namek before position,
        // health, mode and state are read.
        List<String> out = run("/namek", "tick 20");
        assertTrue(out.contains("[chat] Welcome to Namek! Follow the prompts."), out.toString());
        assertEquals("evtatec:namek", player().method_37908().method_27983().method_29177().toString());
        assertEquals(-64, player().method_23317(), 0.01);
        assertEquals(67, player().method_23318(), 0.01);
        assertEquals(100, player().method_6063(), 0.01);
        assertEquals(100, player().method_6032(), 0.01);
        assertSame(class_1934.field_9216, player().field_13974.method_14257());
        class_1799 held = player().method_31548().method_7391();
        assertSame(class_1802.field_8403, held.method_7909());
        assertNotNull(held.method_57824(class_9334.field_49635));
        // The boss's maximum is the config's effective value, not the raw bossMaxHealth; the
        // config test shows that HARD raises it above the raw number.
        assertEquals(DbzConfigManager.get().effectiveBossMaxHealth(), boss().method_6063(), 0.01);
        // State 1 is the state right after /namek; the intro test shows 2 once the circle is
        // entered and 3 once the fight starts.
        assertEquals(1, EncounterClientState.encounterState());
        // A second /namek during an encounter only answers with this line, which keeps the start
        // to once.
        assertTrue(run("/namek").contains("[chat] You are already on Namek."));
    }

    @Test
    void tutorialStepsThenTheCircleStartsTheIntroWhichEndsByTimeOrJump() {
        run("/namek", "tick 120");
        assertEquals(1, EncounterClientState.tutorialStep());
        // The circle lies 14 blocks along x from the (-64, 67, 0) spawn, and the intro starts on
        // the first tick after the player arrives.
        assertTrue(run("/tp -50 67 0", "tick").contains("[chat] Frieza approaches..."));
        assertEquals(2, EncounterClientState.encounterState());
        // Splitting 100 ticks into 98 and 2 checks both sides of the moment the intro ends.
        assertFalse(run("tick 98").contains("[chat] Fight!"));
        assertTrue(run("tick 2").contains("[chat] Fight!"), "the intro ends after 100 ticks");
        assertEquals(3, EncounterClientState.encounterState());

        // Exiting first lets /namek start a new encounter instead of answering that the player is
        // already on Namek.
        net.evtatec.dbz.EncounterManager.get().exit(player());
        run("/namek", "/tp -50 67 0", "tick");
        assertTrue(run("press key.jump", "tick").contains("[chat] Fight!"), "jump skips the intro");
    }

    @Test
    void meleeComboDealsEightEightSixteenInRangeOnly() {
        startFight();
        FriezaEntity boss = boss();
        for (float expected : new float[] {8, 8, 16}) {
            // Each swing starts 3 blocks from a point 5 blocks up the boss, and 10 ticks pass
            // before health is compared, so the third hit shows the doubled finisher of
            // ComboTracker.
            faceFrom(boss, boss.method_19538().method_1031(0, 5, 0), 3);
            float before = hp(boss);
            run("press key.attack", "tick 10");
            assertEquals(expected, before - hp(boss), 0.01);
        }
        // At 9 blocks the same press deals nothing, so melee reach lies between 3 and 9 blocks.
        faceFrom(boss, boss.method_19538().method_1031(0, 5, 0), 9);
        float before = hp(boss);
        run("press key.attack", "tick 10");
        assertEquals(before, hp(boss), 0.01, "out of range nothing happens");
    }

    @Test
    void kiBlastHitsFriezaUntilKiRunsOut() {
        startFight();
        aimAtChest(8);
        float before = hp(boss());
        run("press key.use", "tick 10");
        assertEquals(DbzConfigManager.get().kiBlastDamage(), before - hp(boss()), 0.01);
        // One blast costs 8 ki: 100 becomes 92.
        assertEquals(92, EncounterClientState.ki(), 0.01);
        List<String> out = List.of();
        // The cap of 12 ends the loop even if no refusal comes; from 92 at 8 each, eleven more
        // blasts bring ki to 4 and the twelfth is refused.
        for (int i = 0; i < 12 && !out.contains("[chat] Not enough Ki."); i++) {
            out = run("press key.use", "tick 7");
        }
        assertTrue(out.contains("[chat] Not enough Ki."));
        assertEquals(4, EncounterClientState.ki(), 0.01);
    }

    @Test
    void dashBurstsForwardOnceUntilItsCooldownEnds() {
        // With look 0 0 a forward burst moves the player along +z, so progress is measured on z.
        run("/namek", "/tp -40 67 0", "look 0 0", "tick");
        double z = player().method_23321();
        run("press key.evtatec.dash", "tick 4");
        assertTrue(player().method_23321() - z > 1.5, "moved " + (player().method_23321() - z));
        assertEquals(90, EncounterClientState.ki(), 0.01);
        run("press key.evtatec.dash", "tick 4");
        // A second press 4 ticks later is refused during cooldown without spending ki.
        assertEquals(90, EncounterClientState.ki(), 0.01, "still cooling down");
        // About 28 ticks after the first dash it is ready again and takes another 10.
        run("tick 20", "press key.evtatec.dash", "tick 4");
        assertEquals(80, EncounterClientState.ki(), 0.01);
    }

    @Test
    void kamehamehaCostAndDamageFollowTheHeldTime() {
        startFight();
        aimAtChest(8);
        float before = hp(boss());
        run("hold key.evtatec.kamehameha", "tick 30");
        assertNotNull(speed().method_6199(class_2960.method_60655("evtatec", "kame_slow")), "slowed while charging");
        assertTrue(EncounterClientState.chargeProgress() > 0.4f);
        run("release key.evtatec.kamehameha", "tick 4");
        // 30 ticks is 1.5 s of charge: 95 damage matches damageForCharge(1.5), and ki falls by
        // 32.5, from 100 to 67.5.
        assertEquals(95, before - hp(boss()), 0.01, "1.5 s of charge");
        assertEquals(67.5, EncounterClientState.ki(), 0.01);
        assertNull(speed().method_6199(class_2960.method_60655("evtatec", "kame_slow")));

        // Pausing the boss keeps him in the line of fire, so the block set two blocks along the
        // player's view stays between the eye and the torso.
        boss().setPaused(true);
        class_2338 wall = class_2338.method_49638(player().method_33571().method_1019(player().method_5720().method_1021(2)));
        namek().method_8652(wall, class_2246.field_10340.method_9564(), 3);
        before = hp(boss());
        run("hold key.evtatec.kamehameha", "tick 30", "release key.evtatec.kamehameha", "tick 4");
        // The block is cleared again so it does not stay in the arena after the test.
        namek().method_8652(wall, class_2246.field_10124.method_9564(), 3);
        // A second cost of 32.5 brings 67.5 to 35, which shows the beam fired even though it dealt
        // no damage.
        assertEquals(35, EncounterClientState.ki(), 0.01, "fired");
        assertEquals(before, hp(boss()), 0.01, "terrain in front shields Frieza");
    }

    @Test
    void holdingChargeKiRegeneratesKi() {
        // The dash spends 10 ki first, leaving room under the 100 cap for the gain to show.
        run("/namek", "press key.evtatec.dash", "tick 4");
        assertEquals(90, EncounterClientState.ki(), 0.01);
        run("hold key.evtatec.charge_ki", "tick 5", "release key.evtatec.charge_ki", "tick 4");
        // 5 held ticks plus 4 after release give exactly +5.
        assertEquals(95, EncounterClientState.ki(), 0.01);
        assertFalse(EncounterClientState.chargingKi());
    }

    @Test
    void flightRisesSteersAndDrainsKi() {
        run("/namek", "/tp -40 67 0", "look 0 0", "tick", "press key.evtatec.flight", "tick");
        assertTrue(EncounterClientState.flying());
        double y = player().method_23318();
        run("hold key.jump", "tick 10", "release key.jump", "tick 4");
        assertTrue(player().method_23318() - y > 1.5);
        // 15 ticks pass between the toggle and this read (1 + 10 + 4), at about 0.15 ki each.
        assertEquals(100 - 15 * 0.15, EncounterClientState.ki(), 0.5);
        double z = player().method_23321();
        run("hold key.forward", "hold key.sprint", "tick 10", "release key.forward", "release key.sprint", "tick 4");
        assertTrue(player().method_23321() - z > 3, "boosted along the yaw");
        // Of the 29 ticks since the toggle, the 10 boosted ones drain 0.4 each and the other 19
        // drain 0.15.
        assertEquals(100 - 19 * 0.15 - 10 * 0.4, EncounterClientState.ki(), 0.5, "boost drains more");
    }

    @Test
    void flightWithoutKiTurnsIntoASlowDescentToTheGround() {
        // Facing straight up sends the two Kamehamehas into open sky.
        run("/namek", "tick", "look 0 -90");
        spendNinetyKi();
        run("tick 4");
        assertEquals(10, EncounterClientState.ki(), 0.01);
        // Only 10 ki is left, so 80 ticks of holding jump run it out and flight ends by itself.
        run("press key.evtatec.flight", "hold key.jump", "tick 80", "release key.jump", "tick 4");
        assertFalse(EncounterClientState.flying(), "out of ki");
        // Still above 70, at least 3 blocks over the ground at 67, so the fall is slowed rather
        // than immediate.
        assertTrue(player().method_23318() > 70, "descends slowly");
        run("tick 200");
        assertTrue(player().method_24828());
        // The player lands standing at y 67, on the ground surface at 66 that the arena test
        // checks.
        assertEquals(67, player().method_23318(), 0.01);
    }

    @Test
    void superSaiyanUnlocksTransformsAndReverts() {
        startFight();
        assertTrue(run("press key.evtatec.transform", "tick").contains("[chat] Not yet \u2014 weaken Frieza first."));
        // Lowering the boss to 1400 is enough for the unlock message on the next tick.
        boss().method_6033(1400);
        assertTrue(run("tick").contains("[chat] Super Saiyan unlocked \u2014 press X."));
        run("press key.evtatec.transform", "tick 4");
        assertEquals(1, EncounterClientState.ssjState());
        assertTrue(boss().isPaused(), "the boss waits for the transformation");
        run("tick 40");
        // After 40 more ticks state 1, transforming with the boss paused, becomes 2, transformed,
        // and the boss resumes.
        assertEquals(2, EncounterClientState.ssjState());
        assertFalse(boss().isPaused());
        assertNotNull(speed().method_6199(net.evtatec.dbz.PlayerAbilityState.SSJ_SPEED_ID));
        // The aura is searched for in the player's box grown by 1 on each side, so exactly one
        // must be close by.
        List<SsjAuraEntity> auras = namek().method_18467(SsjAuraEntity.class, player().method_5829().method_1014(1));
        assertEquals(1, auras.size(), "the aura follows the player");
        float ki = EncounterClientState.ki();
        run("tick 20");
        // 20 transformed ticks cost 2 ki, about 0.1 per tick.
        assertEquals(ki - 2, EncounterClientState.ki(), 0.01, "SSJ drains ki");
        run("press key.evtatec.transform", "tick 2");
        assertEquals(0, EncounterClientState.ssjState());
        assertNull(speed().method_6199(net.evtatec.dbz.PlayerAbilityState.SSJ_SPEED_ID));
        // The aura taken from the list earlier must now report removal.
        assertTrue(auras.get(0).method_31481());
    }

    @Test
    void superSaiyanNeedsFiftyKi() {
        startFight();
        boss().method_6033(1400);
        run("look 0 -90", "tick");
        spendNinetyKi();
        // Two full charges leave 10 ki, under the 50 minimum, so the transform is refused although
        // the unlock is in place.
        assertTrue(run("press key.evtatec.transform", "tick").contains("[chat] Need at least 50 Ki."));
        assertEquals(0, EncounterClientState.ssjState());
    }

    @Test
    void cinematicTogglePausesAndStagesTheBoss() {
        startFight();
        run("press key.evtatec.cinematic", "tick");
        assertTrue(EncounterClientState.cinematic());
        assertTrue(boss().isPaused());
        // While the cinematic is on, the boss is held in the death-ball charge animation.
        assertEquals(FriezaEntity.ANIM_DEATHBALL_CHARGE, boss().anim());
        run("press key.evtatec.cinematic", "tick");
        assertFalse(EncounterClientState.cinematic());
        assertFalse(boss().isPaused());
        run("press key.evtatec.cinematic", "tick");
        net.evtatec.dbz.EncounterManager.get().restart(player());
        // Four ticks let the client mirror receive the state that the restart resets.
        run("tick 4");
        assertFalse(EncounterClientState.cinematic(), "a restart ends the cinematic on both sides");
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBack() throws Exception {
        DbzConfig config = DbzConfigManager.get();
        // The manager wrote this file under GAME_DIR when it loaded, so reading it shows that
        // defaults are saved.
        JsonObject file = new Gson().fromJson(Files.readString(GAME_DIR.resolve("config/evtatec.json")), JsonObject.class);
        assertEquals(100, file.get("playerHealth").getAsDouble());
        assertEquals(config.ssjMinKi(), file.get("ssjMinKi").getAsDouble());
        // Partial JSON goes through Gson: keys left out keep their field defaults, while HARD
        // raises effective health above the raw 1000 and speed above the loaded config's
        // difficulty.
        DbzConfig hard = new Gson().fromJson("{\"difficulty\": \"HARD\", \"bossMaxHealth\": 1000}", DbzConfig.class);
        assertEquals(100, hard.playerHealth(), "missing keys keep their defaults");
        assertTrue(hard.effectiveBossMaxHealth() > 1000);
        assertTrue(hard.getDifficulty().speedMultiplier() > config.getDifficulty().speedMultiplier());
    }

    @Test
    void everyPayloadRoundTripsThroughItsCodec() {
        roundTrip(DbzNetworking.AbilityRequestPayload.CODEC, new DbzNetworking.AbilityRequestPayload(98));
        roundTrip(DbzNetworking.FlightTogglePayload.CODEC, new DbzNetworking.FlightTogglePayload());
        // The negative float and the byte with its high bit set test that signs survive encoding.
        roundTrip(DbzNetworking.FlightInputPayload.CODEC, new DbzNetworking.FlightInputPayload(-91.5f, (byte) 0x81));
        roundTrip(DbzNetworking.KamehamehaPayload.CODEC, new DbzNetworking.KamehamehaPayload(true));
        roundTrip(DbzNetworking.CinematicTogglePayload.CODEC, new DbzNetworking.CinematicTogglePayload());
        roundTrip(DbzNetworking.PlayerStateSyncPayload.CODEC, new DbzNetworking.PlayerStateSyncPayload(
                55.5f, 42f, 100f, 300, 6, 9, (byte) 2, 0.25f, (byte) 5));
        roundTrip(DbzNetworking.EncounterStateSyncPayload.CODEC, new DbzNetworking.EncounterStateSyncPayload(
                (byte) 3, (byte) 2, 1234.5f, 2000f, 77, (byte) 4));
        // Negative, fractional and large doubles are used to catch truncation to a narrower type.
        roundTrip(DbzNetworking.HitFeedbackPayload.CODEC, new DbzNetworking.HitFeedbackPayload(
                (byte) 1, 1.5, -64.25, 1e6, 16f));
        roundTrip(DbzNetworking.BeamFxPayload.CODEC, new DbzNetworking.BeamFxPayload(1, 2, 3, -4, -5, -6, 0xAADDFF));
        roundTrip(DbzNetworking.PhaseSurgePayload.CODEC, new DbzNetworking.PhaseSurgePayload(123456, (byte) 3));
        roundTrip(DbzNetworking.EncounterEndPayload.CODEC, new DbzNetworking.EncounterEndPayload((byte) 1, 3600));
    }

    private static <T> void roundTrip(class_9139<class_2540, T> codec, T payload) {
        class_2540 buf = new class_2540();
        // Encodes into a fresh buffer and decodes from the same one; the comparison relies on each
        // payload's equals.
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
    }

    @Test
    void namekWorldIsTheArenaOfTheConfiguredSeed() {
        run("/namek", "tick");
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        ArenaGen again = new ArenaGen(DbzConfigManager.get().arenaSeed());
        // Two generators from the same seed must agree block for block, and the live world must
        // match them, sampled every 7 x, 5 z and 2 y across a 201 by 201 by 21 box.
        for (int x = -100; x <= 100; x += 7) {
            for (int z = -100; z <= 100; z += 5) {
                for (int y = 60; y <= 80; y += 2) {
                    assertSame(arena.blockAt(x, y, z), again.blockAt(x, y, z));
                    assertSame(arena.blockAt(x, y, z), namek().method_8320(new class_2338(x, y, z)));
                }
            }
        }
        // The spawn, the circle and a third spot each need solid ground at 66 and air at 67, where
        // the other tests stand the player.
        for (int[] spot : new int[][] {{-64, 0}, {-50, 0}, {0, 20}}) {
            assertFalse(arena.blockAt(spot[0], 66, spot[1]).method_26215(), "ground under " + spot[0]);
            assertTrue(arena.blockAt(spot[0], 67, spot[1]).method_26215());
        }
        assertTrue(namek().method_23753(new class_2338(-64, 67, 0)).method_40225(NamekBiome.KEY), "biome at the spawn");
    }
}
