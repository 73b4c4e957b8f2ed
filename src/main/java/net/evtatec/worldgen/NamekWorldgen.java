/*
 * Adds the Namek chunk generator codec to the class_7923.field_41157 registry under evtatec:namek
 * unless that id is already present, then runs the biome registration and logs.
 */
package net.evtatec.worldgen;

import com.mojang.serialization.MapCodec;

import net.evtatec.EvtaTec;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class NamekWorldgen {
    private NamekWorldgen() {}

    public static final MapCodec<NamekChunkGenerator> CODEC = NamekChunkGenerator.CODEC;

    public static void register() {
        class_2960 id = class_2960.method_60655("evtatec", "namek");
        // Skipping a present id keeps repeated register() calls from adding it twice; the biome
        // step and log still run each call.
        if (!class_7923.field_41157.method_10250(id)) {
            class_2378.method_10230(class_7923.field_41157, id, CODEC);
        }
        NamekBiome.register();
        EvtaTec.LOGGER.info("[{}] registered Namek worldgen (generator + biome)", "evtatec");
    }
}
