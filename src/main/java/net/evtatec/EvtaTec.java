/*
 * Wires the mod together at startup: it loads the config, registers blocks, entity types, sounds,
 * Frieza's default attributes, worldgen and common networking, then routes server events into the
 * EncounterManager singleton. Server start hands the server to the manager, each end of server
 * tick advances it, stopping saves everything, a joining player gets any interrupted encounter
 * restored, and every broken block is reported to it. The /namek command starts an encounter for
 * the calling player, refusing a source without a player and a player already in one.
 */
package net.evtatec;

import net.evtatec.config.DbzConfigManager;
import net.evtatec.dbz.EncounterManager;
import net.evtatec.entity.FriezaEntity;
import net.evtatec.net.DbzNetworking;
import net.evtatec.registry.ModBlocks;
import net.evtatec.registry.ModEntities;
import net.evtatec.registry.ModSounds;
import net.evtatec.worldgen.NamekWorldgen;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entrypoint: registers content, networking and server events, and the {@code /namek} command.
 */
public final class EvtaTec implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("evtatec");

    @Override
    public void onInitialize() {
        // Loads the config up front, and on first run writes the default file; ModEntities also
        // reads it while its class loads, and get() caches one instance for both.
        DbzConfigManager.get();
        ModBlocks.register();
        ModEntities.register();
        ModSounds.register();
        FabricDefaultAttributeRegistry.register(ModEntities.FRIEZA, FriezaEntity.createAttributes());
        NamekWorldgen.register();
        DbzNetworking.registerCommon();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> EncounterManager.get().setServer(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> EncounterManager.get().saveAll());
        ServerTickEvents.END_SERVER_TICK.register(server -> EncounterManager.get().tick());
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                EncounterManager.get().restoreInterrupted(handler.field_14140));
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) ->
                EncounterManager.get().onBlockBroken(player, pos));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("namek").executes(ctx -> {
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // A second /namek while an encounter runs is refused
                    if (EncounterManager.isInEncounter(p)) {
                        p.method_43496(class_2561.method_43470("You are already on Namek."));
                        return 0;
                    }
                    // The command result is 1 only when start() reports success, so a refused
                    // start counts as a failed command.
                    return EncounterManager.get().start(p) ? 1 : 0;
                })));

        LOGGER.info("[{}] DBZ Namek initialized", "evtatec");
    }
}
