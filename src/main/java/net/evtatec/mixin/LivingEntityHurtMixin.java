package net.evtatec.mixin;

import net.evtatec.dbz.EncounterManager;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Filters incoming player damage during an encounter.
 * <ul>
 *   <li>no encounter → damage is handled normally;</li>
 *   <li>boss damage outside an invulnerable window → applied, except that
 *       lethal damage (would drop HP to/below 1) is cancelled and the player
 *       is set to exactly 1 HP;</li>
 *   <li>anything else (non-boss damage, or any damage while transforming or
 *       dash-invulnerable) → cancelled.</li>
 * </ul>
 */
@Mixin(class_1309.class)
public class LivingEntityHurtMixin {

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void evtatec$filterEncounterDamage(class_1282 source, float amount,
                                                CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) {
            return;
        }

        // No encounter active → standard damage rules apply.
        if (!EncounterManager.isInEncounter(player)) {
            return;
        }

        boolean bossDamage = EncounterManager.isBossDamage(source);
        // Transforming or a recent dash makes the player ignore all incoming damage.
        boolean invulnerable = EncounterManager.isTransforming(player)
                || EncounterManager.isDashInvulnerable(player);

        if (bossDamage && !invulnerable) {
            // Boss damage can't kill: clamp to exactly 1 HP when lethal.
            if (player.method_6032() - amount <= 1.0F) {
                player.method_6033(1.0F);
                cir.setReturnValue(false);
                return;
            }
            // Non-lethal boss damage goes through.
            return;
        }

        // Everything else (non-boss damage within an encounter, or damage
        // during an invulnerable window) → cancelled.
        cir.setReturnValue(false);
    }
}
