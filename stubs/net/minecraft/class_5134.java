// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributes (intermediary class_5134).
package net.minecraft;

public class class_5134 {
    /**
     * Direct entries with no registry key, unlike Minecraft's references, so key matching fails.
     */
    public static final class_6880<class_1320> field_23716 = class_6880.method_40223(new class_1320(20));
    public static final class_6880<class_1320> field_23717 = class_6880.method_40223(new class_1320(32));
    public static final class_6880<class_1320> field_23718 = class_6880.method_40223(new class_1320(0));
    public static final class_6880<class_1320> field_23719 = class_6880.method_40223(new class_1320(0.7));
    public static final class_6880<class_1320> field_23720 = class_6880.method_40223(new class_1320(0.4));
    public static final class_6880<class_1320> field_23721 = class_6880.method_40223(new class_1320(2));
}
