// Stand-in for Minecraft 1.21.1 net.minecraft.text.MutableText (intermediary class_5250).
package net.minecraft;

public record class_5250(String text) implements class_2561 {
    public String getString() {
        return text;
    }
}
