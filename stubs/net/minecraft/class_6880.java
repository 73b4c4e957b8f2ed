// Stand-in for Minecraft 1.21.1 net.minecraft.registry.entry.RegistryEntry (intermediary class_6880).
package net.minecraft;

public interface class_6880<T> {
    /** value() */
    T comp_349();

    /** matchesKey: a direct entry has no key. */
    default boolean method_40225(class_5321<T> key) {
        return false;
    }

    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }

    /** Reference: an entry with its registry key. */
    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public boolean method_40225(class_5321<T> key) {
            return this.key.equals(key);
        }
    }
}
