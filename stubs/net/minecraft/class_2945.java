// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.DataTracker (intermediary class_2945).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live in a plain map, so unlike Minecraft, setting one never marks it dirty or notifies
 * the entity, and neither the builder nor id registration rejects duplicate, missing or too-high
 * ids.
 */
public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) { this.values = values; }

    /** Ids continue after the last id of the nearest registering superclass, as in MC. */
    public static <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        int id = 0;
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_ID.put(entityClass, id);
        return new class_2940<>(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) { return (T) values.get(data.comp_2327()); }

    public <T> void method_12778(class_2940<T> data, T value) { values.put(data.comp_2327(), value); }

    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public class_9222(class_1297 entity) {}

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data.comp_2327(), value);
            return this;
        }

        public class_2945 method_56911() { return new class_2945(values); }
    }
}
