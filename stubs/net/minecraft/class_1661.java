// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerInventory (intermediary class_1661).
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public int field_7545;
    /**
     * Only the 36 main slots; no armor or offhand.
     */
    private final class_1799[] main = new class_1799[36];

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    public class_1799 method_5438(int slot) { return main[slot]; }

    public void method_5447(int slot, class_1799 stack) { main[slot] = stack; }

    public class_1799 method_7391() { return main[field_7545]; }
}
