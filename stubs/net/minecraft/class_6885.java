// Stand-in for Minecraft 1.21.1 net.minecraft.registry.entry.RegistryEntryList (intermediary class_6885).
package net.minecraft;

import java.util.List;

public interface class_6885<T> {
    /** Stand-in: whether some entry holds this value. */
    boolean contains(T value);

    @SafeVarargs
    static <T> class_6886<T> method_40246(class_6880<T>... entries) {
        return new class_6886<>(List.of(entries));
    }

    record class_6886<T>(List<class_6880<T>> entries) implements class_6885<T> {
        /**
         * The real list's contains takes an entry, not a value.
         */
        public boolean contains(T value) {
            return entries.stream().anyMatch(e -> e.comp_349() == value);
        }
    }
}
