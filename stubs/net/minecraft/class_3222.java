// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();
    private final MinecraftServer server;

    /** Stand-in ctor. */
    public class_3222(MinecraftServer server, class_3218 world, UUID uuid) {
        super(world, uuid);
        this.server = server;
    }

    public boolean method_7336(class_1934 mode) { return field_13974.method_30118(mode); }

    /** Moves the player into the target world's entity list when it changes. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        // Nothing is sent to the client here, unlike Minecraft's teleport; the player only moves
        // between world entity lists.
        if (method_37908() != world) {
            method_37908().removeEntity(this);
            world.method_8649(this);
            method_51502(world);
        }
        method_5808(x, y, z, yaw, pitch);
        method_18799(class_243.field_1353);
    }

    public MinecraftServer method_5682() { return server; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    public void method_43496(class_2561 message) {
        if (field_13987 != null) field_13987.chat(message);
    }
}
