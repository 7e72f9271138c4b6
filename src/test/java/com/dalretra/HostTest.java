/*
 * Shared base for the tests: before the tests of each subclass it calls Main.boot, and before each
 * test it clears shared server and client state. Tests then drive the game through console
 * commands. run sends each command through capture, which swaps System.out for a buffer and
 * returns the printed text. summon runs a summon command and hands back the newest match from all,
 * so a test gets the spawned entity as an object.
 */
package com.dalretra;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;
import host.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the program once through the loader stand-in, then gives every test an empty world at day.
 */
public abstract class HostTest {
    @BeforeAll
    static void boot() {
        Main.boot();
    }

    @BeforeEach
    void emptyWorld() {
        // Every world is emptied and the static jumpscare map is cleared, because entities and
        // pending scares left by one test would otherwise act on the next.
        for (class_3218 world : Game.server.method_3738()) {
            world.entities().forEach(world::removeEntity);
        }
        Game.server.method_3760().method_14571().clear();
        // 1000 lies below 13000, where HuntRulesTest shows hunting begins, so every test starts in
        // daytime.
        Game.server.setTimeOfDay(1000);
        DoppelgangerEntity.PLAYERS_IN_JUMPSCARE.clear();
        Game.client.frame();
        Game.client.method_1507(null);
    }

    /** Runs console commands and returns what they printed. */
    protected static String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                Game.run(command);
            }
        });
    }

    /** Runs the action and returns what it printed. */
    protected static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        // The captured text is also echoed to the real output, so it still appears in the test
        // log.
        out.print(text);
        return text;
    }

    protected static <T extends class_1297> List<T> all(Class<T> type) {
        return Game.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected static <T extends class_1297> T summon(Class<T> type, String id, double x, double y, double z) {
        run("summon " + id + " " + x + " " + y + " " + z);
        List<T> found = all(type);
        // The last element of all(type) is taken as the entity just summoned; if the summon
        // produced none, the index is -1 and get throws.
        return found.get(found.size() - 1);
    }
}
