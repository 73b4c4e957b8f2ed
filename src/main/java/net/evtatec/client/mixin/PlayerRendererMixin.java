/*
 * Overrides the texture that method_4216 returns for a player during an encounter, choosing
 * between two Goku textures from EncounterClientState.ssjState().
 */
package net.evtatec.client.mixin;

import net.evtatec.client.EncounterClientState;
import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerRendererMixin {
    // During an encounter every rendered player uses the Goku skin.
    @Inject(method = "method_4216", at = @At("HEAD"), cancellable = true)
    private void evtatec$gokuSkin(class_742 player, CallbackInfoReturnable<class_2960> cir) {
        // Outside an encounter no return value is set, so the method's own result stands.
        if (!EncounterClientState.inEncounter()) {
            return;
        }
        // Transforming and Super Saiyan swap in the Super Saiyan texture.
        int ssj = EncounterClientState.ssjState();
        // Any other ssj state, including none, gets the plain Goku texture.
        boolean gold = ssj == DbzNetworking.SSJ_ACTIVE || ssj == DbzNetworking.SSJ_TRANSFORMING;
        // Setting a return value on this cancellable head injection skips the original method
        // body.
        cir.setReturnValue(class_2960.method_60655("evtatec",
            gold ? "textures/entity/player/goku_ssj.png" : "textures/entity/player/goku.png"));
    }
}
