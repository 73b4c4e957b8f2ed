// Stand-in for Minecraft 1.21.1 net.minecraft.world.gen.chunk.VerticalBlockSample (intermediary class_4966).
package net.minecraft;

public final class class_4966 {
    /**
     * No accessors here, unlike Minecraft's sample.
     */
    private final int startY;
    private final class_2680[] states;

    public class_4966(int startY, class_2680[] states) {
        this.startY = startY;
        this.states = states;
    }
}
