// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: the worlds and the server thread's task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1255;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

/** The integrated server; the host drives its ticks. */
public class MinecraftServer extends class_1255 {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Path saveDir;

    public MinecraftServer(Path saveDir) { this.saveDir = saveDir; }

    /** Host side: adds a world; the first one is the overworld. */
    public void addWorld(class_3218 world) { worlds.put(world.method_27983(), world); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3218 method_30002() { return worlds.values().iterator().next(); }

    public Path method_27050(class_5218 path) { return saveDir.resolve(path.method_27423()); }
}
