// Stand-in for Minecraft 1.21.1 net.minecraft.world.chunk.Chunk (intermediary class_2791): 16x16 columns, y -64..319.
package net.minecraft;

public class class_2791 {
    private final class_1923 pos;
    /**
     * Every state sits in one flat array, with no sections or palettes, unlike Minecraft, whose
     * chunks keep paletted sections.
     */
    private final class_2680[] states = new class_2680[16 * 16 * 384];

    public class_2791(class_1923 pos) {
        this.pos = pos;
    }

    public class_1923 method_12004() {
        return pos;
    }

    private static int index(class_2338 p) {
        int y = p.method_10264() + 64;
        return y < 0 || y >= 384 ? -1 : (y * 16 + (p.method_10260() & 15)) * 16 + (p.method_10263() & 15);
    }

    /** Returns the previous state; null (nothing stored) outside the height range. */
    public class_2680 method_12010(class_2338 p, class_2680 state, boolean moved) {
        int i = index(p);
        if (i < 0) return null;
        class_2680 old = method_8320(p);
        states[i] = state;
        return old;
    }

    public class_2680 method_8320(class_2338 p) {
        int i = index(p);
        class_2680 s = i < 0 ? null : states[i];
        return s == null ? class_2246.field_10124.method_9564() : s;
    }
}
