/*
 * Defines no biome in code: it only holds the key evtatec:namek for looking the biome up, and
 * register() just logs that key.
 */
package net.evtatec.worldgen;

import net.evtatec.EvtaTec;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** The Namek biome; its settings are data ({@code data/evtatec/worldgen/biome/namek.json}). */
public final class NamekBiome {
    private NamekBiome() {}

    public static final class_5321<class_1959> KEY =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("evtatec", "namek"));

    public static void register() {
        EvtaTec.LOGGER.info("[{}] Namek biome {}", "evtatec", KEY.method_29177());
    }
}
