/*
 * Draws the boss, its projectiles and its effect entities on the client, and binds each renderer
 * to its entity type in registerAll. Each render method changes matrices inside a push/pop pair
 * and draws into a buffer taken from provider. Every renderer except the boss's calls the
 * superclass render only after popping. The ki blast and the death beam projectile share one
 * camera-facing textured quad. The death ball draws a similar quad sized by its charge, the
 * shockwave a flat ring of line segments, and the aura four translucent side faces plus spawned
 * particles; only the boss uses a model, scaled from the config.
 */
package net.evtatec.client;

import net.evtatec.config.DbzConfigManager;
import net.evtatec.entity.DeathBallEntity;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.entity.ShockwaveEntity;
import net.evtatec.entity.SsjAuraEntity;
import net.evtatec.registry.ModEntities;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_765;
import net.minecraft.class_897;
import net.minecraft.class_927;

import org.joml.Quaternionf;

/** Entity renderers for the boss, projectiles and effects. */
@Environment(EnvType.CLIENT)
public final class DbzRenderers {
    /**
     * Holder for the nested renderer classes and registerAll; it is not meant to be instantiated.
     */
    private DbzRenderers() {
    }

    @Environment(EnvType.CLIENT)
    public static class FriezaRenderer extends class_927<FriezaEntity, FriezaModel> {
        private static final class_2960 TEXTURE = class_2960.method_60655("evtatec", "textures/entity/frieza.png");

        public FriezaRenderer(class_5617.class_5618 context) {
            // The model is built from the FRIEZA layer that the context provides, so that layer
            // must already be registered when this constructor runs.
            super(context, new FriezaModel(context.method_32167(DbzModelLayers.FRIEZA)), 1.5F);
        }

        @Override
        public class_2960 method_3931(FriezaEntity entity) {
            return TEXTURE;
        }

        /**
         * Scales the whole model, and whatever the superclass draws with it, by the configured
         * size. For example, bossScale 22 gives a factor of 2.0 and bossScale 11 gives 1.0. The
         * config is read on every frame, so a changed value shows up at once.
         */
        @Override
        public void method_4054(FriezaEntity entity, float yaw, float tickDelta, class_4587 matrices,
                                class_4597 provider, int light) {
            // Configured boss scale relative to a base of 11
            float scale = (float) (DbzConfigManager.get().bossScale() / 11.0);
            matrices.method_22903();
            matrices.method_22905(scale, scale, scale);
            super.method_4054(entity, yaw, tickDelta, matrices, provider, light);
            // Popping here keeps the boss scale from leaking into anything drawn after this
            // entity.
            matrices.method_22909();
        }
    }

    /**
     * Generic over class_1297 so that one class can serve several entity types. Each instance
     * fixes its texture, which is resolved under textures/entity/ in the evtatec namespace, along
     * with its size and blend mode.
     */
    @Environment(EnvType.CLIENT)
    private static class BillboardRenderer extends class_897<class_1297> {
        private final class_2960 texture;
        private final float size;
        /**
         * Chooses both the render layer and the vertex alpha in method_3936.
         */
        private final boolean additive;

        BillboardRenderer(class_5617.class_5618 context, String path, float size, boolean additive) {
            super(context);
            this.texture = class_2960.method_60655("evtatec", "textures/entity/" + path);
            this.size = size;
            this.additive = additive;
        }

        @Override
        public void method_3936(class_1297 entity, float yaw, float tickDelta, class_4587 matrices,
                                class_4597 provider, int light) {
            // The rotation is fetched from the client on every frame and applied before scaling,
            // so the quad keeps turning to face the viewer as it moves.
            Quaternionf rotation = class_310.method_1551().field_1773.method_19418().method_23767();
            matrices.method_22903();
            matrices.method_22907(rotation);
            matrices.method_22905(size, size, size);
            // When additive is true the quad uses the method_42600 layer with alpha 0.9. Otherwise
            // it uses the method_23576 layer with alpha 1.0.
            class_1921 layer = additive ? class_1921.method_42600(texture) : class_1921.method_23576(texture);
            class_4588 consumer = provider.getBuffer(layer);
            class_4587.class_4665 entry = matrices.method_23760();
            // The half-extent before scaling is 0.5, so the quad spans size units. With the
            // registered size of 0.8, it runs from -0.4 to 0.4.
            float h = 0.5F;
            // The light argument is ignored, and every vertex gets the constant
            // class_765.field_32767 instead.
            int full = class_765.field_32767;
            int overlay = class_4608.field_21444;
            float alpha = additive ? 0.9F : 1.0F;
            // The corners go bottom-left, bottom-right, top-right, top-left. The v texture
            // coordinate is 1 at the bottom and 0 at the top, so the texture appears upright.
            // Every corner has the normal (0, 1, 0).
            consumer.method_22918(entry.method_23761(), -h, -h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(0, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), h, -h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(1, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), h, h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(1, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), -h, h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(0, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            matrices.method_22909();
            // The superclass render runs after the pop, so it sees the matrices without this
            // quad's rotation or scale.
            super.method_3936(entity, yaw, tickDelta, matrices, provider, light);
        }

        @Override
        public class_2960 method_3931(class_1297 entity) {
            return texture;
        }
    }

    /**
     * Same camera-facing quad as the billboard renderer, always on the method_42600 layer, with
     * its size driven by the entity's charge.
     */
    @Environment(EnvType.CLIENT)
    public static class DeathBallRenderer extends class_897<DeathBallEntity> {
        private static final class_2960 TEXTURE = class_2960.method_60655("evtatec", "textures/entity/death_ball.png");

        public DeathBallRenderer(class_5617.class_5618 context) {
            super(context);
        }

        @Override
        public void method_3936(DeathBallEntity entity, float yaw, float tickDelta, class_4587 matrices,
                                class_4597 provider, int light) {
            Quaternionf rotation = class_310.method_1551().field_1773.method_19418().method_23767();
            matrices.method_22903();
            matrices.method_22907(rotation);
            float charge = entity.chargeFraction();
            // The size grows linearly from 0.6. A charge of 0 gives 0.6, 0.5 gives 1.4 and 1 gives
            // 2.2.
            float scale = 0.6F + charge * 1.6F;
            matrices.method_22905(scale, scale, scale);
            class_4588 consumer = provider.getBuffer(class_1921.method_42600(TEXTURE));
            class_4587.class_4665 entry = matrices.method_23760();
            float h = 0.5F;
            int full = class_765.field_32767;
            int overlay = class_4608.field_21444;
            // The alpha is fixed at 0.85 rather than chosen by a blend flag.
            float alpha = 0.85F;
            consumer.method_22918(entry.method_23761(), -h, -h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(0, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), h, -h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(1, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), h, h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(1, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            consumer.method_22918(entry.method_23761(), -h, h, 0).method_22915(1f, 1f, 1f, alpha).method_22913(0, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            matrices.method_22909();
            super.method_3936(entity, yaw, tickDelta, matrices, provider, light);
        }

        @Override
        public class_2960 method_3931(DeathBallEntity entity) {
            return TEXTURE;
        }
    }

    /**
     * Draws a flat horizontal ring in place of a textured sprite.
     */
    @Environment(EnvType.CLIENT)
    public static class ShockwaveRenderer extends class_897<ShockwaveEntity> {
        public ShockwaveRenderer(class_5617.class_5618 context) {
            super(context);
        }

        @Override
        public void method_3936(ShockwaveEntity entity, float yaw, float tickDelta, class_4587 matrices,
                                class_4597 provider, int light) {
            // Interpolates the radius down by up to 5% across the partial tick. For radius 10, a
            // tickDelta of 0.5 gives 9.75 and a tickDelta of 1 gives 9.5.
            double radius = entity.radius() * (1.0F - tickDelta * 0.05F);
            matrices.method_22903();
            // Raises the ring 0.05 on y above the entity origin.
            matrices.method_46416(0, 0.05F, 0);
            // The vertices written to this layer carry only position, colour and normal, with no
            // texture, overlay or light values.
            class_4588 consumer = provider.getBuffer(class_1921.method_23594());
            class_4587.class_4665 entry = matrices.method_23760();
            // 48 segments give 96 vertices, written as pairs. When i is 47, a2 reaches 2π, which
            // closes the ring on its first point.
            int segments = 48;
            for (int i = 0; i < segments; i++) {
                double a1 = (double) i / segments * Math.PI * 2.0;
                double a2 = (double) (i + 1) / segments * Math.PI * 2.0;
                float x1 = (float) (Math.cos(a1) * radius);
                float z1 = (float) (Math.sin(a1) * radius);
                float x2 = (float) (Math.cos(a2) * radius);
                float z2 = (float) (Math.sin(a2) * radius);
                float alpha = 0.7F;
                // Every segment gets the same colour (0.6, 0.25, 0.85) at alpha 0.7, and an upward
                // normal.
                consumer.method_22918(entry.method_23761(), x1, 0, z1).method_22915(0.6F, 0.25F, 0.85F, alpha).method_60831(entry, 0, 1, 0);
                consumer.method_22918(entry.method_23761(), x2, 0, z2).method_22915(0.6F, 0.25F, 0.85F, alpha).method_60831(entry, 0, 1, 0);
            }
            matrices.method_22909();
            super.method_3936(entity, yaw, tickDelta, matrices, provider, light);
        }

        @Override
        public class_2960 method_3931(ShockwaveEntity entity) {
            return class_2960.method_60655("evtatec", "textures/entity/aura.png");
        }
    }

    /**
     * SSJ aura: pulsing translucent gold quads around the entity
     * plus occasional rising particles.
     */
    @Environment(EnvType.CLIENT)
    public static class SsjAuraRenderer extends class_897<SsjAuraEntity> {
        private static final class_2960 TEXTURE = class_2960.method_60655("evtatec", "textures/entity/aura.png");

        public SsjAuraRenderer(class_5617.class_5618 context) {
            super(context);
        }

        @Override
        public void method_3936(SsjAuraEntity entity, float yaw, float tickDelta, class_4587 matrices,
                                class_4597 provider, int light) {
            class_638 world = class_310.method_1551().field_1687;
            // Skipped while there is no client world. A particle is spawned only when field_6012
            // is a multiple of 3. Rendering happens per frame, so several frames within that same
            // tick each spawn one.
            if (world != null && (entity.field_6012 % 3 == 0)) {
                // The spawn point is offset on x and z by (r - 0.5) * 0.8 from separate
                // method_43058 draws, and lifted 0.2 on y. The particle is given an upward
                // velocity of 0.08.
                world.method_8406(class_2398.field_11207,
                        entity.method_23317() + (entity.method_59922().method_43058() - 0.5) * 0.8,
                        entity.method_23318() + 0.2,
                        entity.method_23321() + (entity.method_59922().method_43058() - 0.5) * 0.8,
                        0, 0.08, 0);
            }
            matrices.method_22903();
            // The scale swings between 0.94 and 1.06 as field_6012 advances, repeating about every
            // 21 counts, since 2π / 0.3 is about 20.9. The scale is centred on the entity origin,
            // so at its peak the 1.8 height becomes about 1.91.
            float pulse = 1.0F + 0.06F * (float) Math.sin(entity.field_6012 * 0.3);
            matrices.method_22905(pulse, pulse, pulse);
            class_4588 consumer = provider.getBuffer(class_1921.method_42600(TEXTURE));
            class_4587.class_4665 entry = matrices.method_23760();
            // With a half-width of 0.7 the faces form an open box 1.4 wide and 1.8 tall, with no
            // top or bottom face.
            float s = 0.7F;
            float h = 1.8F;
            int full = class_765.field_32767;
            int overlay = class_4608.field_21444;
            float alpha = 0.35F;
            // Each row holds four xyz corners in twelve floats. Corners 0 and 1 sit at y = 0 and
            // corners 2 and 3 at y = h, which matches the texture coordinates the loop assigns.
            float[][] quads = {
                    {-s, 0, -s, s, 0, -s, s, h, -s, -s, h, -s}, // north face
                    {s, 0, s, -s, 0, s, -s, h, s, s, h, s},     // south face
                    {s, 0, s, s, 0, -s, s, h, -s, s, h, s},     // east face
                    {-s, 0, -s, -s, 0, s, -s, h, s, -s, h, -s}, // west face
            };
            for (float[] q : quads) {
                consumer.method_22918(entry.method_23761(), q[0], q[1], q[2]).method_22915(1f, 0.85f, 0.3f, alpha).method_22913(0, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
                consumer.method_22918(entry.method_23761(), q[3], q[4], q[5]).method_22915(1f, 0.85f, 0.3f, alpha).method_22913(1, 1).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
                consumer.method_22918(entry.method_23761(), q[6], q[7], q[8]).method_22915(1f, 0.85f, 0.3f, alpha).method_22913(1, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
                consumer.method_22918(entry.method_23761(), q[9], q[10], q[11]).method_22915(1f, 0.85f, 0.3f, alpha).method_22913(0, 0).method_22922(overlay).method_60803(full).method_60831(entry, 0, 1, 0);
            }
            matrices.method_22909();
            super.method_3936(entity, yaw, tickDelta, matrices, provider, light);
        }

        @Override
        public class_2960 method_3931(SsjAuraEntity entity) {
            return TEXTURE;
        }
    }

    /**
     * Must run before any of these six entity types is rendered on the client. KI_BLAST and
     * DEATH_BEAM_PROJECTILE each get their own BillboardRenderer, both with the same texture, size
     * 0.8 and additive blending.
     */
    public static void registerAll() {
        EntityRendererRegistry.register(ModEntities.FRIEZA, FriezaRenderer::new);
        EntityRendererRegistry.register(ModEntities.KI_BLAST, context -> new BillboardRenderer(context, "ki_blast.png", 0.8F, true));
        EntityRendererRegistry.register(ModEntities.DEATH_BEAM_PROJECTILE, context -> new BillboardRenderer(context, "ki_blast.png", 0.8F, true));
        EntityRendererRegistry.register(ModEntities.DEATH_BALL, DeathBallRenderer::new);
        EntityRendererRegistry.register(ModEntities.SHOCKWAVE, ShockwaveRenderer::new);
        EntityRendererRegistry.register(ModEntities.SSJ_AURA, SsjAuraRenderer::new);
    }
}
