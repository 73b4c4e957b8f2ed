/*
 * Fills Namek chunks from ArenaGen, so generated terrain, height queries and column samples all
 * match the blocks the arena reset puts back. Each query builds a fresh ArenaGen from the
 * configured arena seed; because ArenaGen's output depends only on the seed and the coordinates,
 * repeated calls return the same block. The carver, feature, spawn and debug hooks do nothing.
 * method_12104 returns 384 and method_33730 returns -64.
 */
package net.evtatec.worldgen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.MapCodec;

import net.evtatec.config.DbzConfigManager;
import net.minecraft.class_1923;
import net.minecraft.class_1966;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

/**
 * Chunk generator of the Namek dimension: every chunk is filled from {@link ArenaGen}, the same blocks
 * the arena reset puts back. Its biome source comes from the dimension JSON.
 */
public class NamekChunkGenerator extends class_2794 {
    /**
     * Only the biome source is stored, under the key biome_source; decoding passes it to the
     * constructor and encoding reads it back with method_12098.
     */
    public static final MapCodec<NamekChunkGenerator> CODEC = class_1966.field_24713.fieldOf("biome_source")
            .xmap(NamekChunkGenerator::new, NamekChunkGenerator::method_12098);

    public NamekChunkGenerator(class_1966 biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig,
                                                      class_5138 structures, class_2791 chunk) {
        // The seed is read from the config on every call, so the blocks this method places follow
        // the seed configured at the moment each chunk is filled.
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        class_1923 pos = chunk.method_12004();
        // Each loop runs 16 times from the chunk's first block x and z, covering its 16 by 16
        // columns.
        for (int x = pos.method_8326(); x < pos.method_8326() + 16; x++) {
            for (int z = pos.method_8328(); z < pos.method_8328() + 16; z++) {
                // Only y -64 through MAX_Y (78) is visited, because ArenaGen returns air for every
                // y above MAX_Y.
                for (int y = -64; y <= ArenaGen.MAX_Y; y++) {
                    class_2680 state = arena.blockAt(x, y, z);
                    // Air is not written; above the surface most columns are air, so most set
                    // calls are skipped.
                    if (!state.method_26215()) {
                        chunk.method_12010(new class_2338(x, y, z), state, false);
                    }
                }
            }
        }
        // All the work is done on the calling thread, so the future is returned already complete.
        return CompletableFuture.completedFuture(chunk);
    }

    // No carvers, surface rules, mob population or debug text: ArenaGen is the whole terrain
    @Override
    public void method_12108(class_3233 chunkRegion, long seed, class_7138 noiseConfig, class_4543 biomeAccess,
                             class_5138 structures, class_2791 chunk, class_2893.class_2894 carverStep) {
    }

    @Override
    public void method_12110(class_3233 region, class_5138 structures, class_7138 noiseConfig, class_2791 chunk) {
    }

    @Override
    public void method_12107(class_3233 region) {
    }

    @Override
    public int method_12104() {
        return 384;
    }

    /** The sea's top water block is at {@link ArenaGen#SURFACE_Y}. */
    @Override
    public int method_16398() {
        // Returns 67, one above the top water block at y 66.
        return ArenaGen.SURFACE_Y + 1;
    }

    @Override
    public int method_33730() {
        return -64;
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        // Scans down from MAX_Y and returns one above the first block the heightmap's predicate
        // accepts. For example, in an open grass column that accepts grass, y 66 matches first and
        // 67 is returned.
        for (int y = ArenaGen.MAX_Y; y >= -64; y--) {
            if (heightmap.method_16402().test(arena.blockAt(x, y, z))) {
                return y + 1;
            }
        }
        // Returned when no block in the scanned range matches.
        return -64;
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
        ArenaGen arena = new ArenaGen(DbzConfigManager.get().arenaSeed());
        // MAX_Y + 65 = 143 slots cover y -64 through 78. Index y + 64 puts y -64 at 0 and y 78 at
        // 142.
        class_2680[] column = new class_2680[ArenaGen.MAX_Y + 65];
        for (int y = -64; y <= ArenaGen.MAX_Y; y++) {
            column[y + 64] = arena.blockAt(x, y, z);
        }
        return new class_4966(-64, column);
    }

    @Override
    public void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos) {
    }
}
