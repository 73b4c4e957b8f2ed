// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.DefaultAttributeContainer (intermediary class_5132).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Only base values are kept, as doubles, and the preset player entry holds just three attributes,
 * where Minecraft gives players many more.
 */
public class class_5132 {
    /** Stand-in for DefaultAttributeRegistry: base values per entity type (players preset). */
    public static final Map<class_1299<?>, class_5132> DEFAULT_ATTRIBUTES = new HashMap<>(Map.of(class_1299.field_6097,
            new class_5133().method_26868(class_5134.field_23716, 20).method_26868(class_5134.field_23719, 0.1)
                    .method_26868(class_5134.field_23721, 1).method_26866()));
    final Map<class_6880<class_1320>, Double> field_23713;

    private class_5132(Map<class_6880<class_1320>, Double> bases) { field_23713 = bases; }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> bases = new HashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        public class_5132 method_26866() { return new class_5132(bases); }
    }
}
