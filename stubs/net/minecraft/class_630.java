// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ModelPart (intermediary class_630); cuboids are {x, y, z, sizeX, sizeY, sizeZ}.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * method_22699 sends only the eight corner positions of each cuboid, not textured faces with
 * light, overlay and colour, and has no check for hidden parts.
 */
public final class class_630 {
    public float field_3657, field_3656, field_3655, field_3654, field_3675, field_3674;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        matrices.method_22903();
        matrices.method_46416(field_3657 / 16F, field_3656 / 16F, field_3655 / 16F);
        matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        Matrix4f m = matrices.method_23760().method_23761();
        for (float[] c : cuboids) {
            for (int i = 0; i < 8; i++) {
                vertices.method_22918(m, (c[0] + (i & 1) * c[3]) / 16F, (c[1] + (i >> 1 & 1) * c[4]) / 16F, (c[2] + (i >> 2) * c[5]) / 16F);
            }
        }
        for (class_630 child : children.values()) {
            child.method_22699(matrices, vertices, light, overlay, color);
        }
        matrices.method_22909();
    }
}
