// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.Camera (intermediary class_4184); first-person only.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 field_18712 = new class_243(0, 0, 0);
    private float field_18718;
    private float field_18717;
    private final Quaternionf field_21518 = new Quaternionf();

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        // Ignores the third-person and inverse flags and skips yaw interpolation, unlike
        // Minecraft's camera.
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        method_19322(focusedEntity.method_5836(tickDelta));
    }

    public class_243 method_19326() {
        return field_18712;
    }

    public void method_19322(class_243 pos) {
        field_18712 = pos;
    }

    public void method_19325(float yaw, float pitch) {
        field_18717 = pitch;
        field_18718 = yaw;
        field_21518.rotationYXZ((float) Math.PI - yaw * ((float) Math.PI / 180F), -pitch * ((float) Math.PI / 180F), 0F);
    }

    public Quaternionf method_23767() {
        return field_21518;
    }

    public float method_19330() {
        return field_18718;
    }

    public float method_19329() {
        return field_18717;
    }
}
