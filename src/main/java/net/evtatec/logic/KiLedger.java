package net.evtatec.logic;

/**
 * Ki energy pool. Pure logic: only operates on abstract ki amounts. Spending
 * more than the current amount is refused; regeneration never exceeds the
 * pool capacity.
 */
public final class KiLedger {
    private double ki;
    private final double capacity;

    /** Creates a full ledger with the given capacity. */
    public KiLedger(double capacity) {
        this.capacity = capacity;
        this.ki = capacity;
    }

    public double get() {
        return ki;
    }

    public double getCapacity() {
        return capacity;
    }

    /** @return true if {@code amount} ki can be spent without exceeding the current amount */
    public boolean canSpend(double amount) {
        return ki >= amount - 1e-9;
    }

    /**
     * Spends {@code amount} ki if affordable, decrementing the pool.
     * Refuses (returns false, leaving the pool unchanged) otherwise.
     *
     * @return true if the spend was applied
     */
    public boolean spend(double amount) {
        if (!canSpend(amount)) {
            return false;
        }
        ki = Math.max(0.0, ki - amount);
        return true;
    }

    /** Adds {@code amount} ki, clamped to [0, capacity]. */
    public void regen(double amount) {
        ki = Math.min(capacity, Math.max(0.0, ki + amount));
    }

    /** Drains {@code perSecond} ki/sec for {@code ticks} ticks (20 ticks/sec). */
    public void drainPerSecond(double perSecond, int ticks) {
        regen(-perSecond * ticks / 20.0);
    }

    /** @return true once the pool reaches 0 ki */
    public boolean isEmpty() {
        return ki <= 1e-9;
    }

    /** Restores the pool to full capacity. */
    public void reset() {
        ki = capacity;
    }

    /** Fraction of ki remaining, 0..1. */
    public double fraction() {
        return capacity <= 0 ? 0.0 : Math.min(1.0, ki / capacity);
    }
}
