package net.evtatec.logic;

/**
 * Limits terrain destruction: a radius cap, a per-tick block-update budget,
 * and a total debris budget. Pure counter logic; the caller resets the
 * per-tick count each tick.
 */
public final class DestructionBudget {
    private final int maxRadius;
    private final int maxDebrisTotal;
    private final int maxUpdatesPerTick;

    private int updatesThisTick;
    private int debrisRemaining;

    /**
     * @param maxRadius           max blast radius in blocks
     * @param maxDebrisTotal      total debris allowed until the next full reset
     * @param maxUpdatesPerTick   block updates allowed per tick
     */
    public DestructionBudget(int maxRadius, int maxDebrisTotal, int maxUpdatesPerTick) {
        this.maxRadius = maxRadius;
        this.maxDebrisTotal = maxDebrisTotal;
        this.maxUpdatesPerTick = maxUpdatesPerTick;
        this.debrisRemaining = maxDebrisTotal;
    }

    /** @return true if a block at the given offset from the blast center is inside the radius cap */
    public boolean withinRadius(double dx, double dy, double dz) {
        return dx * dx + dy * dy + dz * dz <= (double) maxRadius * maxRadius;
    }

    /** @return true and consumes one update slot if the per-tick budget allows another block update */
    public boolean tryConsumeUpdate() {
        if (updatesThisTick >= maxUpdatesPerTick) {
            return false;
        }
        updatesThisTick++;
        return true;
    }

    /** @return true and consumes one debris slot if the total debris budget allows another one */
    public boolean tryConsumeDebris() {
        if (debrisRemaining <= 0) {
            return false;
        }
        debrisRemaining--;
        return true;
    }

    /** Resets the per-tick update counter. */
    public void newTick() {
        updatesThisTick = 0;
    }

    /** Full reset of both counters. */
    public void reset() {
        updatesThisTick = 0;
        debrisRemaining = maxDebrisTotal;
    }

    public int updatesThisTick() {
        return updatesThisTick;
    }

    public int debrisRemaining() {
        return debrisRemaining;
    }

    public int maxRadius() {
        return maxRadius;
    }
}
