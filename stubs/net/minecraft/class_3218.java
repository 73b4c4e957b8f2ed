// Stand-in for Minecraft 1.21.1 net.minecraft.server.world.ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class class_3218 extends class_1937 {
    private final class_2794 generator;
    private final Map<class_1923, class_2791> chunks = new HashMap<>();

    public class_3218(class_5321<class_1937> key, class_2794 generator) {
        super(key);
        this.generator = generator;
    }

    /** The chunk holding pos, generated on first access. */
    private class_2791 chunk(class_2338 pos) {
        return chunks.computeIfAbsent(new class_1923(pos.method_10263() >> 4, pos.method_10260() >> 4),
                p -> generator.method_12088(null, null, null, new class_2791(p)).join());
    }

    /** getBiome: the generator's biome source at pos in biome coordinates. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return generator.method_12098().method_38109(pos.method_10263() >> 2, pos.method_10264() >> 2,
                pos.method_10260() >> 2, null);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) { return chunk(pos).method_8320(pos); }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return chunk(pos).method_12010(pos, state, false) != null;
    }

    public void method_18765(BooleanSupplier shouldKeepTicking) {
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e.method_31481()) continue;
            e.field_6012++;
            e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    /** Stand-in: the host draws no particles; returns how many players the packet would go to. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double deltaX, double deltaY, double deltaZ, double speed) {
        // Counts every player; Minecraft counts only those near enough to receive it.
        return method_18456().size();
    }

    @Override
    public List<class_3222> method_18456() { return entitiesOf(class_3222.class); }
}
