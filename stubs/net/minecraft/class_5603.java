// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ModelTransform (intermediary class_5603); pivot only.
package net.minecraft;

public final class class_5603 {
    public static final class_5603 field_27701 = method_32090(0, 0, 0);
    public final float field_27702, field_27703, field_27704;

    private class_5603(float pivotX, float pivotY, float pivotZ) {
        field_27702 = pivotX;
        field_27703 = pivotY;
        field_27704 = pivotZ;
    }

    public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) {
        return new class_5603(pivotX, pivotY, pivotZ);
    }
}
