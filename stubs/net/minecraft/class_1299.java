// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityType (intermediary class_1299).
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = new class_1299<>(0.6f, 1.8f);
    private final float width, height;

    private class_1299(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float method_17685() { return width; }

    public float method_17686() { return height; }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private float width = 0.6f, height = 1.8f;

        /**
         * The factory and spawn group are dropped, so built types cannot create entities as
         * Minecraft's do.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>();
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1299<T> method_5905(String id) { return new class_1299<>(width, height); }
    }
}
