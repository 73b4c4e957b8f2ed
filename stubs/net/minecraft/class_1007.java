// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.PlayerEntityRenderer (intermediary class_1007).
package net.minecraft;

import java.util.List;
import java.util.Map;

/**
 * One unposed model part and a fixed Steve texture, not Minecraft's full player model and each
 * player's skin.
 */
public class class_1007 extends class_922<class_742, class_583<class_742>> {
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_583<>() {
            private final class_630 body = new class_630(List.of(new float[] {-4, 0, -2, 8, 32, 4}), Map.of());

            @Override
            public void method_2819(class_742 entity, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
            }

            @Override
            public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
                body.method_22699(matrices, vertices, light, overlay, color);
            }
        }, 0.5F);
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return method_4216(player);
    }

    public class_2960 method_4216(class_742 player) {
        return class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
    }
}
