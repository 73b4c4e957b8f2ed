// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.BlockPos (intermediary class_2338).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10069(int x, int y, int z) {
        return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z);
    }

    public class_2338 method_10062() {
        return this;
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_2374 p) {
        return method_49637(p.method_10216(), p.method_10214(), p.method_10215());
    }

    /** Every position of the box spanned by a and b, inclusive, x fastest. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        // Builds a full list of new immutable positions, where Minecraft's iterate lazily yields
        // one reused mutable position.
        List<class_2338> out = new ArrayList<>();
        for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
                    out.add(new class_2338(x, y, z));
        return out;
    }
}
