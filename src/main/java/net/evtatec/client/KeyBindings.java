/*
 * Creates seven client-only key bindings under one shared category and registers each through
 * Fabric's KeyBindingHelper. The returned instances are kept in public static fields so other
 * client code can read them.
 */
package net.evtatec.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

@Environment(EnvType.CLIENT)
public final class KeyBindings {
    public static final String CATEGORY = "key.categories.evtatec";

    /**
     * Each of these fields stays null until register() has run, so code that reads them earlier
     * must not assume a binding exists.
     */
    public static class_304 FLIGHT_TOGGLE;
    public static class_304 CHARGE_KI;
    public static class_304 KAMEHAMEHA;
    public static class_304 TRANSFORM;
    public static class_304 TARGET_LOCK;
    public static class_304 DASH;
    public static class_304 CINEMATIC;

    private KeyBindings() {
    }

    public static void register() {
        // The integer is the default GLFW key code, which players can rebind, and the leading
        // string is the translation key that names the binding.
        FLIGHT_TOGGLE = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.flight", 86, CATEGORY)); // V
        CHARGE_KI = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.charge_ki", 82, CATEGORY)); // R
        KAMEHAMEHA = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.kamehameha", 67, CATEGORY)); // C
        TRANSFORM = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.transform", 88, CATEGORY)); // X
        TARGET_LOCK = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.target_lock", 90, CATEGORY)); // Z
        DASH = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.dash", 71, CATEGORY)); // G
        CINEMATIC = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.evtatec.cinematic", 295, CATEGORY)); // F6 default
    }
}
