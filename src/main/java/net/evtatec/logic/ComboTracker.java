package net.evtatec.logic;

/** Authoritative 3-hit combo state. */
public final class ComboTracker {
    public static final int[] DAMAGES = {8, 8, 16};
    /** Gap (in ticks, 20/sec) since the last landed hit after which the combo resets. */
    public static final int RESET_GAP_TICKS = 20;

    private int nextIndex = 0;
    private int ticksSinceHit = Integer.MAX_VALUE;

    public void onHit() {
        nextIndex = (nextIndex + 1) % DAMAGES.length;
        ticksSinceHit = 0;
    }

    /** Call once per server tick. */
    public void tick() {
        if (ticksSinceHit < Integer.MAX_VALUE) {
            ticksSinceHit++;
        }
        if (ticksSinceHit > RESET_GAP_TICKS) {
            nextIndex = 0;
            ticksSinceHit = Integer.MAX_VALUE;
        }
    }

    public int nextDamage() {
        return DAMAGES[nextIndex];
    }

    public boolean nextIsFinisher() {
        return nextIndex == DAMAGES.length - 1;
    }

    public void reset() {
        nextIndex = 0;
        ticksSinceHit = Integer.MAX_VALUE;
    }
}
