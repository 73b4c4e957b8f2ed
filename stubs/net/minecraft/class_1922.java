// Stand-in for Minecraft 1.21.1 net.minecraft.world.BlockView (intermediary class_1922).
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    /** Walks the blocks from start to end; the first solid one is hit on its entry face. */
    default class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.method_17750(), b = ctx.method_17747();
        double[] p = {a.field_1352, a.field_1351, a.field_1350};
        double[] d = {b.field_1352 - p[0], b.field_1351 - p[1], b.field_1350 - p[2]};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(p[i]);
            step[i] = (int) Math.signum(d[i]);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? cell[i] + 1 - p[i] : p[i] - cell[i]) * delta[i];
        }
        for (double t = 0; t <= 1; ) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            class_2680 state = method_8320(pos);
            // Any solid block counts as a full cube and the hit has no face, where Minecraft tests
            // the shape the context chooses.
            if (state.method_51367()) {
                return new class_3965(class_239.class_240.field_1332, a.method_35590(b, t), pos);
            }
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[i];
            next[i] += delta[i];
            cell[i] += step[i];
        }
        return new class_3965(class_239.class_240.field_1333, b, class_2338.method_49638(b));
    }
}
