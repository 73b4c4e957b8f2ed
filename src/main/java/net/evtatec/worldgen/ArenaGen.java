package net.evtatec.worldgen;

import net.evtatec.registry.ModBlocks;
import net.minecraft.class_2246;
import net.minecraft.class_2680;

/**
 * Deterministic Namek arena terrain. Bedrock, stone and dirt up to the grass surface at y=66, water beyond
 * the arena, and destructible rock pillars and Namekian trees placed by a seeded hash, one at most per
 * 16x16 cell, kept away from the spawn, the path to the trigger circle and Frieza's spot.
 */
public final class ArenaGen {
    public static final int SURFACE_Y = 66;
    /** Nothing is placed above this height. */
    public static final int MAX_Y = SURFACE_Y + 12;

    private static final class_2680 AIR = class_2246.field_10124.method_9564();
    private final long seed;

    public ArenaGen(long seed) {
        this.seed = seed;
    }

    public class_2680 blockAt(int x, int y, int z) {
        if (y <= -64) return class_2246.field_9987.method_9564();
        if (y < SURFACE_Y - 3) return class_2246.field_10340.method_9564();
        if (y < SURFACE_Y) return class_2246.field_10566.method_9564();
        if (y == SURFACE_Y) {
            return x * x + z * z > 120 * 120 ? class_2246.field_10382.method_9564() : class_2246.field_10219.method_9564();
        }
        return y > MAX_Y ? AIR : feature(x, y, z);
    }

    private class_2680 feature(int x, int y, int z) {
        int cx = Math.floorDiv(x, 16);
        int cz = Math.floorDiv(z, 16);
        long h = hash(cx, cz);
        int kind = (int) (h & 3); // 0, 1: open ground; 2: rock pillar; 3: tree
        int fx = cx * 16 + 4 + (int) ((h >>> 8) & 7);
        int fz = cz * 16 + 4 + (int) ((h >>> 16) & 7);
        if (kind < 2 || !clear(fx, fz)) return AIR;
        int dx = x - fx;
        int dz = z - fz;
        int top = SURFACE_Y + 5 + (int) ((h >>> 24) & 3);
        if (kind == 2) {
            if (Math.abs(dx) > 1 || Math.abs(dz) > 1 || y > top) return AIR;
            return (y == top ? class_2246.field_10065 : class_2246.field_27114).method_9564();
        }
        if (dx == 0 && dz == 0 && y < top) return class_2246.field_10416.method_9564();
        int dy = y - top;
        return dy >= 0 && dx * dx + dy * dy + dz * dz <= 4 ? ModBlocks.NAMEK_LEAVES.method_9564() : AIR;
    }

    // Spawn (-64, 0), the walk to the circle (-50, 0) and Frieza at (0, 20) stay open; the sea too
    private static boolean clear(int x, int z) {
        boolean path = x > -80 && x < -36 && Math.abs(z) < 10;
        boolean boss = x * x + (z - 20) * (z - 20) < 18 * 18;
        return !path && !boss && x * x + z * z < 110 * 110;
    }

    private long hash(int cx, int cz) {
        long h = seed ^ cx * 0x9E3779B97F4A7C15L ^ cz * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        return h ^ (h >>> 33);
    }
}
