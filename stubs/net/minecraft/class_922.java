// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.LivingEntityRenderer (intermediary class_922).
package net.minecraft;

/**
 * Rendering poses the model with zero limb swing and head yaw, ignores shadowRadius, and skips
 * Minecraft's body rotation, scaling and feature layers.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected M field_4737;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        field_4737 = model;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 provider, int light) {
        method_4054(entity, yaw, tickDelta, matrices, provider, light);
    }

    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 provider, int light) {
        field_4737.method_2819(entity, 0, 0, entity.field_6012 + tickDelta, 0, entity.method_36455());
        field_4737.method_2828(matrices, provider.getBuffer(class_1921.method_23576(method_3931(entity))), light, class_4608.field_21444, -1);
    }
}
