/*
 * Registers nine sound events in static field initializers, so loading the class is what registers
 * them and register() only logs to force that load. The helper builds each event from an evtatec
 * id and stores it in the sound registry under that same id.
 */
package net.evtatec.registry;

import net.evtatec.EvtaTec;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Sound events of the mod; the sounds themselves are listed in {@code assets/evtatec/sounds.json}.
 */
public final class ModSounds {
    private ModSounds() {}

    public static final class_3414 BOSS_HURT = register("boss_hurt");
    public static final class_3414 DEATH_BEAM = register("death_beam");
    public static final class_3414 KAMEHAMEHA_FIRE = register("kamehameha_fire");
    public static final class_3414 KI_BLAST = register("ki_blast");
    public static final class_3414 MELEE_HIT = register("melee_hit");
    public static final class_3414 PHASE_TRANSITION = register("phase_transition");
    public static final class_3414 PUNCH = register("punch");
    public static final class_3414 SHOCKWAVE = register("shockwave");
    public static final class_3414 TRANSFORM = register("transform");

    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("evtatec", name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Loads the class so its sounds are registered. */
    public static void register() {
        EvtaTec.LOGGER.info("[{}] registered sounds", "evtatec");
    }
}
