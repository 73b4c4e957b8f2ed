package net.evtatec.registry;

import net.evtatec.EvtaTec;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Blocks of the mod: the destructible Namek tree leaves.
 */
public final class ModBlocks {
    private ModBlocks() {}

    public static final class_2248 NAMEK_LEAVES = class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60655("evtatec", "namek_leaves"), new class_2248(class_4970.class_2251.method_9637()));

    /** Loads the class so its blocks are registered. */
    public static void register() {
        EvtaTec.LOGGER.info("[{}] registered blocks", "evtatec");
    }
}
