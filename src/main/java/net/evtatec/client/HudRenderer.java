/*
 * Draws the encounter HUD from static EncounterClientState values. It shows a boss bar with phase
 * and timer at the top, health and ki bars at bottom left, and cooldowns at bottom right, plus a
 * charge bar, Super Saiyan notices, a crosshair, a lock marker, state prompts and a fading hit
 * flash. The only state kept here is the hit flash: triggerHitFlash starts an 8-tick countdown,
 * tick lowers it, and render reads it to set the overlay's strength, so the flash fades only as
 * often as tick is called.
 */
package net.evtatec.client;

import net.evtatec.entity.FriezaEntity;
import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class HudRenderer {

    /**
     * Holds the remaining flash ticks (8 down to 0) and the kind of the last hit; kind 1 selects
     * red and any other value selects yellow.
     */
    private static int hitFlashTicks;
    private static int lastHitKind;

    private HudRenderer() {
    }

    /**
     * A new hit restarts the countdown at 8 even while a flash is still running, and its kind
     * replaces the old one.
     */
    public static void triggerHitFlash(int kind) {
        hitFlashTicks = 8;
        lastHitKind = kind;
    }

    public static void tick() {
        if (hitFlashTicks > 0) {
            hitFlashTicks--;
        }
    }

    public static void render(class_332 g, float partialTick) {
        if (!EncounterClientState.inEncounter()) {
            return;
        }

        class_310 mc = class_310.method_1551();
        // Skips drawing while the client's options hide the HUD or when no player exists.
        if (mc.field_1690.field_1842 || mc.field_1724 == null) {
            return;
        }

        int sw = g.method_51421();
        int sh = g.method_51443();
        class_327 font = mc.field_1772;

        // The boss bar is a third of the screen wide, capped at 240, and centered; for example, a
        // 480-wide screen gives width 160 at x 160. The max-health guard avoids dividing by a zero
        // or negative maximum, and the fraction is clamped to 0..1.
        int barW = Math.min(240, sw / 3);
        int barX = (sw - barW) / 2;
        int barY = 8;
        float bossFrac = EncounterClientState.bossMaxHealth() <= 0f
                ? 0f
                : Math.max(0f, Math.min(1f, EncounterClientState.bossHealth() / EncounterClientState.bossMaxHealth()));
        g.method_25294(barX - 1, barY - 1, barX + barW + 1, barY + 9, 0xAA000000);
        g.method_25294(barX, barY, barX + barW, barY + 8, 0xFF220022);
        // Phases 2 and 3 get brighter purples, and any other phase value uses the base color.
        int bossColor = switch (EncounterClientState.phase()) {
            case 2 -> 0xFF9933FF;
            case 3 -> 0xFFDD44FF;
            default -> 0xFF7722CC;
        };
        g.method_25294(barX, barY, barX + (int) (barW * bossFrac), barY + 8, bossColor);
        String bossLabel = "FRIEZA  ·  PHASE " + EncounterClientState.phase();
        g.method_25300(font, bossLabel, sw / 2, barY + 12, 0xFFFFFFFF);
        String elapsed = "⏱ " + EncounterClientState.elapsedSeconds() + "s";
        g.method_25303(font, elapsed, sw / 2 + barW / 2 + 8, barY, 0xFFAAAAAA);

        int leftX = 8;
        int leftY = sh - 34;
        // Health is measured against a fixed maximum of 100, while ki uses the received maximum
        // with the same zero guard as the boss bar; both bars are 120 pixels wide when full.
        float hpFrac = Math.max(0f, Math.min(1f, EncounterClientState.health() / 100f));
        float kiFrac = EncounterClientState.kiMax() <= 0f
                ? 0f
                : Math.max(0f, Math.min(1f, EncounterClientState.ki() / EncounterClientState.kiMax()));
        g.method_25294(leftX - 1, leftY - 1, leftX + 121, leftY + 21, 0xAA000000);
        g.method_25294(leftX, leftY, leftX + (int) (120 * hpFrac), leftY + 8, 0xFF44CC44);
        g.method_25294(leftX, leftY + 10, leftX + (int) (120 * kiFrac), leftY + 18,
                EncounterClientState.ssjState() == DbzNetworking.SSJ_ACTIVE ? 0xFFFFCC22 : 0xFF33AAFF);
        g.method_25303(font, "HP " + (int) EncounterClientState.health(), leftX, leftY - 10, 0xFFFFFFFF);
        g.method_25303(font, "KI " + (int) EncounterClientState.ki(), leftX, leftY + 20, 0xFFAAAAFF);

        // Only one Super Saiyan line is shown: transforming takes priority over active, which
        // takes priority over the unlocked hint.
        if (EncounterClientState.ssjState() == DbzNetworking.SSJ_TRANSFORMING) {
            g.method_25300(font, "SUPER SAIYAN!", sw / 2, sh / 2 - 60, 0xFFFFDD33);
        } else if (EncounterClientState.ssjState() == DbzNetworking.SSJ_ACTIVE) {
            g.method_25300(font, "★ SUPER SAIYAN", sw / 2, sh / 2 - 60, 0xFFFFDD33);
        } else if (EncounterClientState.ssjUnlocked()) {
            g.method_25300(font, "Super Saiyan unlocked — press X", sw / 2, sh / 2 - 60, 0xFFFFEE99);
        }

        int rightX = sw - 100;
        int rightY = sh - 34;
        // The cooldown lines are stacked 12 pixels apart, 100 pixels from the right edge.
        drawCooldown(g, font, rightX, rightY, "Melee", EncounterClientState.meleeCooldown(), 9);
        drawCooldown(g, font, rightX, rightY + 12, "Ki Blast", EncounterClientState.blastCooldown(), 6);
        drawCooldown(g, font, rightX, rightY + 24, "Dash", EncounterClientState.dashCooldown(), 24);

        if (EncounterClientState.chargeProgress() > 0f) {
            int chargeW = 120;
            int chargeX = (sw - chargeW) / 2;
            int chargeY = sh / 2 + 40;
            g.method_25294(chargeX - 1, chargeY - 1, chargeX + chargeW + 1, chargeY + 9, 0xAA000000);
            g.method_25294(chargeX, chargeY, chargeX + (int) (chargeW * EncounterClientState.chargeProgress()), chargeY + 8, 0xFF99DDFF);
            g.method_25300(font, "KAMEHAMEHA", sw / 2, chargeY - 12, 0xFFCCEEFF);
        }
        if (EncounterClientState.chargingKi()) {
            g.method_25300(font, "Charging Ki...", sw / 2, sh / 2 + 60, 0xFF88CCFF);
        }

        // The crosshair is four thin bars around the screen center with gaps, so the center pixel
        // itself stays clear.
        int cx = sw / 2;
        int cy = sh / 2;
        g.method_25294(cx - 8, cy, cx - 2, cy + 1, 0xCCFFFFFF);
        g.method_25294(cx + 3, cy, cx + 8, cy + 1, 0xCCFFFFFF);
        g.method_25294(cx, cy - 8, cx + 1, cy - 2, 0xCCFFFFFF);
        g.method_25294(cx, cy + 3, cx + 1, cy + 8, 0xCCFFFFFF);

        // The lock marker needs both the input lock flag and the client's targeted entity
        // (field_1692) being a FriezaEntity.
        if (InputHandler.targetLocked() && mc.field_1692 instanceof FriezaEntity) {
            g.method_25300(font, "◎ LOCKED", sw / 2, cy - 24, 0xFFFFCC33);
        }

        if (EncounterClientState.encounterState() == DbzNetworking.STATE_TUTORIAL) {
            // Steps 0 to 3 have their own prompts; any other step value shows the final prompt to
            // enter the circle.
            String prompt = switch (EncounterClientState.tutorialStep()) {
                case 0 -> "Move with WASD — walk toward the arena center";
                case 1 -> "Hold R to charge Ki";
                case 2 -> "Right-click to fire a Ki blast";
                case 3 -> "Press V to fly (Space up, Shift down, Ctrl boost)";
                default -> "Enter the glowing circle to begin the fight";
            };
            g.method_25300(font, prompt, sw / 2, sh - 60, 0xFFFFEECC);
            g.method_25300(font, "Left-click: melee  ·  C: Kamehameha (hold & release)  ·  X: transform", sw / 2,
                    sh - 48, 0xFFCCCCCC);
        } else if (EncounterClientState.encounterState() == DbzNetworking.STATE_INTRO) {
            g.method_25300(font, "Press SPACE to skip", sw / 2, sh - 48, 0xFFCCCCCC);
        } else if (EncounterClientState.encounterState() == DbzNetworking.STATE_FIGHT) {
            g.method_25300(font, "Defeat Frieza!", sw / 2, sh - 48, 0xFFEEEEEE);
        }

        if (hitFlashTicks > 0) {
            // Flash strength falls linearly from 0.25 at 8 ticks; 8 ticks gives alpha byte 63 and
            // 4 ticks gives 31. This computed alpha replaces the constant's own AA alpha, and the
            // gradient's second color 0 is fully transparent.
            float alpha = (hitFlashTicks / 8.0f) * 0.25f;
            int color = lastHitKind == 1 ? 0xAAFF4444 : 0xAAFFFF66;
            g.method_25296(0, 0, sw, sh,
                    (int) (alpha * 255) << 24 | (color & 0x00FFFFFF), 0);
        }

        if (EncounterClientState.flying()) {
            g.method_25303(font, "FLY", 8, sh - 48, 0xFF88DDFF);
        }
    }

    private static void drawCooldown(class_332 g, class_327 font, int x, int y, String label, int cooldown, int max) {
        int color = cooldown > 0 ? 0xFF666666 : 0xFFDDDDDD;
        // Converts ticks to seconds at 20 per second, so 9 ticks prints 0.45s; zero or negative
        // values show READY in the brighter color.
        String text = label + (cooldown > 0 ? "  " + cooldown / 20f + "s" : "  READY");
        g.method_25303(font, text, x, y, color);
    }
}
