/*
 * Keeps each tunable value as a private field whose initializer is its default, so a JSON file
 * that omits a key keeps that default, and exposes each through a read-only getter. The difficulty
 * scales the boss's configured max health here, while its speed factor is only handed out through
 * speedMultiplier().
 */
package net.evtatec.config;

/**
 * Tunable values of the encounter, read from {@code config/evtatec.json} by Gson.
 */
public final class DbzConfig {

    /** Boss difficulty: scales Frieza's movement speed and max health. */
    public enum Difficulty {
        /**
         * Pairs are (speed, health): HARD moves at 1.25x with 1.5x max health, EASY at 0.8x with
         * 0.75x.
         */
        EASY(0.8, 0.75), NORMAL(1.0, 1.0), HARD(1.25, 1.5);

        private final double speed;
        private final double health;

        Difficulty(double speed, double health) {
            this.speed = speed;
            this.health = health;
        }

        public double speedMultiplier() { return speed; }
    }

    private Difficulty difficulty = Difficulty.NORMAL;
    private double playerHealth = 100.0;
    /**
     * 11 is the base size: ModEntities divides this by 11 to scale Frieza's hitbox, so 22 doubles
     * it.
     */
    private float bossScale = 11.0f;
    private double bossMaxHealth = 2000.0;
    private double bossDamageMultiplier = 1.0;
    private double kiRegenPerSecond = 20.0;
    private double flightCostPerSecond = 3.0;
    private double boostCostPerSecond = 8.0;
    private double dashKiCost = 10.0;
    private double dashCooldownSeconds = 1.2;
    private int dashInvulnerabilityTicks = 8;
    private double kiBlastCost = 8.0;
    private double kiBlastDamage = 20.0;
    private int kiBlastCooldownTicks = 6;
    private int meleeCooldownTicks = 9;
    private double ssjMinKi = 50.0;
    private double ssjCostKi = 20.0;
    private double ssjDrainPerSecond = 2.0;
    private int ssjUnlockSeconds = 90;
    private int maxDestructionRadius = 6;
    private int maxBlockUpdatesPerTick = 64;
    private long arenaSeed = 20240917L;

    // An unknown difficulty name in the file reads as null
    public Difficulty getDifficulty() { return difficulty == null ? Difficulty.NORMAL : difficulty; }
    /**
     * With the defaults, NORMAL gives 2000 * 1.0 = 2000 and HARD gives 2000 * 1.5 = 3000; this is
     * the only use of the health factor in this class.
     */
    public double effectiveBossMaxHealth() { return bossMaxHealth * getDifficulty().health; }
    public double playerHealth() { return playerHealth; }
    public float bossScale() { return bossScale; }
    public double bossDamageMultiplier() { return bossDamageMultiplier; }
    public double kiRegenPerSecond() { return kiRegenPerSecond; }
    public double flightCostPerSecond() { return flightCostPerSecond; }
    public double boostCostPerSecond() { return boostCostPerSecond; }
    public double dashKiCost() { return dashKiCost; }
    public double dashCooldownSeconds() { return dashCooldownSeconds; }
    public int dashInvulnerabilityTicks() { return dashInvulnerabilityTicks; }
    public double kiBlastCost() { return kiBlastCost; }
    public double kiBlastDamage() { return kiBlastDamage; }
    public int kiBlastCooldownTicks() { return kiBlastCooldownTicks; }
    public int meleeCooldownTicks() { return meleeCooldownTicks; }
    public double ssjMinKi() { return ssjMinKi; }
    public double ssjCostKi() { return ssjCostKi; }
    public double ssjDrainPerSecond() { return ssjDrainPerSecond; }
    public int ssjUnlockSeconds() { return ssjUnlockSeconds; }
    public int maxDestructionRadius() { return maxDestructionRadius; }
    public int maxBlockUpdatesPerTick() { return maxBlockUpdatesPerTick; }
    public long arenaSeed() { return arenaSeed; }
}
