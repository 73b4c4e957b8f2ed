// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310).
package net.minecraft;

/**
 * Screens are initialised at a fixed 320 by 240 rather than the window's scaled size, and the old
 * screen is not removed.
 */
public class class_310 extends class_1255 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public class_1297 field_1692;
    public class_437 field_1755;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 320, 240);
        }
    }
}
