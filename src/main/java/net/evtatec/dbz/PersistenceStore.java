/*
 * Saves an interrupted encounter's PlayerSnapshot as JSON in <world>/evtatec/<uuid>.json, and when
 * that player joins again reads it back, strips the encounter's attribute modifiers, restores the
 * snapshot and deletes the file. setServer must run first: while the server is null, save and
 * clear do nothing and hasPending returns false. The player's UUID names the file on every path,
 * so each player has at most one pending snapshot, and a new save replaces the old file.
 */
package net.evtatec.dbz;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.evtatec.EvtaTec;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps the snapshots of encounters interrupted by a server stop, one JSON file per player
 * under {@code <world>/evtatec/}, and returns those players home when they join again.
 */
public final class PersistenceStore {
    /**
     * Gson reads and writes PlayerSnapshot's plain fields by reflection and skips transient ones.
     */
    private static final Gson GSON = new Gson();
    private MinecraftServer server;

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    private Path file(UUID id) {
        return server.method_27050(class_5218.field_24188).resolve("evtatec").resolve(id + ".json");
    }

    public void save(UUID id, PlayerSnapshot snapshot) {
        if (server == null || snapshot == null) return;
        try {
            Path file = file(id);
            // The evtatec folder may not exist yet in a fresh world; createDirectories does
            // nothing when it already does.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(snapshot));
        } catch (IOException e) {
            // A failed write is only logged and the caller gets no signal, so hasPending stays
            // false unless an older file remains.
            EvtaTec.LOGGER.warn("[{}] could not save the snapshot of {}", "evtatec", id, e);
        }
    }

    public boolean hasPending(UUID id) {
        return server != null && Files.exists(file(id));
    }

    public void restoreOnJoin(class_3222 player) {
        UUID id = player.method_5667();
        try {
            // If the file is missing or not valid JSON, the catch only logs a warning; clear below
            // still runs on every path, so the same file is never read twice.
            PlayerSnapshot snapshot = GSON.fromJson(Files.readString(file(id)), PlayerSnapshot.class);
            // Modifiers of the encounter were saved with the player; drop them before going home
            class_1324 maxHp = player.method_5996(class_5134.field_23716);
            if (maxHp != null) maxHp.method_6200(EncounterManager.ENCOUNTER_HEALTH_ID);
            class_1324 speed = player.method_5996(class_5134.field_23719);
            if (speed != null) {
                speed.method_6200(PlayerAbilityState.SSJ_SPEED_ID);
                speed.method_6200(EncounterManager.KAME_SLOW_ID);
            }
            player.method_5875(false);
            snapshot.restore(player);
            player.method_43496(class_2561.method_43470("Your Namek encounter was interrupted; returned home."));
        } catch (IOException | JsonParseException e) {
            EvtaTec.LOGGER.warn("[{}] could not restore the snapshot of {}", "evtatec", id, e);
        }
        // Deleting after both success and failure means a broken snapshot cannot keep sending the
        // player home on every join.
        clear(id);
    }

    public void clear(UUID id) {
        if (server == null) return;
        try {
            Files.deleteIfExists(file(id));
        } catch (IOException e) {
            EvtaTec.LOGGER.warn("[{}] could not delete the snapshot of {}", "evtatec", id, e);
        }
    }
}
