// Stand-in host: Minecraft 1.21.1 with Fabric Loader as an integrated client and server, driven by typed lines.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.MapCodec;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6538;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod from fabric.mod.json, runs an integrated server (the overworld and every
 * data/{@literal *}/dimension/{@literal *}.json) with one player, and a client that turns key
 * presses into the mod's input and renders frames as text.
 */
public final class Host {
    /**
     * Derived from the bytes of "Player" alone, so it differs from the game's offline-mode id,
     * which hashes "OfflinePlayer:" followed by the name.
     */
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
    private static Host instance;

    private final Path gameDir;
    private final List<String> output = new ArrayList<>();
    private final List<class_304> releaseAfterTick = new ArrayList<>();
    public final class_310 client;
    public MinecraftServer server;
    public class_3222 player;
    private CommandDispatcher<class_2168> dispatcher;
    private class_437 shownScreen;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
        this.client = new class_310();
    }

    /** The running host. */
    public static Host get() { return instance; }

    /** Loads the mod and starts the server in the given game folder (once per JVM). */
    public static Host start(Path gameDir) throws Exception {
        if (instance != null) return instance;
        FabricLoader.gameDir = gameDir;
        instance = new Host(gameDir);
        // Only the first fabric.mod.json on the classpath is read, and its mixin configs are never
        // applied, unlike Fabric Loader, which loads every mod and its mixins.
        ModJson mod = ModJson.read();
        for (Object e : mod.entrypoints("main")) ((ModInitializer) e).onInitialize();
        for (Object e : mod.entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
        instance.startServer();
        return instance;
    }

    public static void main(String[] args) throws Exception {
        Host host = start(Path.of(args.length > 0 ? args[0] : "run"));
        host.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line);
            host.flush();
        }
        host.stopServer();
        host.flush();
    }

    public void print(String line) { output.add(line); }

    private void flush() {
        output.forEach(System.out::println);
        output.clear();
    }

    /** Runs one typed line and returns what it printed. */
    public List<String> run(String line) {
        int from = output.size();
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "press" -> { key(w[1]).method_23481(true); releaseAfterTick.add(key(w[1])); }
                case "hold" -> key(w[1]).method_23481(true);
                case "release" -> key(w[1]).method_23481(false);
                case "look" -> player.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                        Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                case "frame" -> { mirrorClient(); output.addAll(ClientFrame.render(client, 0f)); }
                case "click" -> {
                    String label = line.trim().substring(6);
                    print(ClientFrame.click(client, label) ? "[clicked] " + label : "No button " + label);
                    noteScreen();
                }
                case "stop" -> stopServer();
                case "start" -> startServer();
                default -> {
                    if (!w[0].startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
                    command(line.trim().substring(1));
                }
            }
        } catch (Exception e) {
            print("Error: " + e.getMessage());
        }
        return new ArrayList<>(output.subList(from, output.size()));
    }

    private static class_304 key(String id) {
        class_304 key = class_304.byId(id);
        if (key == null) throw new IllegalArgumentException("Unknown key " + id);
        return key;
    }

    private void command(String input) throws Exception {
        String[] w = input.split("\\s+");
        // Only the three-coordinate form of tp is built in, and it is checked before the
        // dispatcher; the dispatcher holds just what the mod registers, so other vanilla commands
        // are unknown.
        if (w[0].equals("tp") && w.length == 4) {
            player.method_14251(player.method_51469(), Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), player.method_36454(), player.method_36455());
            print("Teleported to " + w[1] + " " + w[2] + " " + w[3]);
            return;
        }
        // The stub dispatcher matches the whole trimmed input against registered literals, so any
        // command typed with arguments is reported unknown.
        dispatcher.execute(input, new class_2168(player));
    }

    /** One game tick: the client's input, the server, then what the server sent back. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            mirrorClient();
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
            handleInputEvents();
            breakTargetedBlock();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            // Only END_SERVER_TICK fires; Fabric API's START_SERVER_TICK and the world tick events
            // are never invoked here.
            server.method_5383();
            for (class_3218 world : server.method_3738()) world.method_18765(() -> true);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            client.method_5383();
            releaseAfterTick.forEach(k -> k.method_23481(false));
            releaseAfterTick.clear();
            noteScreen();
        }
    }

    private void noteScreen() {
        if (client.field_1755 != shownScreen) {
            shownScreen = client.field_1755;
            print(shownScreen == null ? "[screen closed]" : "[screen] " + shownScreen.getClass().getSimpleName());
        }
    }

    /** The client's copy of the player and world follow the server's. */
    private void mirrorClient() {
        class_746 me = client.field_1724;
        client.field_1687.setSource(player.method_37908());
        me.method_51502(client.field_1687);
        me.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455());
        me.method_18799(player.method_18798());
        me.method_5996(class_5134.field_23716).method_6192(player.method_6063());
        me.method_6033(player.method_6032());
        class_243 eye = me.method_33571();
        class_243 end = eye.method_1019(me.method_5720().method_1021(3.0));
        client.field_1692 = null;
        double best = Double.MAX_VALUE;
        // The nearest box hit along a 3-block ray wins with no block check, so an entity behind a
        // wall can still be targeted, which the game prevents.
        for (class_1297 e : player.method_37908().method_18467(class_1297.class, new class_238(eye, end).method_1014(8.0))) {
            if (e == player) continue;
            var hit = e.method_5829().method_992(eye, end);
            if (hit.isPresent() && hit.get().method_1022(eye) < best) {
                best = hit.get().method_1022(eye);
                client.field_1692 = e;
            }
        }
    }

    /** The game's own input handling reads the attack and use presses (an attack or item use each). */
    private void handleInputEvents() {
        if (client.field_1755 != null) return;
        while (client.field_1690.field_1886.method_1436()) {
            // an attack swing: what it breaks is breakTargetedBlock's
        }
        while (client.field_1690.field_1904.method_1436()) {
            // an item use: nothing the host models
        }
    }

    /** Holding attack on a block breaks it, as far as the game mode and the held tool allow. */
    private void breakTargetedBlock() {
        // Holding attack breaks the targeted block within 4.5 blocks in a single tick, with no
        // mining progress or block hardness, unlike the game.
        if (!client.field_1690.field_1886.method_1434() || client.field_1755 != null) return;
        class_243 eye = player.method_33571();
        class_3965 hit = player.method_37908().method_17742(new class_3959(eye,
                eye.method_1019(player.method_5720().method_1021(4.5)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        if (hit.method_17783() != class_239.class_240.field_1332) return;
        class_2338 pos = hit.method_17777();
        class_2680 state = player.method_37908().method_8320(pos);
        // The block that FlatGenerator puts at y = -64 is never broken.
        if (state.method_27852(class_2246.field_9987)) return;
        class_1934 mode = player.field_13974.method_14257();
        class_6538 canBreak = player.method_31548().method_7391().method_57824(class_9334.field_49635);
        if (mode == class_1934.field_9219 || mode == class_1934.field_9216 && (canBreak == null || !canBreak.test(state))) {
            return;
        }
        player.method_37908().method_22352(pos, false);
        // AFTER fires with a null block entity, and BEFORE is never fired, so listeners cannot
        // cancel the break as Fabric API allows.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_37908(), player, pos, state, null);
    }

    /** A C2S payload from the client's input. */
    public void toServer(class_8710 payload) {
        if (player != null && player.field_13987 != null) ServerPlayNetworking.receive(player, payload);
    }

    /** An S2C payload for the client. */
    public void toClient(class_8710 payload) { ClientPlayNetworking.receive(payload); }

    // ---- server lifecycle -------------------------------------------------

    /** Starts the server in gameDir/world and joins the player. */
    public void startServer() throws IOException, URISyntaxException {
        Path worldDir = gameDir.resolve("world");
        server = new MinecraftServer(worldDir);
        // The overworld is always the flat generator; only classpath dimension files add other
        // worlds, so there is no nether or end.
        server.addWorld(new class_3218(worldKey(class_2960.method_60655("minecraft", "overworld")), new FlatGenerator()));
        for (Path file : dimensionFiles()) {
            JsonObject json;
            try (Reader r = Files.newBufferedReader(file)) {
                json = JsonParser.parseReader(r).getAsJsonObject();
            }
            JsonObject gen = json.getAsJsonObject("generator");
            MapCodec<? extends class_2794> codec = class_7923.field_41157.method_10223(
                    class_2960.method_60654(gen.get("type").getAsString()));
            String ns = file.getParent().getParent().getFileName().toString();
            String name = file.getFileName().toString().replace(".json", "");
            server.addWorld(new class_3218(worldKey(class_2960.method_60655(ns, name)), codec.decode(gen)));
        }
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join(worldDir.resolve("playerdata").resolve(PLAYER_ID + ".json"));
    }

    private static class_5321<class_1937> worldKey(class_2960 id) { return class_5321.method_29179(class_7924.field_41223, id); }

    private static List<Path> dimensionFiles() throws IOException, URISyntaxException {
        List<Path> out = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("data"))) {
            if (!url.getProtocol().equals("file")) continue;
            try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                files.filter(p -> p.getParent().getFileName().toString().equals("dimension")
                        && p.toString().endsWith(".json")).forEach(out::add);
            }
        }
        return out;
    }

    private void join(Path data) throws IOException {
        class_3218 world = server.method_30002();
        // Player data is plain JSON named by the id, not the game's NBT file; without that file
        // the player starts at 0.5, 65, 0.5.
        JsonObject saved = Files.exists(data) ? JsonParser.parseString(Files.readString(data)).getAsJsonObject() : null;
        if (saved != null) {
            world = server.method_3847(worldKey(class_2960.method_60654(saved.get("dimension").getAsString())));
        }
        player = new class_3222(server, world, PLAYER_ID);
        player.method_5808(0.5, 65.0, 0.5, 0f, 0f);
        if (saved != null) {
            player.method_5808(saved.get("x").getAsDouble(), saved.get("y").getAsDouble(), saved.get("z").getAsDouble(),
                    saved.get("yaw").getAsFloat(), saved.get("pitch").getAsFloat());
            player.method_7336(class_1934.method_8385(saved.get("gameMode").getAsString()));
            JsonObject items = saved.getAsJsonObject("items");
            for (String slot : items.keySet()) {
                player.method_31548().method_5447(Integer.parseInt(slot), new class_1799(
                        class_7923.field_41178.method_10223(class_2960.method_60654(items.get(slot).getAsString()))));
            }
            player.method_6033(saved.get("health").getAsFloat());
        }
        world.method_8649(player);
        player.field_13987 = new class_3244(player);
        client.field_1687 = new class_638(world);
        client.field_1724 = new class_746(client.field_1687, PLAYER_ID);
        mirrorClient();
        print("Player joined " + world.method_27983().method_29177());
        // The packet sender argument is null here, unlike in Fabric API's JOIN event.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
    }

    /** Stops the server (SERVER_STOPPING), saving the player's data in the world folder. */
    public void stopServer() throws IOException {
        if (server == null) return;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        JsonObject data = new JsonObject();
        data.addProperty("dimension", player.method_37908().method_27983().method_29177().toString());
        data.addProperty("x", player.method_23317());
        data.addProperty("y", player.method_23318());
        data.addProperty("z", player.method_23321());
        data.addProperty("yaw", player.method_36454());
        data.addProperty("pitch", player.method_36455());
        data.addProperty("health", player.method_6032());
        data.addProperty("gameMode", player.field_13974.method_14257().method_8381());
        JsonObject items = new JsonObject();
        // Only slots 0 to 35 are saved, each as an item id alone, so counts, other slots and any
        // other stack data are not kept across a restart.
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!stack.method_7960()) items.addProperty(String.valueOf(slot), class_7923.field_41178.method_10221(stack.method_7909()).toString());
        }
        data.add("items", items);
        Path file = server.method_27050(net.minecraft.class_5218.field_24188).resolve("playerdata").resolve(PLAYER_ID + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, data.toString());
        player.field_13987 = null;
        player.method_31472();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        client.method_1507(null);
        server = null;
        print("Server stopped");
    }

    /** The overworld: a flat grass plain with its top at y=64. */
    private static final class FlatGenerator extends class_2794 {
        FlatGenerator() { super(null); }

        @Override
        protected MapCodec<? extends class_2794> method_28506() { return MapCodec.unit(FlatGenerator::new); }

        @Override
        public CompletableFuture<class_2791> method_12088(net.minecraft.class_6748 blender, net.minecraft.class_7138 noise,
                                                          net.minecraft.class_5138 structures, class_2791 chunk) {
            int x0 = chunk.method_12004().method_8326(), z0 = chunk.method_12004().method_8328();
            for (int x = x0; x < x0 + 16; x++) {
                for (int z = z0; z < z0 + 16; z++) {
                    // Each column gets 129 blocks, y = -64 to 64: the bottom block, grass on top
                    // and one filler block in between.
                    for (int y = -64; y <= 64; y++) chunk.method_12010(new class_2338(x, y, z), stateAt(y), false);
                }
            }
            return CompletableFuture.completedFuture(chunk);
        }

        private static class_2680 stateAt(int y) {
            return y == -64 ? class_2246.field_9987.method_9564()
                    : y == 64 ? class_2246.field_10219.method_9564() : class_2246.field_10566.method_9564();
        }

        @Override
        public void method_12108(net.minecraft.class_3233 region, long seed, net.minecraft.class_7138 noise,
                                 net.minecraft.class_4543 biomes, net.minecraft.class_5138 structures, class_2791 chunk,
                                 net.minecraft.class_2893.class_2894 step) {}

        @Override
        public void method_12110(net.minecraft.class_3233 region, net.minecraft.class_5138 structures,
                                 net.minecraft.class_7138 noise, class_2791 chunk) {}

        @Override
        public void method_12107(net.minecraft.class_3233 region) {}

        @Override
        public int method_12104() { return 384; }

        /** No sea: vanilla's flat generator's value. */
        @Override
        public int method_16398() { return -63; }

        @Override
        public int method_33730() { return -64; }

        /** Every heightmap stops at the grass top. */
        @Override
        public int method_16397(int x, int z, net.minecraft.class_2902.class_2903 heightmap, net.minecraft.class_5539 world,
                                net.minecraft.class_7138 noise) { return 65; }

        @Override
        public net.minecraft.class_4966 method_26261(int x, int z, net.minecraft.class_5539 world, net.minecraft.class_7138 noise) {
            return new net.minecraft.class_4966(-64, java.util.stream.IntStream.rangeClosed(-64, 64)
                    .mapToObj(FlatGenerator::stateAt).toArray(class_2680[]::new));
        }

        @Override
        public void method_40450(List<String> text, net.minecraft.class_7138 noise, class_2338 pos) {}
    }
}
