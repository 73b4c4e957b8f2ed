/*
 * Injects at the start of the in-game HUD render method. During an encounter outside cinematic
 * mode, it skips the vanilla HUD and draws the custom HUD instead.
 */
package net.evtatec.client.mixin;

import net.evtatec.client.EncounterClientState;
import net.evtatec.client.HudRenderer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class GuiRenderMixin {
    // Replace the vanilla HUD with the custom HUD during an encounter.
    @Inject(method = "method_1753", at = @At("HEAD"), cancellable = true)
    private void evtatec$suppressVanillaHud(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // In cinematic mode the vanilla method runs untouched, and the custom HUD is passed a
        // fixed 0f rather than a value from deltaTracker.
        if (EncounterClientState.inEncounter() && !EncounterClientState.cinematic()) {
            ci.cancel();
            HudRenderer.render(graphics, 0f);
        }
    }
}
