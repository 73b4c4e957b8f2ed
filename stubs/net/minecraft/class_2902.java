// Stand-in for Minecraft 1.21.1 net.minecraft.world.Heightmap (intermediary class_2902).
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    public enum class_2903 {
        /**
         * No heightmap types are defined here, unlike Minecraft's WORLD_SURFACE and others.
         */
        ;

        private final Predicate<class_2680> blockPredicate;

        class_2903(Predicate<class_2680> blockPredicate) {
            this.blockPredicate = blockPredicate;
        }

        public Predicate<class_2680> method_16402() {
            return blockPredicate;
        }
    }
}
