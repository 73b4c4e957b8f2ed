package net.evtatec.logic;

/**
 * Boss phase progression and Super Saiyan unlock gating. Pure logic; the
 * caller reports boss HP and advances the combat clock.
 */
public final class PhaseController {
    /** Boss fight phase. {@link #fromFraction} is the HP fraction where the phase begins. */
    public enum Phase {
        ONE(1.0, 0.70),
        TWO(0.70, 0.35),
        THREE(0.35, 0.0);

        private final double fromFraction;
        private final double toFraction;

        Phase(double fromFraction, double toFraction) {
            this.fromFraction = fromFraction;
            this.toFraction = toFraction;
        }

        public double fromFraction() {
            return fromFraction;
        }

        public double toFraction() {
            return toFraction;
        }
    }

    private Phase phase = Phase.ONE;
    private boolean ssjUnlocked = false;
    private int combatTicks = 0;

    /** Advances the combat clock by one tick. */
    public void tickCombat() {
        combatTicks++;
    }

    public int combatSeconds() {
        // Truncates, so 39 ticks reads as 1 second.
        return combatTicks / 20;
    }

    public Phase getPhase() {
        return phase;
    }

    /** @return true while within the Super Saiyan time window ([0, ssjUnlockSeconds) sec) */
    public boolean withinSsjTimeWindow(int ssjUnlockSeconds) {
        // Widening to long keeps large second counts from overflowing int; at 20 ticks per second,
        // 30 seconds is 600 ticks.
        return combatTicks < (long) ssjUnlockSeconds * 20L;
    }

    /**
     * Updates the phase from the boss's HP and returns the newly reached phase
     * if (and only if) it advanced past the previous phase.
     *
     * @param bossHealth    current boss HP
     * @param bossMaxHealth boss max HP
     * @return the new phase if it advanced past the previous phase, else null
     */
    public Phase update(double bossHealth, double bossMaxHealth) {
        // A zero or negative max HP leaves the phase unchanged instead of dividing by it.
        if (bossMaxHealth <= 0) {
            return null;
        }
        double fraction = bossHealth / bossMaxHealth;
        Phase target;
        // The lowest phase is tested first and bounds are inclusive: exactly 0.70 gives TWO and
        // 0.35 gives THREE. A drop from 0.80 to 0.30 jumps straight to THREE, and TWO is never
        // returned.
        if (fraction <= Phase.THREE.fromFraction()) {
            target = Phase.THREE;
        } else if (fraction <= Phase.TWO.fromFraction()) {
            target = Phase.TWO;
        } else {
            target = Phase.ONE;
        }
        // Only forward moves are applied, so a boss that heals back above a threshold keeps its
        // later phase and nothing is returned.
        if (target.ordinal() > phase.ordinal()) {
            phase = target;
            return target;
        }
        return null;
    }

    /**
     * Attempts to unlock Super Saiyan if not yet unlocked and either gate is met:
     * the boss is at or below 70% HP, or the combat time has reached
     * {@code ssjUnlockSeconds}. Calling this before a gate trips has no effect.
     *
     * @param bossHealth       current boss HP
     * @param bossMaxHealth    boss max HP
     * @param ssjUnlockSeconds combat time in seconds after which the time gate opens
     * @return true exactly once, when SSJ transitions from locked to unlocked;
     *         false if already unlocked or no gate has been met yet
     */
    public boolean tryUnlockSuperSaiyan(double bossHealth, double bossMaxHealth, int ssjUnlockSeconds) {
        if (ssjUnlocked) {
            return false;
        }
        // With zero or negative max HP only the time gate can unlock.
        boolean healthGate = bossMaxHealth > 0 && (bossHealth / bossMaxHealth) <= 0.70;
        boolean timeGate = combatTicks >= (long) ssjUnlockSeconds * 20L;
        if (healthGate || timeGate) {
            ssjUnlocked = true;
            return true;
        }
        return false;
    }

    public boolean isSuperSaiyanUnlocked() {
        return ssjUnlocked;
    }

    /** Resets phase and clock; SSJ lock resets too. */
    public void reset() {
        phase = Phase.ONE;
        ssjUnlocked = false;
        combatTicks = 0;
    }
}
