// Stand-in for Fabric Loader's reading of fabric.mod.json (entrypoints and mixin configs).
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The parts of the mod's fabric.mod.json that the host uses. */
record ModJson(JsonObject json) {
    static ModJson read() throws java.io.IOException {
        try (Reader r = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return new ModJson(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("mixins")) {
            out.add(e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("config").getAsString());
        }
        return out;
    }

    /** Creates and returns the entrypoint objects of one kind ("main", "client"). */
    List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        if (!json.getAsJsonObject("entrypoints").has(kind)) return out;
        for (JsonElement e : json.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            out.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
        }
        return out;
    }
}
