// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.source.BiomeSource (intermediary class_1966).
package net.minecraft;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public abstract class class_1966 {
    /** Stand-in: knows the type minecraft:fixed only. */
    public static final Codec<class_1966> field_24713 = json -> {
        JsonObject source = json.getAsJsonObject();
        class_2960 type = class_2960.method_60654(source.get("type").getAsString());
        if (!type.equals(class_2960.method_60655("minecraft", "fixed"))) {
            throw new IllegalArgumentException("Unknown biome source type " + type);
        }
        return class_1992.field_24717.decode(source);
    };

    /** getBiome (of BiomeSupplier, class_6780), in biome coordinates (block coordinates >> 2). */
    public abstract class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);
}
