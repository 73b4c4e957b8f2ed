package net.evtatec.logic;

/**
 * Tempo-scaled Kamehameha charge math. Charge time is clamped to
 * 0.5–2.5 sec, giving a cost of 20–45 ki and 50–140 damage.
 */
public final class ChargeCurves {
    private ChargeCurves() {}

    public static final double MIN_CHARGE_SECONDS = 0.5;
    public static final double MAX_CHARGE_SECONDS = 2.5;
    public static final double MIN_COST = 20.0;
    public static final double MAX_COST = 45.0;
    public static final double MIN_DAMAGE = 50.0;
    public static final double MAX_DAMAGE = 140.0;

    /** Clamps raw charge duration into the allowed [0.5, 2.5] sec window. NaN → MIN. */
    public static double clampChargeSeconds(double rawSeconds) {
        if (Double.isNaN(rawSeconds)) {
            return MIN_CHARGE_SECONDS;
        }
        return Math.max(MIN_CHARGE_SECONDS, Math.min(MAX_CHARGE_SECONDS, rawSeconds));
    }

    /** Fraction of charge (0..1) given a clamped charge duration. */
    public static double chargeFraction(double clampedSeconds) {
        return (clampChargeSeconds(clampedSeconds) - MIN_CHARGE_SECONDS) / (MAX_CHARGE_SECONDS - MIN_CHARGE_SECONDS);
    }

    /** Ki cost for a (clamped) charge duration. */
    public static double costForCharge(double clampedSeconds) {
        return MIN_COST + (MAX_COST - MIN_COST) * chargeFraction(clampedSeconds);
    }

    /** Raw 50–140 damage for a (clamped) charge duration. */
    public static double damageForCharge(double clampedSeconds) {
        return MIN_DAMAGE + (MAX_DAMAGE - MIN_DAMAGE) * chargeFraction(clampedSeconds);
    }

    /** Damage for a (clamped) charge duration scaled by an outgoing-damage multiplier. */
    public static double damageForCharge(double clampedSeconds, double outgoingMultiplier) {
        return damageForCharge(clampedSeconds) * outgoingMultiplier;
    }
}
