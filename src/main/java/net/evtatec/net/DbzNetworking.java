/*
 * Defines the packets exchanged between client and server for the encounter, registers their
 * codecs, and turns incoming client requests into EncounterManager calls. registerCommon registers
 * five client-to-server and six server-to-client payload types, then attaches one receiver per
 * client-to-server type. Each receiver captures the sending player and queues its EncounterManager
 * call through the server's execute. Outgoing state goes through the static send and broadcast
 * helpers, which pack int and boolean arguments into the compact record fields. The ACT_*,
 * STATE_*, SSJ_* and result constants are the shared numeric values carried inside these payloads.
 */
package net.evtatec.net;

import net.evtatec.EvtaTec;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.logic.PhaseController;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Shared network contract for DBZ Namek.
 *
 * <h2>Packet ownership</h2>
 * <ul>
 *   <li><b>Server → Client (S2C)</b>: {@link PlayerStateSyncPayload},
 *       {@link EncounterStateSyncPayload}, {@link HitFeedbackPayload},
 *       {@link BeamFxPayload}, {@link PhaseSurgePayload},
 *       {@link EncounterEndPayload}.</li>
 *   <li><b>Client → Server (C2S)</b>: {@link AbilityRequestPayload},
 *       {@link FlightTogglePayload}, {@link FlightInputPayload},
 *       {@link KamehamehaPayload}, {@link CinematicTogglePayload}. Clients only
 *       send ability/movement intent; the requests are handed to the
 *       {@link EncounterManager} on the server thread.</li>
 * </ul>
 */
public final class DbzNetworking {
    /**
     * Only static members are used, and the private constructor prevents instances.
     */
    private DbzNetworking() {}

    // ---- ability action ids -----------------------------------------------

    public static final int ACT_MELEE = 0;
    /**
     * Action ids arrive as AbilityRequestPayload.action and are forwarded unchanged to
     * handleAbilityRequest. This class does no range check on them, so both sides need the same
     * numbering.
     */
    public static final int ACT_BLAST = 1;
    public static final int ACT_DASH = 2;
    public static final int ACT_TRANSFORM = 3;
    /** Skip the intro cinematic. */
    public static final int ACT_SKIP_INTRO = 4;
    /** Restart the encounter. */
    public static final int ACT_RESTART = 98;
    /** Leave the encounter. */
    public static final int ACT_EXIT = 99;

    /**
     * STATE_* values travel as the encounterState byte of EncounterStateSyncPayload.
     * syncEncounterState narrows them with a byte cast, and these small values pass through it
     * unchanged.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_TUTORIAL = 1;
    /** Intro cinematic. */
    public static final int STATE_INTRO = 2;
    public static final int STATE_FIGHT = 3;
    /** Boss defeated. */
    public static final int STATE_VICTORY = 4;
    /** Player defeated. */
    public static final int STATE_DEFEAT = 5;

    /**
     * SSJ_* values are given as ssjState to syncPlayerState and sent as a single byte.
     */
    public static final int SSJ_NONE = 0;
    public static final int SSJ_TRANSFORMING = 1;
    public static final int SSJ_ACTIVE = 2;

    // ---- registration -----------------------------------------------------

    /**
     * Registers every payload type and the corresponding server-side receivers.
     */
    public static void registerCommon() {
        // Every payload type is registered with its codec here before any receiver below is
        // attached, so each receiver is added for a type that is already registered.
        PayloadTypeRegistry.playC2S().register(AbilityRequestPayload.TYPE, AbilityRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(FlightTogglePayload.TYPE, FlightTogglePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(FlightInputPayload.TYPE, FlightInputPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(KamehamehaPayload.TYPE, KamehamehaPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CinematicTogglePayload.TYPE, CinematicTogglePayload.CODEC);

        // Server-to-client types are registered so the send helpers below can encode them. None of
        // these types gets a receiver in this method.
        PayloadTypeRegistry.playS2C().register(PlayerStateSyncPayload.TYPE, PlayerStateSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EncounterStateSyncPayload.TYPE, EncounterStateSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HitFeedbackPayload.TYPE, HitFeedbackPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BeamFxPayload.TYPE, BeamFxPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PhaseSurgePayload.TYPE, PhaseSurgePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EncounterEndPayload.TYPE, EncounterEndPayload.CODEC);

        // ---- C2S receivers: execute on the server thread ----

        ServerPlayNetworking.registerGlobalReceiver(AbilityRequestPayload.TYPE, (payload, context) -> {
            // The player is read from the context before queuing, so the queued task works on that
            // same player object.
            class_3222 player = context.player();
            // execute queues the work on the server, so EncounterManager is only called from
            // there. The action int is passed on exactly as received.
            context.server().execute(
                    () -> EncounterManager.get().handleAbilityRequest(player, payload.action));
        });

        ServerPlayNetworking.registerGlobalReceiver(FlightTogglePayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The payload has no fields, and each packet leads to one toggleFlight call.
            context.server().execute(() -> EncounterManager.get().toggleFlight(player));
        });

        ServerPlayNetworking.registerGlobalReceiver(FlightInputPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Yaw and the movement bit set are forwarded exactly as sent, with one
            // updateFlightInput call per packet.
            context.server().execute(
                    () -> EncounterManager.get().updateFlightInput(player, payload.yaw, payload.moveFlags));
        });

        ServerPlayNetworking.registerGlobalReceiver(KamehamehaPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                // A hold takes two packets. A true start calls kamehamehaStart, and a later false
                // packet calls kamehamehaStop.
                if (payload.start) {
                    EncounterManager.get().kamehamehaStart(player);
                } else {
                    EncounterManager.get().kamehamehaStop(player);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(CinematicTogglePayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Like flight toggling, each packet leads to exactly one toggleCinematic call.
            context.server().execute(() -> EncounterManager.get().toggleCinematic(player));
        });

        // Logs once after all registrations, with the namespace string filling the {} placeholder.
        EvtaTec.LOGGER.info("[{}] networking registered", "evtatec");
    }

    // ---- C2S payloads ------------------------------------------------------

    /** Player requested an ability (one of the {@code ACT_*} ids). */
    public record AbilityRequestPayload(int action) implements class_8710 {
        /**
         * Uses the identifier evtatec:ability_request. Every payload in this class has its own
         * path under the evtatec namespace, and the paths must differ between types.
         */
        public static final class_8710.class_9154<AbilityRequestPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "ability_request"));
        /**
         * Built from one field codec plus the action getter and the canonical constructor, so the
         * record is written and read as its single int component.
         */
        public static final class_9139<class_2540, AbilityRequestPayload> CODEC =
                class_9139.method_56434(class_9135.field_48550, AbilityRequestPayload::action, AbilityRequestPayload::new);
        /**
         * Each payload returns its own static TYPE from this override.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Player toggled flight. */
    public record FlightTogglePayload() implements class_8710 {
        public static final class_8710.class_9154<FlightTogglePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "flight_toggle"));
        /**
         * The record has no components to encode, so the codec is built from one fixed instance.
         */
        public static final class_9139<class_2540, FlightTogglePayload> CODEC =
                class_9139.method_56431(new FlightTogglePayload());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Aerial movement intent: camera yaw plus a bit set of movement keys.
     */
    public record FlightInputPayload(float yaw, byte moveFlags) implements class_8710 {
        public static final class_8710.class_9154<FlightInputPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "flight_input"));
        /**
         * Two-field codec: yaw is written first, then moveFlags. Decoding rebuilds the record in
         * the same order.
         */
        public static final class_9139<class_2540, FlightInputPayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48552, FlightInputPayload::yaw,
                        class_9135.field_48548, FlightInputPayload::moveFlags,
                        FlightInputPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Kamehameha hold: a {@code true} payload starts the charge; a
     * {@code false} payload stops it.
     */
    public record KamehamehaPayload(boolean start) implements class_8710 {
        public static final class_8710.class_9154<KamehamehaPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "kamehameha"));
        /**
         * The single boolean component is the only data this payload carries.
         */
        public static final class_9139<class_2540, KamehamehaPayload> CODEC =
                class_9139.method_56434(class_9135.field_48547, KamehamehaPayload::start, KamehamehaPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** No-payload packet: player toggled the cinematic camera. */
    public record CinematicTogglePayload() implements class_8710 {
        public static final class_8710.class_9154<CinematicTogglePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "cinematic_toggle"));
        public static final class_9139<class_2540, CinematicTogglePayload> CODEC =
                class_9139.method_56431(new CinematicTogglePayload());
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    // ---- S2C payloads ------------------------------------------------------

    /** Player health, ki, ability cooldowns, charge progress, SSJ state. */
    public record PlayerStateSyncPayload(
            float health, float ki, float kiMax,
            int dashCooldown, int blastCooldown, int meleeCooldown,
            byte ssjState, float chargeProgress, byte flags) implements class_8710 {
        /** {@code flags} bit 0 — flight currently enabled. */
        public static final int FLAG_FLYING = 0x01;
        /** {@code flags} bit 1 — Super Saiyan is unlocked. */
        public static final int FLAG_SSJ_UNLOCKED = 0x02;
        /** {@code flags} bit 2 — ki is being charged. */
        public static final int FLAG_CHARGING_KI = 0x04;
        /** {@code flags} bit 3 — the server runs the cinematic. */
        public static final int FLAG_CINEMATIC = 0x08;

        /**
         * Uses the identifier evtatec:player_state. The hand-written codec below is the one
         * registered for this type in registerCommon.
         */
        public static final class_8710.class_9154<PlayerStateSyncPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "player_state"));
        /**
         * Decode must read fields in exactly the order encode writes them: health, ki, kiMax, the
         * dash, blast and melee cooldowns, ssjState, chargeProgress, then flags. Reordering one
         * side alone shifts every later field.
         */
        public static final class_9139<class_2540, PlayerStateSyncPayload> CODEC = new class_9139<>() {
            @Override public PlayerStateSyncPayload decode(class_2540 buf) {
                return new PlayerStateSyncPayload(
                        buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816(),
                        buf.readByte(), buf.readFloat(), buf.readByte());
            }
            @Override public void encode(class_2540 buf, PlayerStateSyncPayload p) {
                // Each float is written with method_52941 and read back with readFloat. The three
                // cooldown ints are written with method_10804 and read back with method_10816.
                buf.method_52941(p.health); buf.method_52941(p.ki); buf.method_52941(p.kiMax);
                buf.method_10804(p.dashCooldown); buf.method_10804(p.blastCooldown); buf.method_10804(p.meleeCooldown);
                // ssjState and flags are written as single bytes, matching the two readByte calls
                // in decode.
                buf.method_52997(p.ssjState); buf.method_52941(p.chargeProgress); buf.method_52997(p.flags);
            }
        };
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Encounter state, boss phase and HP, the shared encounter clock, and the
     * tutorial step.
     */
    public record EncounterStateSyncPayload(
            byte encounterState, byte phase, float bossHealth, float bossMaxHealth,
            int elapsedSeconds, byte tutorialStep) implements class_8710 {
        public static final class_8710.class_9154<EncounterStateSyncPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "encounter_state"));
        /**
         * Six field-codec and getter pairs in component order, followed by the constructor. A new
         * component needs its pair inserted at the matching position.
         */
        public static final class_9139<class_2540, EncounterStateSyncPayload> CODEC =
                class_9139.method_58025(
                        class_9135.field_48548, EncounterStateSyncPayload::encounterState,
                        class_9135.field_48548, EncounterStateSyncPayload::phase,
                        class_9135.field_48552, EncounterStateSyncPayload::bossHealth,
                        class_9135.field_48552, EncounterStateSyncPayload::bossMaxHealth,
                        class_9135.field_48550, EncounterStateSyncPayload::elapsedSeconds,
                        class_9135.field_48548, EncounterStateSyncPayload::tutorialStep,
                        EncounterStateSyncPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Event feedback for a hit: its kind, position, and amount.
     */
    public record HitFeedbackPayload(byte kind, double x, double y, double z, float amount) implements class_8710 {
        public static final class_8710.class_9154<HitFeedbackPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "hit_feedback"));
        /**
         * Five pairs in component order. The three coordinates use field_48553, while amount uses
         * field_48552, matching the double and float component types.
         */
        public static final class_9139<class_2540, HitFeedbackPayload> CODEC =
                class_9139.method_56906(
                        class_9135.field_48548, HitFeedbackPayload::kind,
                        class_9135.field_48553, HitFeedbackPayload::x,
                        class_9135.field_48553, HitFeedbackPayload::y,
                        class_9135.field_48553, HitFeedbackPayload::z,
                        class_9135.field_48552, HitFeedbackPayload::amount,
                        HitFeedbackPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Beam FX between two points, with a color. */
    public record BeamFxPayload(double x1, double y1, double z1, double x2, double y2, double z2, int color) implements class_8710 {
        public static final class_8710.class_9154<BeamFxPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "beam_fx"));
        /**
         * Decode reads six doubles and then one int, in the order encode writes them: start point,
         * end point, then color.
         */
        public static final class_9139<class_2540, BeamFxPayload> CODEC = new class_9139<>() {
            @Override public BeamFxPayload decode(class_2540 buf) {
                return new BeamFxPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                        buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.method_10816());
            }
            @Override public void encode(class_2540 buf, BeamFxPayload p) {
                buf.method_52940(p.x1); buf.method_52940(p.y1); buf.method_52940(p.z1);
                buf.method_52940(p.x2); buf.method_52940(p.y2); buf.method_52940(p.z2);
                // color is written with the same method as the cooldown ints in
                // PlayerStateSyncPayload and read back with method_10816.
                buf.method_10804(p.color);
            }
        };
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /** Boss phase-change surge; {@code phase} is 1-based. */
    public record PhaseSurgePayload(int entityId, byte phase) implements class_8710 {
        public static final class_8710.class_9154<PhaseSurgePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "phase_surge"));
        public static final class_9139<class_2540, PhaseSurgePayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48550, PhaseSurgePayload::entityId,
                        class_9135.field_48548, PhaseSurgePayload::phase,
                        PhaseSurgePayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * Encounter ended (boss defeated or player defeated), with the elapsed
     * encounter time.
     */
    public record EncounterEndPayload(byte result, int elapsedSeconds) implements class_8710 {
        /**
         * These are the byte values of result. sendEncounterEnd writes 0 for victory and 1 for
         * defeat.
         */
        public static final int RESULT_VICTORY = 0;
        public static final int RESULT_DEFEAT = 1;

        public static final class_8710.class_9154<EncounterEndPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("evtatec", "encounter_end"));
        public static final class_9139<class_2540, EncounterEndPayload> CODEC =
                class_9139.method_56435(
                        class_9135.field_48548, EncounterEndPayload::result,
                        class_9135.field_48550, EncounterEndPayload::elapsedSeconds,
                        EncounterEndPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    // ---- broadcast helpers (server-side) ----------------------------------

    /** Send the player's own health, ki, cooldowns, charge and SSJ state. */
    public static void syncPlayerState(class_3222 player, float health, float ki, float kiMax,
                                       int dashCd, int blastCd, int meleeCd, int ssjState, float chargeProgress,
                                       boolean flying, boolean ssjUnlocked, boolean chargingKi, boolean cinematic) {
        // The four booleans become bits 0 to 3. For example, flying and cinematic alone give 0x01
        // | 0x08 = 0x09. The largest result, 0x0F, fits the byte cast below unchanged.
        int flags = (flying ? PlayerStateSyncPayload.FLAG_FLYING : 0)
                | (ssjUnlocked ? PlayerStateSyncPayload.FLAG_SSJ_UNLOCKED : 0)
                | (chargingKi ? PlayerStateSyncPayload.FLAG_CHARGING_KI : 0)
                | (cinematic ? PlayerStateSyncPayload.FLAG_CINEMATIC : 0);
        // ssjState is narrowed with a byte cast, so ints outside -128 to 127 wrap: for example,
        // 200 becomes -56.
        ServerPlayNetworking.send(player, new PlayerStateSyncPayload(health, ki, kiMax, dashCd, blastCd, meleeCd,
                (byte) ssjState, chargeProgress, (byte) flags));
    }

    /** Send the encounter state ({@code STATE_*}), boss phase and HP, clock and tutorial step. */
    public static void syncEncounterState(class_3222 player, int state, int phase, float bossHealth,
                                          float bossMaxHealth, int elapsedSeconds, int tutorialStep) {
        // state, phase and tutorialStep are narrowed to bytes. The two health values and
        // elapsedSeconds are sent as given.
        ServerPlayNetworking.send(player, new EncounterStateSyncPayload((byte) state, (byte) phase,
                bossHealth, bossMaxHealth, elapsedSeconds, (byte) tutorialStep));
    }

    /** Send hit feedback of the given kind at a position. */
    public static void sendHitFeedback(class_3222 player, int kind, class_243 pos, float amount) {
        // The three coordinates of pos fill x, y and z in that order, and kind is narrowed to a
        // byte.
        ServerPlayNetworking.send(player, new HitFeedbackPayload((byte) kind,
                pos.field_1352, pos.field_1351, pos.field_1350, amount));
    }

    /** Tell the player the encounter ended, opening the results screen. */
    public static void sendEncounterEnd(class_3222 player, boolean victory, int elapsedSeconds) {
        // victory true maps to RESULT_VICTORY (0), and false maps to RESULT_DEFEAT (1).
        ServerPlayNetworking.send(player, new EncounterEndPayload(
                (byte) (victory ? EncounterEndPayload.RESULT_VICTORY : EncounterEndPayload.RESULT_DEFEAT),
                elapsedSeconds));
    }

    /** Broadcast a beam FX to all players tracking the boss. */
    public static void broadcastBeam(FriezaEntity boss, class_243 from, class_243 to, int color) {
        // One payload instance is built and sent to every player tracking the boss. If no player
        // tracks it, nothing is sent.
        BeamFxPayload payload = new BeamFxPayload(
                from.field_1352, from.field_1351, from.field_1350, to.field_1352, to.field_1351, to.field_1350, color);
        for (class_3222 p : PlayerLookup.tracking(boss)) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    /** Broadcast a phase-transition surge on the boss. */
    public static void broadcastPhaseSurge(FriezaEntity boss, PhaseController.Phase phase) {
        // The phase is sent 1-based, so the enum's first constant becomes 1 and the second becomes
        // 2. entityId carries the boss's method_5628 value.
        PhaseSurgePayload payload = new PhaseSurgePayload(boss.method_5628(), (byte) (phase.ordinal() + 1));
        for (class_3222 p : PlayerLookup.tracking(boss)) {
            ServerPlayNetworking.send(p, payload);
        }
    }
}
