// Stand-in for Minecraft 1.21.1 net.minecraft.block.Blocks (intermediary class_2246).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_9987 = register("bedrock");
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_10219 = register("grass_block");
    public static final class_2248 field_10566 = register("dirt");
    public static final class_2248 field_10382 = register("water");
    public static final class_2248 field_27114 = register("calcite");
    public static final class_2248 field_10065 = register("mossy_stone_bricks");
    public static final class_2248 field_10416 = register("cracked_stone_bricks");

    /**
     * All are plain blocks with default settings here; the game's water is a fluid block.
     */
    private static class_2248 register(String id) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id),
                new class_2248(class_4970.class_2251.method_9637()));
    }
}
