// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.KeyBinding (intermediary class_304).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Minecraft, where the press setter only stores the flag, a change from released to pressed
 * here also counts one press for method_1436.
 */
public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new HashMap<>();
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        KEYS_BY_ID.put(translationKey, this);
    }

    // Stand-in: host lookup by translation key.
    public static class_304 byId(String id) {
        return KEYS_BY_ID.get(id);
    }

    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public void method_23481(boolean pressed) {
        if (pressed && !this.pressed) {
            timesPressed++;
        }
        this.pressed = pressed;
    }
}
