package net.evtatec.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Camera shake raised by hits and phase surges and decaying every client tick. */
@Environment(EnvType.CLIENT)
public final class CameraEffects {
    private static float shake;

    private CameraEffects() {
    }

    /** Current shake intensity, 0 when calm. */
    public static float shake() {
        return shake;
    }

    /** Raises the shake to at least {@code amount}. */
    public static void addShake(float amount) {
        shake = Math.max(shake, amount);
    }

    public static void tick() {
        shake = shake < 0.02f ? 0.0f : shake * 0.8f;
    }
}
