// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.GameRenderer (intermediary class_757).
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }
}
