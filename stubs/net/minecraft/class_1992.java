// Stand-in for Minecraft 1.21.1 net.minecraft.world.biome.source.FixedBiomeSource (intermediary class_1992).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_1992 extends class_1966 {
    public static final MapCodec<class_1992> field_24717 =
            class_1959.field_24677.fieldOf("biome").xmap(class_1992::new, source -> source.biome);

    private final class_6880<class_1959> biome;

    public class_1992(class_6880<class_1959> biome) {
        this.biome = biome;
    }

    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        return biome;
    }
}
