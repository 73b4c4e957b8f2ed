/*
 * Turns client key state into network requests for an active encounter, once per client tick.
 * register hooks tick onto the start of each client tick. When no encounter is running, or the
 * player or level is null, tick clears the target lock and does nothing else. Otherwise it sends
 * one payload per press for flight toggle, transform, dash, cinematic, intro skip, melee and
 * blast, and flips the local target lock that CameraMixin reads. It also reports Kamehameha press
 * and release edges, and ends with a flight input payload carrying movement flags and yaw.
 */
package net.evtatec.client;

import net.evtatec.dbz.EncounterManager;
import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class InputHandler {
    /**
     * Toggled by the target-lock key and read by CameraMixin through targetLocked(); forced back
     * to false on any tick that runs outside an encounter.
     */
    private static boolean targetLocked;
    /**
     * Key state from the previous tick, so a Kamehameha payload goes out only when the state
     * changes.
     */
    private static boolean lastKamehamehaDown;
    private static int flightToggleLatch;
    private static int cinematicLatch;

    private InputHandler() {
    }

    public static void register() {
        // At the start of the tick, before the game itself reads the attack and use presses
        ClientTickEvents.START_CLIENT_TICK.register(InputHandler::tick);
    }

    public static boolean targetLocked() {
        return targetLocked;
    }

    private static void tick(class_310 mc) {
        if (!EncounterClientState.inEncounter() || mc.field_1724 == null || mc.field_1687 == null) {
            if (targetLocked) {
                targetLocked = false;
            }
            return;
        }
        class_746 player = mc.field_1724;

        // Ability keys via key bindings.
        while (KeyBindings.FLIGHT_TOGGLE.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.FlightTogglePayload());
        }
        while (KeyBindings.TRANSFORM.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_TRANSFORM));
        }
        while (KeyBindings.DASH.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_DASH));
        }
        while (KeyBindings.TARGET_LOCK.method_1436()) {
            // Two presses in one tick flip the lock twice and cancel out.
            targetLocked = !targetLocked;
        }
        while (KeyBindings.CINEMATIC.method_1436()) {
            // The local flag flips at once so the camera switches on this frame, and the server is
            // told separately.
            EncounterClientState.setCinematic(!EncounterClientState.cinematic());
            ClientPlayNetworking.send(new DbzNetworking.CinematicTogglePayload());
        }
        // A jump press during the intro skips it.
        if (EncounterClientState.encounterState() == DbzNetworking.STATE_INTRO
            && mc.field_1690.field_1903.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_SKIP_INTRO));
        }
        // Combat: the attack key melees, the use key fires a ki blast.
        while (mc.field_1690.field_1886.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_MELEE));
        }
        while (mc.field_1690.field_1904.method_1436()) {
            ClientPlayNetworking.send(new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_BLAST));
        }
        boolean kameDown = KeyBindings.KAMEHAMEHA.method_1434();
        // Holding the key for 20 ticks sends true on the first tick and false on the tick it is
        // released, not 20 payloads.
        if (kameDown && !lastKamehamehaDown) {
            ClientPlayNetworking.send(new DbzNetworking.KamehamehaPayload(true));
        } else if (!kameDown && lastKamehamehaDown) {
            ClientPlayNetworking.send(new DbzNetworking.KamehamehaPayload(false));
        }
        lastKamehamehaDown = kameDown;

        // Piloted flight raw input, sent every tick while encounter is active.
        int flags = 0;
        if (mc.field_1690.field_1894.method_1434()) flags |= EncounterManager.FLAG_FORWARD;
        if (mc.field_1690.field_1881.method_1434()) flags |= EncounterManager.FLAG_BACK;
        if (mc.field_1690.field_1913.method_1434()) flags |= EncounterManager.FLAG_LEFT;
        if (mc.field_1690.field_1849.method_1434()) flags |= EncounterManager.FLAG_RIGHT;
        if (KeyBindings.CHARGE_KI.method_1434()) flags |= EncounterManager.FLAG_CHARGING_KI;
        // Ascend, descend and boost bits are added only while flying, so the jump key sets no bit
        // here when not flying.
        if (EncounterClientState.flying()) {
            if (mc.field_1690.field_1903.method_1434()) flags |= EncounterManager.FLAG_ASCEND;
            if (mc.field_1690.field_1832.method_1434()) flags |= EncounterManager.FLAG_DESCEND;
            if (mc.field_1690.field_1867.method_1434()) flags |= EncounterManager.FLAG_BOOST;
        }
        // Sent every tick even when flags is zero, together with the player's method_36454 value.
        ClientPlayNetworking.send(new DbzNetworking.FlightInputPayload(player.method_36454(), (byte) flags));
    }
}
