// Stand-in host: the integrated server and client of the game, driven by console commands; not the real game.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1317;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Game {
    public static MinecraftServer server;
    public static class_310 client;

    private Game() {
    }

    static void start() {
        server = new MinecraftServer();
        client = class_310.method_1551();
    }

    static void console(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                run(line.trim());
            }
        }
        System.out.println("[server] stopped");
    }

    public static void run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> join(a[1], a.length > 2 && a[2].equals("slim"));
                case "tp" -> teleport(entity(a[1]), a.length > 5 ? world(a[5]) : null, d(a[2]), d(a[3]), d(a[4]));
                // The word after time is never read, so any time subcommand sets the absolute
                // time; time add 100 would set 100, where the game's command would add to the
                // current time.
                case "time" -> server.setTimeOfDay(Long.parseLong(a[2]));
                case "gamerule" -> server.method_3767().method_20746(rule(a[1])).method_20758(Boolean.parseBoolean(a[2]), server);
                case "setblock" -> overworld().method_8501(new class_2338(i(a[1]), i(a[2]), i(a[3])), block(a[4]).method_9564());
                case "summon" -> summon(a[1], d(a[2]), d(a[3]), d(a[4]));
                case "spawnnatural" -> spawnNatural(i(a[1]), i(a[2]));
                case "damage" -> damage(entity(a[1]), Float.parseFloat(a[2]), a.length > 3 ? entity(a[3]) : null);
                // Float.MAX_VALUE of generic damage is dealt here, so an entity invulnerable to
                // generic damage survives, while the game's kill command uses a source that
                // bypasses invulnerability.
                case "kill" -> entity(a[1]).method_5643(overworld().method_48963().method_48830(), Float.MAX_VALUE);
                case "respawn" -> respawn(player(a[1]));
                case "sleep" -> sleep(player(a[1]));
                case "equip" -> equip(entity(a[1]), a[2]);
                case "ride" -> System.out.println("[ride] " + entity(a[1]).method_5804(entity(a[2])));
                case "tick" -> tick(i(a[1]));
                case "wait" -> waitFor(Long.parseLong(a[1]));
                case "list" -> entities().forEach(Game::describe);
                case "render" -> client.renderEntities(entities());
                case "screenshot" -> client.screenshot(Path.of(a[1]));
                case "reload" -> reload();
                default -> System.out.println("error: unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + line + ": " + e);
        }
    }

    public static void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            server.tick();
            client.frame();
        }
    }

    static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(Math.min(50, Math.max(1, end - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            client.frame();
        }
    }

    public static class_3222 join(String name, boolean slim) {
        // Offline-mode servers give a player this same name-based UUID but no textures; here every
        // joined player also gets an unsigned textures property whose skin URL ends in the hex of
        // the name's hash code, marked slim when asked.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        String skin = "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + Integer.toHexString(name.hashCode())
                + "\"" + (slim ? ",\"metadata\":{\"model\":\"slim\"}" : "") + "}}}";
        profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(skin.getBytes(StandardCharsets.UTF_8))));
        client.method_1562().join(profile);
        class_3218 world = overworld();
        class_3222 player = new class_3222(server, world, profile);
        server.method_3760().add(player, 0.5, world.method_8624(null, 0, 0), 0.5);
        return player;
    }

    static void teleport(class_1297 entity, class_3218 world, double x, double y, double z) {
        if (world != null && world != entity.method_5770()) {
            entity.method_48105(world, x, y, z, null, entity.method_36454(), entity.method_36455());
        } else {
            entity.method_20620(x, y, z);
        }
    }

    static class_1297 summon(String id, double x, double y, double z) {
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(id));
        if (type == null) {
            throw new IllegalArgumentException("unknown entity type " + id);
        }
        class_1297 entity = type.method_5883(overworld());
        entity.method_5814(x, y, z);
        overworld().method_8649(entity);
        System.out.println("[summon] " + entity);
        return entity;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void spawnNatural(int x, int z) {
        class_3218 world = overworld();
        List<BiomeModifications.SpawnEntry> entries = BiomeModifications.SPAWNS.stream().filter(e -> e.selector().test(() -> new class_5321<>(new class_2960("plains")))).toList();
        int total = entries.stream().mapToInt(BiomeModifications.SpawnEntry::weight).sum();
        if (total == 0) {
            System.out.println("[spawn] nothing to spawn");
            return;
        }
        // Natural spawning here is one weighted pick among the plains entries added through
        // BiomeModifications, at one given column, with none of the game's mob caps,
        // player-distance, light or group-size rules.
        int pick = (int) (world.field_9229.method_43058() * total);
        BiomeModifications.SpawnEntry entry = entries.get(0);
        for (BiomeModifications.SpawnEntry e : entries) {
            entry = e;
            if ((pick -= e.weight()) < 0) {
                break;
            }
        }
        class_1317.Entry restriction = class_1317.RESTRICTIONS.get(entry.type());
        class_2338 pos = new class_2338(x, restriction == null ? 64 : world.method_8624(restriction.heightmapType(), x, z), z);
        if (restriction != null && !((class_1317.class_4306) restriction.predicate()).test(entry.type(), world, class_3730.field_16459, pos, world.field_9229)) {
            System.out.println("[spawn] " + entry.type() + " may not spawn at " + pos);
            return;
        }
        class_1297 entity = entry.type().method_5883(world);
        entity.method_5814(x + 0.5, pos.method_10264(), z + 0.5);
        world.method_8649(entity);
        System.out.println("[spawn] " + entity);
    }

    static void damage(class_1297 target, float amount, class_1297 attacker) {
        class_1282 source = attacker instanceof class_1309 living ? target.method_48923().method_48812(living) : target.method_48923().method_48830();
        System.out.println("[damage] " + target.method_5643(source, amount));
    }

    static void respawn(class_3222 player) {
        server.method_3760().method_14556(player, player.method_5805());
    }

    static void sleep(class_3222 player) {
        class_1657.class_1658 reason = EntitySleepEvents.ALLOW_SLEEPING.invoker().allowSleep(player, player.method_24515());
        long time = server.getTimeOfDay();
        if (reason != null) {
            System.out.println("[sleep] refused: " + reason);
        } else if (time % 24000 >= 12542) {
            server.setTimeOfDay(time - time % 24000 + 24000);
            System.out.println("[sleep] slept until morning");
        } else {
            System.out.println("[sleep] you can sleep only at night");
        }
    }

    static void equip(class_1297 entity, String itemName) {
        class_1792 item = class_1802.BY_NAME.get(itemName);
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + itemName);
        }
        boolean shield = item == class_1802.field_8255;
        entity.method_5673(shield ? class_1304.field_6171 : class_1304.field_6174, new class_1799(item, 1));
        if (shield && entity instanceof class_1309 living) {
            living.method_6019(class_1268.field_5810);
        }
    }

    /**
     * Unlike the game's reload command, which reloads data packs, this writes each non-player
     * entity to NBT, removes it and adds a fresh entity of the same type read back from that NBT.
     */
    static void reload() {
        int count = 0;
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.entities()) {
                if (entity instanceof class_1657) {
                    continue;
                }
                class_2487 nbt = new class_2487();
                entity.method_5647(nbt);
                world.removeEntity(entity);
                class_1297 loaded = entity.method_5864().method_5883(world);
                loaded.method_5651(nbt);
                world.method_8649(loaded);
                count++;
            }
        }
        System.out.println("[reload] " + count + " entities saved and read back");
    }

    static void describe(class_1297 e) {
        String health = e instanceof class_1309 living ? String.format("%.1f", living.method_6032()) : "-";
        System.out.printf("#%d %s '%s' %.2f %.2f %.2f health %s %s%n", e.method_5628(), e.method_5864(), e.method_5477().getString(),
                e.method_23317(), e.method_23318(), e.method_23321(), health, e.method_5770().method_27983());
    }

    public static List<class_1297> entities() {
        List<class_1297> all = new ArrayList<>();
        server.method_3738().forEach(world -> all.addAll(world.entities()));
        return all;
    }

    public static class_3218 overworld() {
        return server.method_3847(class_1937.field_25179);
    }

    static class_3218 world(String name) {
        for (class_3218 world : server.method_3738()) {
            if (world.method_27983().method_29177().method_12832().equals(name)) {
                return world;
            }
        }
        throw new IllegalArgumentException("unknown dimension " + name);
    }

    public static class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    public static class_1297 entity(String token) {
        class_3222 player = server.method_3760().method_14566(token);
        if (player != null) {
            return player;
        }
        return entities().stream().filter(e -> String.valueOf(e.method_5628()).equals(token)).findFirst().orElseThrow(() -> new IllegalArgumentException("no entity " + token));
    }

    static class_1928.class_4313<class_1928.class_4310> rule(String name) {
        class_1928.class_4313<class_1928.class_4310> key = class_1928.KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("unknown game rule " + name);
        }
        return key;
    }

    static class_2248 block(String name) {
        class_2248 block = class_2246.BY_NAME.get(name.replace("minecraft:", ""));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + name);
        }
        return block;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }
}
