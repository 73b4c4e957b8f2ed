/*
 * Injects at the head of class_1702's method_7588 and cancels the call for any player that
 * EncounterManager reports as in an encounter.
 */
package net.evtatec.mixin;

import net.evtatec.dbz.EncounterManager;
import net.minecraft.class_1657;
import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1702.class)
public class FoodDataMixin {

    /** Suppress hunger drain during encounters. */
    @Inject(method = "method_7588", at = @At("HEAD"), cancellable = true)
    private void evtatec$noHungerInEncounter(class_1657 player, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole target method body for that call; otherwise the
        // method runs unchanged.
        if (EncounterManager.isInEncounter(player)) ci.cancel();
    }
}
