package net.evtatec.worldgen;

import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.MapCodec;

import net.evtatec.config.DbzConfigManager;
import net.minecraft.class_1923;
import net.minecraft.class_2088;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_5138;
import net.minecraft.class_6748;
import net.minecraft.class_6880;
import net.minecraft.class_7138;

/**
 * Chunk generator of the Namek dimension: every chunk is filled from {@link ArenaGen}, the same blocks
 * the arena reset puts back.
 */
public class NamekChunkGenerator extends class_2794 {
    public static final MapCodec<NamekChunkGenerator> CODEC = MapCodec.unit(NamekChunkGenerator::new);

    public NamekChunkGenerator() {
        // The biome is data-driven (NamekBiome.KEY); no biome instance exists in code to hand the source
        super(new class_2088(class_6880.method_40223(null)));
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig,
                                                      class_5138 structures, class_2791 chunk) {
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        class_1923 pos = chunk.method_12004();
        for (int x = pos.method_8326(); x < pos.method_8326() + 16; x++) {
            for (int z = pos.method_8328(); z < pos.method_8328() + 16; z++) {
                for (int y = -64; y <= ArenaGen.MAX_Y; y++) {
                    class_2680 state = arena.blockAt(x, y, z);
                    if (!state.method_26215()) {
                        chunk.method_12010(new class_2338(x, y, z), state, false);
                    }
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }
}
