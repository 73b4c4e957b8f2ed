// Stand-in for Minecraft 1.21.1 net.minecraft.registry.entry.RegistryEntry (intermediary class_6880).
package net.minecraft;

public interface class_6880<T> {
    /** value() */
    T comp_349();

    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }
}
