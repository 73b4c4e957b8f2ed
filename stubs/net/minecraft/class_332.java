// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.DrawContext (intermediary class_332); records draw calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn; each call is only recorded as a string, and method_25296 records the start
 * colour but drops colorEnd.
 */
public class class_332 {
    public final List<String> calls = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int scaledWidth, int scaledHeight) {
        width = scaledWidth;
        height = scaledHeight;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + Integer.toHexString(color));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        calls.add("fillGradient " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + Integer.toHexString(colorStart));
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        calls.add("text \"" + text + "\" at " + x + "," + y);
        return x + renderer.method_1727(text);
    }
}
