// Stand-in for Minecraft 1.21.1 net.minecraft.entity.Entity (intermediary class_1297).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId;
    protected final class_5819 field_5974 = class_5819.method_43047();
    public boolean field_5985;
    protected final class_2945 field_6011;
    public int field_6012;
    public boolean field_6037;
    /**
     * Ids start at 0 here; Minecraft counts from 1 with an atomic counter.
     */
    private final int id = nextId++;
    UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean removed, noGravity, onGround;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        field_6011 = builder.method_56911();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);

    public int method_5628() { return id; }

    public UUID method_5667() { return uuid; }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    /** Stand-in setter used by teleport. */
    public void method_51502(class_1937 world) { this.world = world; }

    public class_243 method_19538() { return pos; }

    public double method_23317() { return pos.field_1352; }

    public double method_23318() { return pos.field_1351; }

    public double method_23321() { return pos.field_1350; }

    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }

    public void method_33574(class_243 pos) { this.pos = pos; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_2338 method_24515() { return class_2338.method_49638(pos); }

    public float method_36454() { return yaw; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public float method_36455() { return pitch; }

    public void method_5847(float headYaw) {}

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }

    public float method_17682() { return type.method_17686(); }

    /**
     * Rebuilt on each call from the type's size, ignoring pose, unlike Minecraft's stored box.
     */
    public class_238 method_5829() {
        double w = type.method_17685() / 2.0;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w,
                pos.field_1352 + w, pos.field_1351 + type.method_17686(), pos.field_1350 + w);
    }

    public class_243 method_33571() {
        // Players always get 1.62, without Minecraft's pose-dependent eye heights such as
        // sneaking.
        return pos.method_1031(0, this instanceof class_1657 ? 1.62 : 0.85 * method_17682(), 0);
    }

    /**
     * tickDelta is ignored; Minecraft interpolates from the previous position.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }

    public class_243 method_5720() { return method_5631(pitch, yaw); }

    public final class_243 method_5631(float pitch, float yaw) {
        float f = pitch * 0.017453292F, g = -yaw * 0.017453292F;
        float j = (float) Math.cos(f);
        return new class_243(Math.sin(g) * j, -Math.sin(f), Math.cos(g) * j);
    }

    public void method_31472() { removed = true; }

    public boolean method_31481() { return removed; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public boolean method_5740() { return noGravity; }

    public boolean method_24828() { return onGround; }

    /**
     * Checks only the block at the feet, not the fluid across the bounding box as Minecraft does.
     */
    public boolean method_5799() { return world.method_8320(method_24515()).method_27852(class_2246.field_10382); }

    public boolean method_7325() { return false; }

    /** Moves by the offset, clipped per axis (y, x, z) against solid blocks; a blocked axis stops the velocity. */
    public void method_5784(class_1313 type, class_243 move) {
        // No step-up or entity collisions, and x is always clipped before z, where Minecraft
        // orders x and z by the larger move.
        double[] d = {move.field_1352, move.field_1351, move.field_1350};
        class_238 b = method_5829();
        double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
        boolean[] hit = new boolean[3];
        for (int a : new int[] {1, 0, 2}) {
            double v = d[a];
            if (v == 0) continue;
            int[] f = new int[3], t = new int[3];
            for (int i = 0; i < 3; i++) {
                f[i] = (int) Math.floor(lo[i] + (i == a ? Math.min(v, 0) : 0));
                t[i] = (int) Math.ceil(hi[i] + (i == a ? Math.max(v, 0) : 0)) - 1;
            }
            for (int x = f[0]; x <= t[0]; x++)
                for (int y = f[1]; y <= t[1]; y++)
                    for (int z = f[2]; z <= t[2]; z++) {
                        if (!world.method_8320(new class_2338(x, y, z)).method_51367()) continue;
                        int p = a == 0 ? x : a == 1 ? y : z;
                        if (v > 0 && p >= hi[a] - 1e-7) v = Math.min(v, Math.max(0, p - hi[a]));
                        else if (v < 0 && p + 1 <= lo[a] + 1e-7) v = Math.max(v, Math.min(0, p + 1 - lo[a]));
                    }
            hit[a] = v != d[a];
            lo[a] += v;
            hi[a] += v;
            d[a] = v;
        }
        pos = pos.method_1031(d[0], d[1], d[2]);
        onGround = hit[1] && move.field_1351 < 0;
        velocity = new class_243(hit[0] ? 0 : velocity.field_1352, hit[1] ? 0 : velocity.field_1351, hit[2] ? 0 : velocity.field_1350);
    }

    /**
     * Empty, unlike Minecraft's Entity.tick, which runs baseTick.
     */
    public void method_5773() {}

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public void method_5783(class_3414 sound, float volume, float pitch) {}

    public class_8109 method_48923() { return world.method_48963(); }

    public class_5819 method_59922() { return field_5974; }
}
