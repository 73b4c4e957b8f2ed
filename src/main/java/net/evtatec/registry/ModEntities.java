/*
 * Registers six entity types in static field initializers, so they enter the registry when the
 * class first loads; register() only logs and exists to force that load. Each builder gets its
 * constructor and hitbox size, and the shared helper builds it with its name and stores it under
 * evtatec:name. Only Frieza's builder depends on the config, which is read once during class
 * loading.
 */
package net.evtatec.registry;

import net.evtatec.EvtaTec;
import net.evtatec.config.DbzConfigManager;
import net.evtatec.entity.DeathBallEntity;
import net.evtatec.entity.DeathBeamProjectile;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.entity.KiBlastEntity;
import net.evtatec.entity.ShockwaveEntity;
import net.evtatec.entity.SsjAuraEntity;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Entity types of the mod: the boss, its and the player's projectiles, and the SSJ aura.
 */
public final class ModEntities {
    private ModEntities() {}

    // Frieza's hitbox follows the configured boss scale (11 = base size)
    private static final float BOSS_SCALE = DbzConfigManager.get().bossScale() / 11.0f;

    /**
     * BOSS_SCALE is declared above, so it is already set when this initializer runs; declared
     * below, it would still be 0 here. The default scale 11 gives a factor of 1 and a 3.5 by 11
     * hitbox, a scale of 5.5 halves it to 1.75 by 5.5, and a config changed later is not seen.
     */
    public static final class_1299<FriezaEntity> FRIEZA = register("frieza",
            class_1299.class_1300.method_5903(FriezaEntity::new, class_1311.field_6302)
                    .method_17687(3.5f * BOSS_SCALE, 11.0f * BOSS_SCALE));
    public static final class_1299<KiBlastEntity> KI_BLAST = register("ki_blast",
            class_1299.class_1300.method_5903(KiBlastEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<DeathBeamProjectile> DEATH_BEAM_PROJECTILE = register("death_beam_projectile",
            class_1299.class_1300.method_5903(DeathBeamProjectile::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<DeathBallEntity> DEATH_BALL = register("death_ball",
            class_1299.class_1300.method_5903(DeathBallEntity::new, class_1311.field_17715).method_17687(2.0f, 2.0f));
    public static final class_1299<ShockwaveEntity> SHOCKWAVE = register("shockwave",
            class_1299.class_1300.method_5903(ShockwaveEntity::new, class_1311.field_17715).method_17687(1.0f, 0.5f));
    public static final class_1299<SsjAuraEntity> SSJ_AURA = register("ssj_aura",
            class_1299.class_1300.method_5903(SsjAuraEntity::new, class_1311.field_17715).method_17687(1.2f, 2.2f));

    private static <T extends class_1297> class_1299<T> register(String name, class_1299.class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("evtatec", name),
                builder.method_5905(name));
    }

    /** Loads the class so its entity types are registered. */
    public static void register() {
        EvtaTec.LOGGER.info("[{}] registered entity types", "evtatec");
    }
}
