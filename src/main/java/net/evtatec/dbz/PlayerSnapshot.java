package net.evtatec.dbz;

import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Where a player was before the encounter: world, position, game mode, health and the selected slot's item.
 * Plain fields so {@link PersistenceStore} can save it as JSON.
 */
public final class PlayerSnapshot {
    private String dimension;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_1934 gameMode;
    private float health;
    private int slot;
    /** Item registry id of the slot's stack, null when empty. */
    private String item;
    /** Exact stack copy; not saved, so a snapshot read back from disk rebuilds it from {@link #item}. */
    private transient class_1799 stack;

    public static PlayerSnapshot capture(class_3222 player) {
        PlayerSnapshot s = new PlayerSnapshot();
        s.dimension = player.method_37908().method_27983().method_29177().toString();
        s.x = player.method_23317();
        s.y = player.method_23318();
        s.z = player.method_23321();
        s.yaw = player.method_36454();
        s.pitch = player.method_36455();
        s.gameMode = player.field_13974.method_14257();
        s.health = player.method_6032();
        s.slot = player.method_31548().field_7545;
        s.stack = player.method_31548().method_5438(s.slot).method_7972();
        s.item = s.stack.method_7960() ? null : class_7923.field_41178.method_10221(s.stack.method_7909()).toString();
        return s;
    }

    public void restore(class_3222 player) {
        MinecraftServer server = player.method_5682();
        class_3218 world = server.method_3847(
                class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(dimension)));
        player.method_14251(world != null ? world : server.method_30002(), x, y, z, yaw, pitch);
        player.method_7336(gameMode);
        class_1799 back = stack != null ? stack
                : item == null ? class_1799.field_8037
                : new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)));
        player.method_31548().method_5447(slot, back);
        player.method_6033(health);
    }
}
