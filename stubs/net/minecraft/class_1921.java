// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderLayer (intermediary class_1921).
package net.minecraft;

/**
 * Only a name, shown by toString; no shader, vertex format or draw state.
 */
public class class_1921 {
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_1921 method_23576(class_2960 texture) {
        return new class_1921("entity_cutout " + texture);
    }

    public static class_1921 method_42600(class_2960 texture) {
        return new class_1921("entity_translucent_emissive " + texture);
    }

    public static class_1921 method_23594() {
        return new class_1921("lines");
    }

    @Override
    public String toString() {
        return name;
    }
}
