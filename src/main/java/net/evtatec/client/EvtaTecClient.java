/*
 * Sets up the client: key bindings, input, entity renderers and Frieza's model layer, then one
 * receiver per server-to-client payload. Each receiver hands its work to context.client().execute,
 * queuing it as a task on the client that then updates the cached state, HUD, camera shake,
 * particles or open screen. The end of each client tick steps the HUD and decays the shake, and
 * disconnecting clears the cached encounter state so it does not carry into the next server.
 */
package net.evtatec.client;

import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.minecraft.class_2398;
import net.minecraft.class_638;

/**
 * Client entrypoint: key bindings, input, renderers, the Frieza model layer and the S2C receivers.
 */
@Environment(EnvType.CLIENT)
public final class EvtaTecClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        KeyBindings.register();
        InputHandler.register();
        DbzRenderers.registerAll();
        EntityModelLayerRegistry.registerModelLayer(DbzModelLayers.FRIEZA, FriezaModel::createLayer);

        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.PlayerStateSyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> EncounterClientState.updatePlayerState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.EncounterStateSyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> EncounterClientState.updateEncounterState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.HitFeedbackPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    HudRenderer.triggerHitFlash(payload.kind());
                    // Hit kind 1 shakes the camera at 0.6 and every other kind at 0.25; addShake
                    // keeps whichever of this and the current shake is larger.
                    CameraEffects.addShake(payload.kind() == 1 ? 0.6f : 0.25f);
                }));
        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.BeamFxPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    class_638 world = context.client().field_1687;
                    if (world == null) return;
                    // One particle about every block along the beam
                    double dx = payload.x2() - payload.x1();
                    double dy = payload.y2() - payload.y1();
                    double dz = payload.z2() - payload.z1();
                    // The step count is the beam length truncated to whole blocks, at least 1 so t
                    // never divides by zero: a 7.9-block beam gives 7 steps and 8 particles from
                    // t=0 to t=1 inclusive, and a zero-length beam gives 2 particles on the same
                    // point.
                    int steps = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy + dz * dz));
                    for (int i = 0; i <= steps; i++) {
                        double t = (double) i / steps;
                        world.method_8406(class_2398.field_11207, payload.x1() + dx * t, payload.y1() + dy * t,
                                payload.z1() + dz * t, 0.0, 0.0, 0.0);
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.PhaseSurgePayload.TYPE, (payload, context) ->
                context.client().execute(() -> CameraEffects.addShake(1.5f)));
        // Victory is true only when the result equals RESULT_VICTORY; any other result code passes
        // false to the results screen.
        ClientPlayNetworking.registerGlobalReceiver(DbzNetworking.EncounterEndPayload.TYPE, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new ResultsScreen(
                        payload.result() == DbzNetworking.EncounterEndPayload.RESULT_VICTORY,
                        payload.elapsedSeconds()))));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            HudRenderer.tick();
            CameraEffects.tick();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> EncounterClientState.reset());
    }
}
