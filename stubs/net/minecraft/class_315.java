// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.GameOptions (intermediary class_315).
package net.minecraft;

public class class_315 {
    public final class_304 field_1886 = key("key.attack", 0);
    public final class_304 field_1904 = key("key.use", 1);
    public final class_304 field_1894 = key("key.forward", 87);
    public final class_304 field_1881 = key("key.back", 83);
    public final class_304 field_1913 = key("key.left", 65);
    public final class_304 field_1849 = key("key.right", 68);
    public final class_304 field_1903 = key("key.jump", 32);
    public final class_304 field_1832 = key("key.sneak", 340);
    public final class_304 field_1867 = key("key.sprint", 341);
    public boolean field_1842;

    /**
     * Every key lands in the gameplay category here, while Minecraft files the movement keys under
     * movement.
     */
    private static class_304 key(String id, int code) {
        return new class_304(id, code, "key.categories.gameplay");
    }
}
