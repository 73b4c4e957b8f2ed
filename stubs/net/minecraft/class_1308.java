// Stand-in for Minecraft 1.21.1 net.minecraft.entity.mob.MobEntity (intermediary class_1308).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected int field_6194;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        // Runs unconditionally; Minecraft calls it only in a server world.
        method_5959();
    }

    protected void method_5959() {}

    public void method_5971() {}

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().method_26868(class_5134.field_23716, 20)
                .method_26868(class_5134.field_23717, 16).method_26868(class_5134.field_23719, 0.7);
    }
}
