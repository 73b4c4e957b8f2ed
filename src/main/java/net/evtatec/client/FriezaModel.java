/*
 * Client-side model for FriezaEntity. createLayer builds the part tree and its texture layout, the
 * constructor looks up named parts from the baked root, method_2819 poses them each frame, and
 * method_2828 draws the tree from the root. Posing always runs in a fixed order: resetPose clears
 * values, then idle bobbing, head look, arm sway and tail wave are applied, and finally the
 * entity's current animation id overwrites selected parts. Animation strength comes from progress,
 * which turns the entity's tick counter into a 0-to-1 fraction per animation, so each wind-up pose
 * ends where its release pose begins.
 */
package net.evtatec.client;

import net.evtatec.entity.FriezaEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

/**
 * Part hierarchy built in {@link #createLayer()}. Animations apply rig-local rotations each frame.
 */
@Environment(EnvType.CLIENT)
public class FriezaModel extends class_583<FriezaEntity> {

    /**
     * These fields hold parts reached by name from the constructor's root. Posing only mutates
     * their rotation and offset values, which persist on the same objects between frames, so any
     * value an animation case writes stays until something writes it again.
     */
    private final class_630 root;
    private final class_630 head;
    private final class_630 torso;
    private final class_630 leftArm;
    private final class_630 rightArm;
    private final class_630 leftHand;
    private final class_630 rightHand;
    private final class_630 leftLeg;
    private final class_630 rightLeg;
    private final class_630 tail1;
    private final class_630 tail2;
    private final class_630 tail3;
    private final class_630 tail4;
    private final class_630 shoulderL;
    private final class_630 shoulderR;
    private final class_630 chestGem;

    /**
     * Each lookup name must match one given in createLayer. The hands are fetched from the root,
     * not from the arms, so they are siblings of the arms and an arm rotation does not carry its
     * hand. The tail segments are fetched through their parents because createLayer nests each one
     * inside the previous one.
     */
    public FriezaModel(class_630 root) {
        this.root = root;
        this.head = root.method_32086("head");
        this.torso = root.method_32086("torso");
        this.leftArm = root.method_32086("leftArm");
        this.rightArm = root.method_32086("rightArm");
        this.leftHand = root.method_32086("leftHand");
        this.rightHand = root.method_32086("rightHand");
        this.leftLeg = root.method_32086("leftLeg");
        this.rightLeg = root.method_32086("rightLeg");
        this.tail1 = root.method_32086("tail1");
        this.tail2 = tail1.method_32086("tail2");
        this.tail3 = tail2.method_32086("tail3");
        this.tail4 = tail3.method_32086("tail4");
        this.shoulderL = root.method_32086("shoulderL");
        this.shoulderR = root.method_32086("shoulderR");
        this.chestGem = root.method_32086("chestGem");
    }

    public static class_5607 createLayer() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();

        class_5610 head = root.method_32117("head",
                class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(-2.0f, -2.0f, -2.0f, 4, 4, 4),
                class_5603.method_32090(0.0f, 10.2f, 0.0f));
        // The face plate has no transform of its own, so it shares the head's pivot and turns with
        // the head; its front at z -2.2 sits 0.2 in front of the head box's -2.0 face.
        head.method_32117("face",
                class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(-1.6f, -0.8f, -2.2f, 3.2f, 1.6f, 0.2f),
                class_5603.field_27701);

        root.method_32117("torso",
                class_5606.method_32108()
                        .method_32101(24, 0)
                        .method_32097(-1.8f, -2.25f, -1.0f, 3.6f, 4.5f, 2),
                class_5603.method_32090(0.0f, 7.25f, 0.0f));
        // The arm pivots at x ±2.1, y 9.3 coincide with the shoulder pads' pivots, and the hand
        // pivots sit 4 units lower at y 5.3, which matches the arm box length of 4.
        root.method_32117("leftArm",
                class_5606.method_32108()
                        .method_32101(56, 0)
                        .method_32097(-0.7f, 0.0f, -0.7f, 1.4f, 4, 1.4f),
                class_5603.method_32090(2.1f, 9.3f, 0.0f));
        root.method_32117("rightArm",
                class_5606.method_32108()
                        .method_32101(72, 0)
                        .method_32097(-0.7f, 0.0f, -0.7f, 1.4f, 4, 1.4f),
                class_5603.method_32090(-2.1f, 9.3f, 0.0f));
        root.method_32117("leftHand",
                class_5606.method_32108()
                        .method_32101(88, 0)
                        .method_32097(-0.8f, 0.0f, -0.8f, 1.6f, 1.6f, 1.6f),
                class_5603.method_32090(2.1f, 5.3f, 0.0f));
        root.method_32117("rightHand",
                class_5606.method_32108()
                        .method_32101(100, 0)
                        .method_32097(-0.8f, 0.0f, -0.8f, 1.6f, 1.6f, 1.6f),
                class_5603.method_32090(-2.1f, 5.3f, 0.0f));
        root.method_32117("leftLeg",
                class_5606.method_32108()
                        .method_32101(112, 0)
                        .method_32097(-0.8f, -5.0f, -0.8f, 1.6f, 5, 1.6f),
                class_5603.method_32090(0.9f, 5.0f, 0.0f));
        root.method_32117("rightLeg",
                class_5606.method_32108()
                        .method_32101(0, 32)
                        .method_32097(-0.8f, -5.0f, -0.8f, 1.6f, 5, 1.6f),
                class_5603.method_32090(-0.9f, 5.0f, 0.0f));

        // The tail segments form a chain in which each pivot is relative to its parent, so a
        // rotation on tail1 swings every later segment, and yaw set on several links adds up along
        // the chain.
        class_5610 tail1 = root.method_32117("tail1",
                class_5606.method_32108()
                        .method_32101(16, 32)
                        .method_32097(-0.45f, -0.45f, -0.9f, 0.9f, 0.9f, 0.9f),
                class_5603.method_32090(0.0f, 5.6f, -1.0f));
        class_5610 tail2 = tail1.method_32117("tail2",
                class_5606.method_32108()
                        .method_32101(24, 32)
                        .method_32097(-0.45f, -0.45f, -0.9f, 0.9f, 0.9f, 0.9f),
                class_5603.method_32090(0.0f, 0.0f, -0.85f));
        class_5610 tail3 = tail2.method_32117("tail3",
                class_5606.method_32108()
                        .method_32101(32, 32)
                        .method_32097(-0.45f, -0.45f, -0.9f, 0.9f, 0.9f, 0.9f),
                class_5603.method_32090(0.0f, 0.2f, -0.85f));
        class_5610 tail4 = tail3.method_32117("tail4",
                class_5606.method_32108()
                        .method_32101(40, 32)
                        .method_32097(-0.45f, -0.45f, -0.9f, 0.9f, 0.9f, 0.9f),
                class_5603.method_32090(0.0f, 0.45f, -0.8f));
        tail4.method_32117("tailTip",
                class_5606.method_32108()
                        .method_32101(48, 32)
                        .method_32097(-0.5f, -0.5f, -0.5f, 1, 1, 1),
                class_5603.method_32090(0.0f, 0.8f, -0.8f));

        root.method_32117("shoulderL",
                class_5606.method_32108()
                        .method_32101(56, 32)
                        .method_32097(-0.6f, -0.5f, -0.6f, 1.2f, 1, 1.2f),
                class_5603.method_32090(2.1f, 9.3f, 0.0f));
        root.method_32117("shoulderR",
                class_5606.method_32108()
                        .method_32101(64, 32)
                        .method_32097(-0.6f, -0.5f, -0.6f, 1.2f, 1, 1.2f),
                class_5603.method_32090(-2.1f, 9.3f, 0.0f));
        root.method_32117("chestGem",
                class_5606.method_32108()
                        .method_32101(72, 32)
                        .method_32097(-1.6f, -1.4f, 0.0f, 3.2f, 2.8f, 0.4f),
                class_5603.method_32090(0.0f, 7.4f, 1.0f));

        // Sets the 128 by 128 texture size that all UV origins above are measured against; the
        // largest origin used is x 112.
        return class_5607.method_32110(mesh, 128, 128);
    }

    @Override
    public void method_2819(FriezaEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // The animation id and its tick count are read from the entity each frame. For example,
        // REACH_WINDUP (base 12) at tick 6 gives t 0.5, so the right arm's pitch becomes -0.6.
        int anim = entity.anim();
        int ticks = entity.animTicks();
        float t = progress(anim, ticks);

        // Clearing first makes the pose depend only on this frame's inputs; without it, an angle
        // set by an earlier animation would remain after switching to one that leaves that part
        // alone.
        resetPose();

        // Idle bob: the root's field_3656 follows a sine of age, swinging ±0.25 with a period of
        // about 78.5 ticks (2π / 0.08).
        root.field_3656 = class_3532.method_15374(ageInTicks * 0.08f) * 0.25f;

        // Converts the incoming degrees to radians. Several animation cases assign head pitch
        // again and so replace this look pitch while they play.
        head.field_3654 = headPitch * class_3532.field_29847;
        head.field_3675 = netHeadYaw * class_3532.field_29847;

        // The idle layers run before the switch, so animation cases overwrite only the parts they
        // touch and the other parts keep swaying.
        armsIdleSway(ageInTicks);

        tailIdle(ageInTicks);

        switch (anim) {
            case FriezaEntity.ANIM_REACH_WINDUP -> {
                rightArm.field_3654 = -1.2f * t;
                rightHand.field_3654 = -1.2f * t;
                torso.field_3654 = 0.15f * t;
            }
            // The strike starts from the windup's end values (arm -1.2, torso 0.15) and at t 1
            // reaches arm 1.2 and torso -0.15, so the two phases meet without a jump; the hand
            // copies the arm because it is not the arm's child.
            case FriezaEntity.ANIM_REACH_STRIKE -> {
                rightArm.field_3654 = -1.2f + 2.4f * t;
                rightHand.field_3654 = rightArm.field_3654;
                torso.field_3654 = 0.15f - 0.3f * t;
            }
            case FriezaEntity.ANIM_DEATHBEAM_CHARGE -> {
                // The charge ends at pitch -1.4 and roll -0.3, which are the starting values of
                // the fire case; firing then eases to -1.0 and 0 while the head holds -0.2.
                rightArm.field_3654 = -1.4f * t;
                rightArm.field_3674 = -0.3f * t;
                head.field_3654 = -0.2f * t;
            }
            case FriezaEntity.ANIM_DEATHBEAM_FIRE -> {
                rightArm.field_3654 = -1.4f + 0.4f * t;
                rightArm.field_3674 = -0.3f + 0.3f * t;
                head.field_3654 = -0.2f;
            }
            case FriezaEntity.ANIM_TAIL_WINDUP -> {
                tail1.field_3654 = -0.9f * t;
                tail2.field_3654 = -0.9f * t;
                torso.field_3654 = 0.2f * t;
            }
            case FriezaEntity.ANIM_TAIL_SWEEP -> {
                // Because tail2 and tail3 are nested, at t 1 tail3's yaw relative to the body adds
                // up to 1.4 + 1.2 + 1.0 = 3.6 rad, while tail4 keeps only its idle wave on top.
                tail1.field_3675 = 1.4f * t;
                tail2.field_3675 = 1.2f * t;
                tail3.field_3675 = 1.0f * t;
                torso.field_3675 = 0.3f * t;
            }
            case FriezaEntity.ANIM_VOLLEY_CHARGE -> {
                leftArm.field_3654 = -0.8f * t;
                rightArm.field_3654 = -0.8f * t;
                leftArm.field_3674 = 0.3f * t;
                rightArm.field_3674 = -0.3f * t;
            }
            case FriezaEntity.ANIM_VOLLEY_FIRE -> {
                leftArm.field_3654 = -1.5f;
                rightArm.field_3654 = -1.5f;
                torso.field_3654 = -0.1f;
            }
            case FriezaEntity.ANIM_SWEEP_BEAM -> {
                leftArm.field_3654 = -1.3f;
                rightArm.field_3654 = -1.3f;
                leftArm.field_3674 = 0.6f;
                rightArm.field_3674 = -0.6f;
                // Unlike the other cases, this uses raw ticks rather than t. The torso therefore
                // keeps oscillating ±0.4 with a period of about 42 ticks (2π / 0.15) for as long
                // as the animation lasts, not only during its 24-tick base.
                torso.field_3675 = class_3532.method_15374(ticks * 0.15f) * 0.4f;
            }
            case FriezaEntity.ANIM_SLAM_WINDUP -> {
                leftArm.field_3654 = -2.4f * t;
                rightArm.field_3654 = -2.4f * t;
                torso.field_3656 = 0.6f * t;
                head.field_3654 = -0.4f * t;
            }
            case FriezaEntity.ANIM_SLAM_IMPACT -> {
                // The impact starts from the windup's end values (arms -2.4, torso field_3656 0.6)
                // and at t 1 reaches arm pitch 0.4 and torso 0, while legsCrouch bends the legs to
                // 0.5.
                leftArm.field_3654 = -2.4f + 2.8f * t;
                rightArm.field_3654 = -2.4f + 2.8f * t;
                torso.field_3656 = 0.6f - 0.6f * t;
                legsCrouch(t);
            }
            case FriezaEntity.ANIM_DEATHBALL_CHARGE -> {
                leftArm.field_3654 = -1.6f * t;
                rightArm.field_3654 = -1.6f * t;
                leftArm.field_3674 = 0.5f * t;
                rightArm.field_3674 = -0.5f * t;
                head.field_3654 = 0.3f * t;
            }
            case FriezaEntity.ANIM_DEATHBALL_FIRE -> {
                leftArm.field_3654 = -1.6f;
                rightArm.field_3654 = -1.6f;
                torso.field_3654 = -0.2f;
            }
            case FriezaEntity.ANIM_HURT -> {
                head.field_3654 = -0.5f * t;
                leftArm.field_3654 = -0.9f * t;
                rightArm.field_3654 = -0.9f * t;
                leftArm.field_3674 = 0.5f * t;
                rightArm.field_3674 = -0.5f * t;
                torso.field_3654 = 0.3f * t;
            }
            case FriezaEntity.ANIM_DEFEAT -> {
                // Defeat tips the root, so every part falls together; at t 1 the root is pitched
                // -1.4 and its field_3656 set to -0.5, which replaces the idle bob value.
                root.field_3654 = -1.4f * Math.min(1f, t);
                root.field_3656 = -0.5f * Math.min(1f, t);
                head.field_3654 = 0.6f * Math.min(1f, t);
            }
            case FriezaEntity.ANIM_PHASE_TRANSITION -> {
                leftArm.field_3674 = 1.2f * t;
                rightArm.field_3674 = -1.2f * t;
                leftArm.field_3654 = -0.3f;
                rightArm.field_3654 = -0.3f;
                head.field_3654 = -0.3f * t;
            }
            // Unknown ids keep the idle pose built above.
            default -> {
            }
        }
    }

    /**
     * Maps an animation id to its length in ticks and returns ticks / length capped at 1, so poses
     * hold their end values once the count passes the length; for example, DEATHBALL_CHARGE (60)
     * at tick 15 gives 0.25. The default length of 1 makes any other id reach 1 after one tick.
     * The base <= 0 guard returns 1 rather than dividing by zero.
     */
    private static float progress(int anim, int ticks) {
        int base = switch (anim) {
            case FriezaEntity.ANIM_REACH_WINDUP -> 12;
            case FriezaEntity.ANIM_REACH_STRIKE -> 6;
            case FriezaEntity.ANIM_DEATHBEAM_CHARGE -> 14;
            case FriezaEntity.ANIM_DEATHBEAM_FIRE -> 8;
            case FriezaEntity.ANIM_TAIL_WINDUP -> 16;
            case FriezaEntity.ANIM_TAIL_SWEEP -> 12;
            case FriezaEntity.ANIM_VOLLEY_CHARGE -> 10;
            case FriezaEntity.ANIM_VOLLEY_FIRE -> 8;
            case FriezaEntity.ANIM_SWEEP_BEAM -> 24;
            case FriezaEntity.ANIM_SLAM_WINDUP -> 16;
            case FriezaEntity.ANIM_SLAM_IMPACT -> 12;
            case FriezaEntity.ANIM_DEATHBALL_CHARGE -> 60;
            case FriezaEntity.ANIM_DEATHBALL_FIRE -> 10;
            case FriezaEntity.ANIM_HURT -> 8;
            case FriezaEntity.ANIM_DEFEAT -> 60;
            case FriezaEntity.ANIM_PHASE_TRANSITION -> 30;
            default -> 1;
        };
        return base <= 0 ? 1f : Math.min(1f, (float) ticks / base);
    }

    /**
     * Zeroes the values that animation cases may write. The head angles and tail4's yaw are left
     * out because method_2819 assigns them on every frame anyway.
     */
    private void resetPose() {
        root.field_3654 = 0f;
        root.field_3675 = 0f;
        root.field_3674 = 0f;
        root.field_3656 = 0f;

        torso.field_3654 = 0f;
        torso.field_3675 = 0f;
        torso.field_3656 = 0f;

        leftArm.field_3654 = 0f;
        leftArm.field_3675 = 0f;
        leftArm.field_3674 = 0f;
        rightArm.field_3654 = 0f;
        rightArm.field_3675 = 0f;
        rightArm.field_3674 = 0f;
        leftHand.field_3654 = 0f;
        rightHand.field_3654 = 0f;
        leftHand.field_3675 = 0f;
        rightHand.field_3675 = 0f;

        leftLeg.field_3654 = 0f;
        rightLeg.field_3654 = 0f;

        tail1.field_3654 = 0f;
        tail1.field_3675 = 0f;
        tail2.field_3654 = 0f;
        tail2.field_3675 = 0f;
        tail3.field_3654 = 0f;
        tail3.field_3675 = 0f;
        tail4.field_3654 = 0f;

        shoulderL.field_3654 = 0f;
        shoulderR.field_3654 = 0f;
        chestGem.field_3654 = 0f;
    }

    /**
     * Arms and hands tilt in opposite directions by up to 0.08 rad on a sine with a period of
     * about 105 ticks (2π / 0.06). The hands get the same value set directly because they are not
     * children of the arms.
     */
    private void armsIdleSway(float age) {
        float sway = class_3532.method_15374(age * 0.06f) * 0.08f;
        leftArm.field_3654 = sway;
        rightArm.field_3654 = -sway;
        leftHand.field_3654 = sway;
        rightHand.field_3654 = -sway;
    }

    /**
     * One shared sine drives all four tail segments, with amplitudes rising from 0.12 to 0.20
     * toward the tip. Because the segments are nested, tail4's total swing is their sum, up to
     * 0.62 rad.
     */
    private void tailIdle(float age) {
        float wave = class_3532.method_15374(age * 0.10f);
        tail1.field_3675 = wave * 0.12f;
        tail2.field_3675 = wave * 0.14f;
        tail3.field_3675 = wave * 0.16f;
        tail4.field_3675 = wave * 0.20f;
    }

    /**
     * Only the slam impact calls this; it bends both legs' pitch to 0.5 rad at t 1.
     */
    private void legsCrouch(float t) {
        leftLeg.field_3654 = 0.5f * t;
        rightLeg.field_3654 = 0.5f * t;
    }

    /**
     * Draws the model by rendering the root, which carries every nested part with it, using
     * whatever pose method_2819 last wrote.
     */
    public void method_2828(class_4587 poseStack, class_4588 consumer, int packedLight, int packedOverlay,
            int color) {
        root.method_22699(poseStack, consumer, packedLight, packedOverlay, color);
    }
}
