/*
 * Replaces the camera placement at the end of method_19321 while an encounter is running and the
 * view entity is a player. In cinematic mode the camera sits near the player's eye and aims
 * straight at the first FriezaEntity nearby. Otherwise it becomes a chase camera 3.6 back along
 * the look vector, clipped against blocks by clipCamera and jittered by CameraEffects.shake().
 * When InputHandler reports a target lock and a boss is found, the rotation eases toward the boss
 * across frames, kept in evtatec$lockYaw and evtatec$lockPitch, with NaN in evtatec$lockYaw
 * meaning no easing is under way.
 */
package net.evtatec.client.mixin;

import net.evtatec.client.BlockHitResultHolder;
import net.evtatec.client.CameraEffects;
import net.evtatec.client.EncounterClientState;
import net.evtatec.client.InputHandler;
import net.evtatec.entity.FriezaEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow private float field_18718;
    @Shadow private float field_18717;

    @Shadow public abstract class_243 method_19326();
    @Shadow public abstract void method_19322(class_243 pos);
    @Shadow public abstract void method_19325(float yaw, float pitch);

    // The eased rotation of the last frame while the lock holds (NaN: not easing)
    @Unique private float evtatec$lockYaw = Float.NaN;
    /**
     * Meaningful only while evtatec$lockYaw is not NaN; both are seeded together.
     */
    @Unique private float evtatec$lockPitch;

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void evtatec$encounterCamera(class_1922 level, class_1297 renderViewEntity,
                                          boolean detached, boolean thirdPersonReverse,
                                          float partialTick, CallbackInfo ci) {
        // Returning here leaves the camera as method_19321 placed it.
        if (!EncounterClientState.inEncounter() || !(renderViewEntity instanceof class_1657 player)) {
            return;
        }
        // Returns before the NaN reset at the end, so eased lock angles carry over across
        // cinematic frames.
        if (EncounterClientState.cinematic()) {
            applyCinematic(player, partialTick);
            return;
        }
        // Chase camera behind the player with collision and shake.
        class_243 look = player.method_5631(player.method_36455(), player.method_36454());
        class_243 eye = player.method_5836(partialTick);
        // Looking level, the camera lands 3.6 behind the eye along the look vector and 0.35 above
        // it.
        class_243 desired = eye.method_1020(look.method_1021(3.6)).method_1031(0, 0.35, 0);
        BlockHitResultHolder holder = clipCamera(level, player, eye, desired);
        // On a block hit the camera moves 0.25 from the hit point along the look vector, back
        // toward the eye.
        class_243 pos = holder.hit ? holder.location.method_1019(look.method_1021(0.25)) : desired;
        float shake = CameraEffects.shake();
        if (shake > 0f) {
            // Each axis takes its own random draw, offset by 0.5 and scaled by shake * 0.4;
            // nothing is added when shake is zero or below.
            pos = pos.method_1031((class_5819.method_43047().method_43057() - 0.5f) * shake * 0.4,
                (class_5819.method_43047().method_43057() - 0.5f) * shake * 0.4,
                (class_5819.method_43047().method_43057() - 0.5f) * shake * 0.4);
        }
        this.method_19322(pos);
        // Soft target lock: ease yaw and pitch toward the boss, frame by frame from where the lock began.
        if (InputHandler.targetLocked()) {
            FriezaEntity boss = findBoss(player);
            if (boss != null) {
                // The first locked frame starts easing from the camera's current rotation fields
                // instead of snapping to the target.
                if (Float.isNaN(evtatec$lockYaw)) {
                    evtatec$lockYaw = this.field_18718;
                    evtatec$lockPitch = this.field_18717;
                }
                // Aims at a point 6.0 above the boss position, measured from the final camera
                // position with shake included.
                class_243 bossPos = boss.method_19538().method_1031(0, 6.0, 0);
                class_243 toBoss = bossPos.method_1020(pos);
                double h = Math.sqrt(toBoss.field_1352 * toBoss.field_1352 + toBoss.field_1350 * toBoss.field_1350);
                // method_15349 results are converted from radians to degrees, and the yaw then has
                // 90 subtracted.
                float targetYaw = (float) (class_3532.method_15349(toBoss.field_1350, toBoss.field_1352) * 180.0 / Math.PI) - 90f;
                float targetPitch = (float) -(class_3532.method_15349(toBoss.field_1351, h) * 180.0 / Math.PI);
                // method_15393 wraps the yaw gap, and each frame closes 6 percent of it: a 40
                // degree gap turns the camera 2.4 degrees, then 2.256 on the next frame.
                float yaw = class_3532.method_15393(targetYaw - evtatec$lockYaw);
                // The pitch gap is limited to 30 degrees either way before the same 6 percent
                // step, so pitch moves at most 1.8 degrees per frame, and the result stays within
                // -89 to 89.
                float pitch = class_3532.method_15363(targetPitch - evtatec$lockPitch, -30f, 30f);
                evtatec$lockYaw += yaw * 0.06f;
                evtatec$lockPitch = class_3532.method_15363(evtatec$lockPitch + pitch * 0.06f, -89f, 89f);
                method_19325(evtatec$lockYaw, evtatec$lockPitch);
                return;
            }
        }
        // Reached when the lock is off or no boss is found, so the next lock starts fresh from the
        // camera's rotation.
        evtatec$lockYaw = Float.NaN;
    }

    private void applyCinematic(class_1657 player, float partialTick) {
        FriezaEntity boss = findBoss(player);
        class_243 eye = player.method_5836(partialTick);
        class_243 look = player.method_5631(player.method_36455(), player.method_36454());
        // Places the camera 1.2 behind the eye along the look vector and 0.9 below it.
        class_243 pos = eye.method_1020(look.method_1021(1.2)).method_1031(0, -0.9, 0);
        this.method_19322(pos);
        // Without a boss the camera keeps the rotation it already had.
        if (boss != null) {
            // Aims 8.5 above the boss at once, with no easing, using the same angle maths as the
            // lock path.
            class_243 bossPos = boss.method_19538().method_1031(0, 8.5, 0);
            class_243 toBoss = bossPos.method_1020(pos);
            double h = Math.sqrt(toBoss.field_1352 * toBoss.field_1352 + toBoss.field_1350 * toBoss.field_1350);
            float targetYaw = (float) (class_3532.method_15349(toBoss.field_1350, toBoss.field_1352) * 180.0 / Math.PI) - 90f;
            float targetPitch = (float) -(class_3532.method_15349(toBoss.field_1351, h) * 180.0 / Math.PI);
            this.method_19325(targetYaw, targetPitch);
        }
    }

    private BlockHitResultHolder clipCamera(class_1922 level, class_1657 entity, class_243 from, class_243 to) {
        class_3959 ctx = new class_3959(from, to, class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, entity);
        class_3965 hit = level.method_17742(ctx);
        // Any result type other than field_1332 counts as no hit, and the target point is returned
        // unchanged.
        if (hit.method_17783() == class_239.class_240.field_1332) {
            return new BlockHitResultHolder(true, hit.method_17784());
        }
        return new BlockHitResultHolder(false, to);
    }

    private FriezaEntity findBoss(class_1657 player) {
        // Returns the first FriezaEntity from a box built around the player's method_24515 with
        // 64.0 passed to method_1014, or null when the list is empty.
        return player.method_37908().method_18467(FriezaEntity.class,
            new class_238(player.method_24515()).method_1014(64.0)).stream().findFirst().orElse(null);
    }
}
