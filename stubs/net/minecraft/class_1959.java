// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.Biome (intermediary class_1959).
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_1959 {
    /** Stand-in: a biome id whose data/(ns)/worldgen/biome/(path).json is on the class path. */
    public static final Codec<class_6880<class_1959>> field_24677 = json -> {
        class_2960 id = class_2960.method_60654(json.getAsString());
        if (ClassLoader.getSystemResource("data/" + id.namespace() + "/worldgen/biome/" + id.path() + ".json") == null) {
            throw new IllegalArgumentException("Unknown biome " + id);
        }
        return new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41236, id), new class_1959());
    };
}
