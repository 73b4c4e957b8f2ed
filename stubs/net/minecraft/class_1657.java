// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerEntity (intermediary class_1657).
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();

    /** Stand-in ctor. */
    protected class_1657(class_1937 world, UUID uuid) {
        super(class_1299.field_6097, world);
        this.uuid = uuid;
    }

    public class_1661 method_31548() { return inventory; }

    public class_1702 method_7344() { return hungerManager; }

    /** Adds 0.005 exhaustion a tick, standing in for sprint and jump costs. */
    @Override
    public void method_5773() {
        super.method_5773();
        hungerManager.method_7583(0.005f);
        hungerManager.method_7588(this);
    }
}
