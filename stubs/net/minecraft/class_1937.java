// Stand-in for Minecraft 1.21.1 net.minecraft.world.World (intermediary class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    private final class_5321<class_1937> key;
    final List<class_1297> entities = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();

    protected class_1937(class_5321<class_1937> key) { this.key = key; }

    /**
     * Always false here, unlike the game's World, which answers whether it is a client world.
     */
    public boolean method_8608() { return false; }

    public class_5321<class_1937> method_27983() { return key; }

    /** Stand-in for iterateEntities: every entity of this world (client worlds override it). */
    public Iterable<class_1297> method_27909() { return entities; }

    /** Stand-in: takes the entity out of this world's list. */
    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    protected <T> List<T> entitiesOf(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : method_27909()) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }

    public List<? extends class_1657> method_18456() { return entitiesOf(class_1657.class); }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = entitiesOf(type);
        out.removeIf(e -> e.method_31481() || !e.method_5829().method_994(box));
        return out;
    }

    /**
     * A negative maxDistance finds no player here, while the game treats it as unlimited range.
     */
    public class_1657 method_8604(double x, double y, double z, double maxDistance, Predicate<class_1297> predicate) {
        class_1657 best = null;
        double bestDistance = maxDistance;
        for (class_1657 p : method_18456()) {
            double d = p.method_19538().method_1022(new class_243(x, y, z));
            if (d < bestDistance && predicate.test(p)) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) { return false; }

    /**
     * The drop flag is ignored and no items fall, unlike the game; unless a subclass overrides
     * method_8652, this returns false.
     */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return !method_8320(pos).method_26215() && method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}

    public class_8109 method_48963() { return damageSources; }
}
