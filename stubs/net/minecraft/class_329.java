// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.InGameHud (intermediary class_329).
package net.minecraft;

public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        class_746 player = client.field_1724;
        if (client.field_1690.field_1842 || player == null) {
            return;
        }
        // Draws a plain bar and text in place of Minecraft's textured hotbar and hearts.
        int y = context.method_51443() - 22;
        context.method_25294(context.method_51421() / 2 - 91, y, context.method_51421() / 2 + 91, y + 22, 0x80000000);
        context.method_25303(client.field_1772, "Health " + (int) player.method_6032() + "/" + (int) player.method_6063(), 8, y - 10, -1);
        context.method_25303(client.field_1772, "Hotbar slot " + (player.method_31548().field_7545 + 1), 8, y, -1);
    }
}
