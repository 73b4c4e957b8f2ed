// Stand-in for Minecraft 1.21.1 net.minecraft.block.BlockState (intermediary class_2680): one per block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** Solid for movement and ray casts: anything but air and water. */
    public boolean method_51367() {
        return !method_26215() && block != class_2246.field_10382;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
