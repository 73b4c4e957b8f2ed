// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.ServerCommandSource (intermediary class_2168).
package net.minecraft;

public class class_2168 {
    private final class_3222 player;

    /** Stand-in constructor: a source for a player. */
    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }
}
