/*
 * Creates one DbzConfig on the first get() and returns that same instance afterwards, so the file
 * is never reread. An existing file is parsed, a missing one is written with the defaults, and any
 * read, write or parse error logs a warning and falls back to fresh defaults without touching the
 * file.
 */
package net.evtatec.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.evtatec.EvtaTec;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads {@link DbzConfig} once from {@code config/evtatec.json} in the game folder, writing the defaults when the file is absent.
 */
public final class DbzConfigManager {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("evtatec.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static DbzConfig config;

    private DbzConfigManager() {}

    public static DbzConfig get() {
        if (config == null) {
            config = load();
        }
        return config;
    }

    private static DbzConfig load() {
        try {
            if (Files.exists(FILE)) {
                DbzConfig read = GSON.fromJson(Files.readString(FILE), DbzConfig.class);
                // Missing keys keep the defaults of the field initializers
                return read != null ? read : new DbzConfig();
            }
            DbzConfig defaults = new DbzConfig();
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(defaults));
            return defaults;
        } catch (IOException | JsonParseException e) {
            EvtaTec.LOGGER.warn("[{}] could not read {}, using defaults", "evtatec", FILE, e);
            return new DbzConfig();
        }
    }
}
