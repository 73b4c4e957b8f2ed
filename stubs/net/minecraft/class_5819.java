// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.random.Random (intermediary class_5819).
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    /** Stand-in: the java.util.Random behind this one. */
    Random rng();

    static class_5819 method_43047() {
        Random r = new Random();
        return () -> r;
    }

    default float method_43057() {
        return rng().nextFloat();
    }

    default double method_43058() {
        return rng().nextDouble();
    }

    default double method_43059() {
        return rng().nextGaussian();
    }
}
