// Stand-in for Minecraft 1.21.1 net.minecraft.world.gen.chunk.ChunkGenerator (intermediary class_2794).
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.concurrent.CompletableFuture;

public abstract class class_2794 {
    public class_2794(class_1966 biomeSource) {
    }

    protected abstract MapCodec<? extends class_2794> method_28506();

    public abstract CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig,
            class_5138 structureAccessor, class_2791 chunk);
}
