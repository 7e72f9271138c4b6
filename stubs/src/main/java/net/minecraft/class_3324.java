// Stand-in for Minecraft's PlayerManager (class_3324); not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    public void add(class_3222 player, double x, double y, double z) {
        player.method_5814(x, y, z);
        players.add(player);
        player.method_51469().method_8649(player);
        System.out.println("[server] " + player.method_5477().getString() + " joined " + player.method_5667());
    }

    /**
     * Always respawns in the overworld at column 0.5, 0.5, ignoring the player's spawn point and
     * dimension, unlike Minecraft.
     */
    public class_3222 method_14556(class_3222 player, boolean alive) {
        players.remove(player);
        player.method_31472();
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        class_3222 respawned = new class_3222(server, overworld, player.method_7334());
        add(respawned, 0.5, overworld.method_8624(class_2902.class_2903.field_13197, 0, 0), 0.5);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, respawned, alive);
        return respawned;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }
}
