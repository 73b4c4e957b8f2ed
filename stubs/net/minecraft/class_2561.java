// Stand-in for Minecraft 1.21.1 net.minecraft.text.Text (intermediary class_2561).
package net.minecraft;

public interface class_2561 {
    /** Brigadier Message.getString (keeps its plain name). */
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
