/*
 * Checks the client by rendering frames as text lines and parsing them: camera x y z yaw pitch,
 * fill rectangles with corners and colour, quoted text, and entity and skin entries. Helpers
 * extract the camera pose with a regex, count fills, record the vertices a model or renderer emits
 * through a vertex consumer that only collects positions, and assert shown text. Tests press keys,
 * tick and read frames to cover target lock, flight, HUD prompts, the results screen, the chase
 * and cinematic cameras, and the renderers of Frieza, the death ball and the SSJ aura.
 */
package net.evtatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import net.evtatec.client.DbzModelLayers;
import net.evtatec.client.EncounterClientState;
import net.evtatec.client.InputHandler;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.entity.DeathBallEntity;
import net.evtatec.entity.SsjAuraEntity;
import net.evtatec.net.DbzNetworking.EncounterEndPayload;
import net.evtatec.registry.ModEntities;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_897;

/** Client jobs: input, HUD, results screen, camera and renderers, seen through keys, ticks and frames. */
class ClientJobsTest extends HostTestBase {

    /**
     * Joins the frame lines into one string so regexes and contains checks can run across lines.
     */
    static String frame() { return String.join("\n", run("frame")); }

    static double[] camera(String frame) {
        // Reads the first camera line's five numbers as x, y, z, yaw, pitch; a frame without one
        // fails with the frame as the message.
        Matcher m = Pattern.compile("camera (\\S+) (\\S+) (\\S+) (\\S+) (\\S+)").matcher(frame);
        assertTrue(m.find(), frame);
        double[] c = new double[5];
        for (int i = 0; i < 5; i++) c[i] = Double.parseDouble(m.group(i + 1));
        return c;
    }

    static double yawTo(double[] cam, class_243 p) {
        // Yaw is measured from +z while atan2(dz, dx) is measured from +x, hence the minus 90. A
        // point due +x (dz 0, dx 1) gives 0 - 90 = -90, the yaw that faces +x.
        return Math.toDegrees(Math.atan2(p.field_1350 - cam[2], p.field_1352 - cam[0])) - 90;
    }

    static long fills(String frame) {
        // Each fill line is one drawn rectangle, so the difference between two frames' counts
        // shows added overlays.
        return frame.lines().filter(l -> l.startsWith("fill")).count();
    }

    /** Every vertex that {@code draw} draws, in order. */
    static List<Vector3f> vertices(Consumer<class_4588> draw) {
        List<Vector3f> out = new ArrayList<>();
        // The consumer records only the positions passed to method_22912 and returns itself so
        // chained vertex calls keep going.
        draw.accept(new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                out.add(new Vector3f(x, y, z));
                return this;
            }
        });
        return out;
    }

    static void assertShows(String frame, String... texts) {
        // Matching the quoted form requires the exact string, so "HP 100" does not match "HP
        // 1000".
        for (String t : texts) assertTrue(frame.contains("text \"" + t + "\""), t + " missing in\n" + frame);
    }

    @Test
    void targetLockTogglesLocallyAndForwardFlightFollowsTheYaw() {
        startFight();
        // Target lock is a client toggle: one press turns it on, the next turns it off.
        run("press key.evtatec.target_lock", "tick");
        assertTrue(InputHandler.targetLocked());
        run("press key.evtatec.target_lock", "tick");
        assertFalse(InputHandler.targetLocked());

        // By yawTo's convention, look -90 faces +x; 4 ticks let flight start.
        run("press key.evtatec.flight", "look -90 0", "tick 4");
        assertTrue(EncounterClientState.flying());
        class_243 from = player().method_19538();
        run("hold key.forward", "tick 10", "release key.forward");
        class_243 moved = player().method_19538().method_1020(from);
        // Ten ticks of forward flight must cover over 1.5 along +x while z moves at most 0.05 and
        // y at most 0.3, so flight follows the yaw and holds height.
        assertTrue(moved.field_1352 > 1.5, "facing +x, forward flies along +x: " + moved.field_1352);
        assertEquals(0, moved.field_1350, 0.05);
        assertEquals(0, moved.field_1351, 0.3);
        from = player().method_19538();
        run("hold key.right", "tick 10", "release key.right");
        // Facing +x, the right key flies along +z.
        assertTrue(player().method_23321() - from.field_1350 > 1.5, "facing +x, right flies along +z");

        run("press key.evtatec.target_lock", "tick");
        // The lock is switched on, then exit must clear it within two ticks.
        EncounterManager.get().exit(player());
        run("tick 2");
        assertFalse(InputHandler.targetLocked(), "the lock drops outside an encounter");
    }

    @Test
    void hudReplacesTheVanillaHudDuringAnEncounter() {
        String home = frame();
        // At home the vanilla health text is shown and the mod's HUD draws nothing.
        assertShows(home, "Health 20/20");
        assertFalse(home.contains("FRIEZA"), "the mod's HUD draws nothing at home");

        startFight();
        run("press key.evtatec.dash", "tick 4");
        String fight = frame();
        assertFalse(fight.contains("Health 20/20"));
        assertShows(fight, "FRIEZA  ·  PHASE 1", "HP 100", "Melee  READY", "Ki Blast  READY");
        // A two-digit ki from 10 to 99 shows the dash spent some. The dash cooldown is printed in
        // seconds with a decimal point.
        assertTrue(Pattern.compile("text \"KI [1-9]\\d\"").matcher(fight).find(), "dash spent ki");
        assertTrue(Pattern.compile("text \"Dash  \\d+\\.\\d+s\"").matcher(fight).find(), "dash cooldown in seconds");
        assertTrue(fight.contains("fill 107,8 213,16 ff7722cc"), "full boss bar");
        // The full bar fills x 107 to 213, a width of 106. At 80% it ends at 107 + 0.8 × 106 =
        // 191.8, drawn as 191.
        boss().method_6033(boss().method_6063() * 0.8f);
        run("tick 10");
        assertTrue(frame().contains("fill 107,8 191,16 ff7722cc"), "the boss bar follows Frieza's health");
    }

    @Test
    void hudPromptsFollowTheEncounterAndTheHeldKeys() {
        run("/namek", "tick");
        // The tutorial prompts change with time and place: the walk prompt first, the ki prompt
        // after 130 ticks, the skip prompt at (-50, 67, 0), then the fight after jumping.
        assertShows(frame(), "Move with WASD — walk toward the arena center");
        run("tick 130");
        assertShows(frame(), "Hold R to charge Ki");
        run("/tp -50 67 0", "tick 10");
        assertShows(frame(), "Press SPACE to skip");
        run("press key.jump", "tick 12");
        String fight = frame();
        assertShows(fight, "Defeat Frieza!");
        // Once the fight starts, none of the situational prompts may remain.
        assertFalse(fight.contains("Press SPACE") || fight.contains("Charging") || fight.contains("KAMEHAMEHA")
                || fight.contains("\"FLY\""));

        // Each held action brings its own prompt and drops the previous one: charging ki, then
        // kamehameha, then flight.
        run("hold key.evtatec.charge_ki", "tick 4");
        assertShows(frame(), "Charging Ki...");
        run("release key.evtatec.charge_ki", "hold key.evtatec.kamehameha", "tick 16");
        String charging = frame();
        assertShows(charging, "KAMEHAMEHA");
        assertFalse(charging.contains("Charging Ki"));
        run("release key.evtatec.kamehameha", "press key.evtatec.flight", "tick 4");
        String flying = frame();
        assertShows(flying, "FLY");
        assertFalse(flying.contains("\"KAMEHAMEHA\""));
    }

    @Test
    void lockedMarkerNeedsFriezaUnderTheCrosshairAndAMeleeHitFlashes() {
        startFight();
        run("press key.evtatec.target_lock", "tick");
        // With Frieza far off, the lock shows no marker. After faceFrom aims at a point 5 above
        // his feet, the marker appears.
        assertFalse(frame().contains("LOCKED"), "Frieza is far away");
        faceFrom(boss(), boss().method_19538().method_1031(0, 5, 0), 3);
        String aimed = frame();
        assertShows(aimed, "◎ LOCKED");
        run("press key.attack", "tick");
        // A melee hit adds exactly one fill line to the next frame.
        assertEquals(fills(aimed) + 1, fills(frame()), "the hit flash adds a gradient fill");
        run("press key.evtatec.target_lock", "tick");
        assertFalse(frame().contains("LOCKED"), "lock off");
    }

    @Test
    void resultsScreenShowsTheOutcomeAndRestartsOrExits() {
        startFight();
        // Falling ends the fight as a loss, and a fight under 10 seconds shows its time as 0:0
        // plus one digit.
        List<String> out = run("/tp 0 -30 0", "tick 2");
        assertTrue(out.contains("[screen] ResultsScreen"), out.toString());
        String lost = frame();
        assertShows(lost, "GOKU FALLS...");
        assertTrue(lost.matches("(?s).*text \"Time: 0:0\\d\".*"), lost);

        // Restart closes the screen and returns the client to state 1, which the assertion message
        // calls the tutorial.
        assertTrue(run("click Restart", "tick 10").contains("[screen closed]"));
        assertEquals(1, EncounterClientState.encounterState(), "back to the tutorial");

        startFight();
        run("/tp 0 -30 0", "tick 2");
        out = run("click Exit Arena", "tick 10");
        assertTrue(out.contains("[chat] Returned home."), out.toString());
        assertNull(host.client.field_1755);
        assertFalse(EncounterClientState.inEncounter());
        assertEquals(host.server.method_30002(), player().method_37908());

        // An end payload sent straight to the client with the victory result and 75 shows the
        // victory title and 75 seconds as 1:15.
        host.toClient(new EncounterEndPayload((byte) EncounterEndPayload.RESULT_VICTORY, 75));
        run("tick");
        assertShows(frame(), "FRIEZA DEFEATED!", "Time: 1:15");
    }

    @Test
    void chaseCameraSitsBehindThePlayerAndIsPulledInByBlocks() {
        class_243 eye = player().method_33571();
        double[] c = camera(frame());
        // At home the camera sits at the eye, in first person.
        assertEquals(eye.field_1351, c[1], 0.01, "first person at home");
        assertEquals(eye.field_1352, c[0], 0.01);

        run("/namek", "tick");
        eye = player().method_33571();
        c = camera(frame());
        // In Namek the player faces -x (yaw 90), and the chase camera sits 3.6 behind along +x and
        // 0.35 above the eye, with no sideways offset.
        assertEquals(90, c[3], 0.01, "facing -x");
        assertEquals(eye.field_1352 + 3.6, c[0], 0.01);
        assertEquals(eye.field_1351 + 0.35, c[1], 0.01);
        assertEquals(eye.field_1350, c[2], 0.01);

        // Looking steeply up swings the camera down toward the ground. The clip must keep it at y
        // 67 or above and closer than 3 to the eye.
        run("look 90 -80", "tick");
        c = camera(frame());
        double dist = Math.sqrt(Math.pow(c[0] - eye.field_1352, 2) + Math.pow(c[1] - eye.field_1351, 2)
                + Math.pow(c[2] - eye.field_1350, 2));
        assertTrue(c[1] >= 67 && dist < 3, "looking up, the ground pulls the camera in: y " + c[1] + " dist " + dist);
    }

    @Test
    void softLockEasesTowardFriezaAndTheCinematicCameraLooksAtHim() {
        startFight();
        assertEquals(90, camera(frame())[3], 0.01);
        run("press key.evtatec.target_lock", "tick");
        double[] c = camera(frame());
        double toBoss = yawTo(c, boss().method_19538().method_1031(0, 6, 0));
        // Wraps toBoss - 90 into the range -180 to 180. With toBoss -100: (-190 % 360 + 540) % 360
        // - 180 = 350 - 180 = 170.
        double diff = ((toBoss - 90) % 360 + 540) % 360 - 180;
        // The first locked frame moves the yaw 6% of that gap.
        assertEquals(90 + 0.06 * diff, c[3], 0.1, "eased 6% toward Frieza");
        // Each frame eases again: after 100 more frames 0.94^100 ≈ 0.002 of the gap remains, well
        // under 1 degree.
        for (int i = 0; i < 100; i++) c = camera(frame());
        assertEquals(toBoss, c[3], 1.0, "frame by frame the lock settles on Frieza");

        run("press key.evtatec.target_lock", "press key.evtatec.cinematic", "tick");
        // The cinematic frame is kept before cinematic is toggled off, and its camera is checked
        // afterwards.
        String cine = frame();
        class_243 aim = boss().method_19538().method_1031(0, 8.5, 0);
        run("press key.evtatec.cinematic", "tick");
        assertFalse(EncounterClientState.cinematic());
        c = camera(cine);
        double h = Math.hypot(aim.field_1352 - c[0], aim.field_1350 - c[2]);
        assertEquals(yawTo(c, aim), c[3], 0.5);
        // Pitch is minus atan2(height difference, horizontal distance), so it is negative when the
        // aim point, 8.5 above Frieza, is above the camera.
        assertEquals(-Math.toDegrees(Math.atan2(aim.field_1351 - c[1], h)), c[4], 0.5);
        assertFalse(cine.contains("FRIEZA  ·"), "the mod HUD steps aside");
        // In cinematic mode the mod HUD is hidden and the vanilla health text returns, showing max
        // health 100.
        assertShows(cine, "Health 100/100");
    }

    @Test
    void framesRenderFriezaTheKiBlastAndGokuSkins() {
        // At home the player renders with the default wide skin.
        assertTrue(frame().contains("skin minecraft:textures/entity/player/wide/steve.png"));
        startFight();
        run("press key.use", "tick");
        String f = frame();
        assertTrue(f.contains("entity evtatec:frieza texture evtatec:textures/entity/frieza.png"), f);
        assertTrue(f.contains("entity evtatec:ki_blast texture evtatec:textures/entity/ki_blast.png vertices 4 "), f);
        assertTrue(f.contains("skin evtatec:textures/entity/player/goku.png"), f);
        // Draws the Frieza model's tail1 part into the recorder. z × 16 gives model pixels, and a
        // vertex past -4.5 shows the segments extend behind one another.
        class_630 tail = new class_5617.class_5618().method_32167(DbzModelLayers.FRIEZA).method_32086("tail1");
        float reach = 0;
        for (Vector3f v : vertices(c -> tail.method_22699(new class_4587(), c, 0, 0, 0))) reach = Math.min(reach, v.z * 16);
        assertTrue(reach < -4.5f, "Frieza's tail segments hang one behind the other: " + reach);

        DeathBallEntity ball = new DeathBallEntity(ModEntities.DEATH_BALL, namek());
        ball.method_33574(player().method_19538().method_1031(-6, 2, 0));
        ball.setCharging(60);
        namek().method_8649(ball);
        // Between spawn and 30 ticks into a 60-tick charge, the death ball's drawn height must
        // more than double.
        Pattern height = Pattern.compile("entity evtatec:death_ball .* height (\\S+)");
        Matcher start = height.matcher(frame());
        run("tick 30");
        Matcher half = height.matcher(frame());
        assertTrue(start.find() && half.find());
        assertTrue(Double.parseDouble(half.group(1)) > 2 * Double.parseDouble(start.group(1)),
                "the death ball grows as it charges: " + start.group(1) + " -> " + half.group(1));
        ball.method_31472();

        boss().method_6033(boss().method_6063() * 0.7f);
        run("tick 12");
        // At 70% boss health, the Super Saiyan prompt appears within 12 ticks.
        assertShows(frame(), "Super Saiyan unlocked — press X");
        run("press key.evtatec.transform", "tick 4");
        f = frame();
        assertShows(f, "SUPER SAIYAN!");
        // During the transformation and after 40 more ticks in SSJ, the Super Saiyan skin is
        // drawn.
        assertTrue(f.contains("skin evtatec:textures/entity/player/goku_ssj.png"), "transforming");
        run("tick 40");
        f = frame();
        assertShows(f, "★ SUPER SAIYAN");
        assertTrue(f.contains("skin evtatec:textures/entity/player/goku_ssj.png"), "SSJ");
        // The aura entity is found in the player's box grown by 1.
        SsjAuraEntity aura = namek().method_18467(SsjAuraEntity.class, player().method_5829().method_1014(1)).get(0);
        @SuppressWarnings("unchecked")
        class_897<SsjAuraEntity> auraRenderer = (class_897<SsjAuraEntity>) EntityRendererRegistry.get(ModEntities.SSJ_AURA)
                .create(new class_5617.class_5618());
        List<Vector3f> quads = vertices(c -> auraRenderer.method_3936(aura, 0, 0, new class_4587(), layer -> c, 0));
        Set<String> sides = new HashSet<>();
        // Every four vertices form one quad, and their sum points toward the quad's side.
        // Classifying by the larger of |x| and |z| must yield all four directions around the
        // player.
        for (int i = 0; i < quads.size(); i += 4) {
            Vector3f mid = new Vector3f(quads.get(i)).add(quads.get(i + 1)).add(quads.get(i + 2)).add(quads.get(i + 3));
            sides.add(Math.abs(mid.x) > Math.abs(mid.z) ? (mid.x > 0 ? "east" : "west") : (mid.z > 0 ? "south" : "north"));
        }
        assertEquals(Set.of("north", "south", "east", "west"), sides, "the aura surrounds the player");
    }
}
