// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerInteractionManager (intermediary class_3225).
package net.minecraft;

public class class_3225 {
    private class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_14257() { return gameMode; }

    public boolean method_30118(class_1934 mode) {
        if (mode == gameMode) return false;
        // Only stores the mode; Minecraft also updates the player's abilities.
        gameMode = mode;
        return true;
    }
}
