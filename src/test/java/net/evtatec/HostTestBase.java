package net.evtatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import host.Host;
import net.evtatec.client.EncounterClientState;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.entity.FriezaEntity;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_304;

/** Runs the mod in the stand-in host, as a player plays it: typed lines, ticks and frames. */
abstract class HostTestBase {
    static final Path GAME_DIR = Path.of("target", "test-run");
    static final String[] KEYS = {"key.attack", "key.use", "key.jump", "key.sneak", "key.sprint", "key.forward", "key.right",
        "key.evtatec.kamehameha", "key.evtatec.charge_ki", "key.evtatec.flight", "key.evtatec.transform",
        "key.evtatec.dash", "key.evtatec.target_lock", "key.evtatec.cinematic"};
    static Host host;

    @BeforeAll
    static void startHost() throws Exception {
        // The host outlives a single test class. Wipe the folder only before the first start, so
        // the config comes out fresh with defaults.
        if (Host.get() == null && Files.exists(GAME_DIR)) {
            try (Stream<Path> files = Files.walk(GAME_DIR)) {
                // Reverse order deletes each folder's contents before the folder itself.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        host = Host.start(GAME_DIR);
    }

    /** Each test starts at home, outside an encounter, with no key held and no screen open. */
    @BeforeEach
    void backHome() throws Exception {
        // A test may have stopped the server, and it is started again here.
        if (host.server == null) host.startServer();
        EncounterManager.get().exit(player());
        for (String key : KEYS) {
            host.run("release " + key);
            while (class_304.byId(key).method_1436()) {
                // presses nobody read stay counted, as in the game: drop them
            }
        }
        // Close any open screen so key presses reach the game.
        host.client.method_1507(null);
        run("look 0 0", "tick 2");
    }

    static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(host.run(line));
        return out;
    }

    static class_3222 player() { return host.player; }

    static class_3218 namek() { return (class_3218) player().method_37908(); }

    static FriezaEntity boss() {
        // Searches 200 blocks around 0, 68, 20. It throws if no Frieza exists.
        return namek().method_18467(FriezaEntity.class, new class_238(0, 68, 20, 0, 68, 20).method_1014(200)).get(0);
    }

    /** Starts an encounter and skips straight to the fight. */
    static void startFight() {
        // A jump skips the intro, and 12 ticks bring the fight to state 3.
        run("/namek", "/tp -50 67 0", "tick", "press key.jump", "tick 12");
        assertEquals(3, EncounterClientState.encounterState());
    }

    /** Stands the player {@code distance} blocks in front of the target point (on the ground) and looks at it. */
    static void faceFrom(class_1297 target, class_243 point, double distance) {
        class_243 feet = target.method_19538();
        // The player stands on the -z side of the target at ground height 67.
        run(String.format("/tp %f 67 %f", feet.field_1352, feet.field_1350 - distance));
        class_243 eye = player().method_33571();
        class_243 d = point.method_1020(eye);
        // Yaw 0 faces +z, as in the game. A point straight ahead at 5 blocks gives d = (0, dy, 5)
        // and a yaw of 0. A negative pitch looks up.
        double yaw = Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        double pitch = -Math.toDegrees(Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350)));
        run(String.format("look %f %f", yaw, pitch));
    }
}
