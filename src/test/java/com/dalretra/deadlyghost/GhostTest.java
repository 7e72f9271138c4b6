/*
 * Tests the ghost's day behaviour and its night kill in a region near x 4000. ghostOf joins a
 * player, moves them to x 4000 and binds a ghost summoned at the caller's x and z to them. The
 * tests then tick the server and read distances, block states and console lines. By day the ghost
 * closes to a set distance, opens a door on its way and gets rid of boats. At night it sends a
 * jumpscare with a scream sound and kills once.
 */
package com.dalretra.deadlyghost;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.deadlyghost.entity.GhostEntity;

import host.Game;

import net.minecraft.class_1690;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class GhostTest extends HostTest {
    private static GhostEntity ghostOf(String name, double x, double z) {
        // The player always stands at x 4000 while the ghost is summoned at x, so the starting gap
        // is the caller's choice. The first test uses 30.5 blocks.
        run("join " + name, "tp " + name + " 4000 64 " + z);
        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", x, 64, z);
        class_3222 player = Game.player(name);
        ghost.setPlayerData(name, player.method_5667().toString(), player.method_5667());
        return ghost;
    }

    @Test
    void followsOpensDoorsRemovesBoatsAndJumpsNearByDay() {
        run("setblock 4020 64 10 oak_door");
        GhostEntity ghost = ghostOf("Fenna", 4030.5, 10.5);
        run("tick 120");
        double distance = ghost.method_5739(Game.player("Fenna"));
        assertTrue(Game.overworld().method_8320(new class_2338(4020, 64, 10)).method_11654(class_2741.field_12537));
        // The door at x 4020 lies between the ghost at 4030.5 and the player at 4000. After 120
        // ticks the door is open and the ghost has settled between 7 and 8 blocks from the player.
        assertTrue(distance >= 7 && distance < 8, "" + distance);

        class_1690 stuckIn = summon(class_1690.class, "minecraft:boat", ghost.method_23317(), 64, ghost.method_23321());
        class_1690 ridden = summon(class_1690.class, "minecraft:boat", 4050, 64, 40);
        GhostEntity rider = summon(GhostEntity.class, "deadlyghost:ghost", 4050, 64, 40);
        // A ghost set riding a boat removes that boat within one tick. The boat summoned at the
        // follower's own spot is gone after the 70 ticks that follow.
        run("ride " + rider.method_5628() + " " + ridden.method_5628(), "tick 1");
        assertTrue(ridden.method_31481());
        run("tick 70");
        assertTrue(stuckIn.method_31481());

        // Moving the player 300 blocks and ticking once shows that the ghost repositions near the
        // player rather than walking the distance.
        run("tp Fenna 4300 64 10", "tick 1");
        distance = ghost.method_5739(Game.player("Fenna"));
        // 10 to 25 blocks, moved to the block centre (up to half a block on each axis).
        assertTrue(distance >= 9.25 && distance <= 25.75, "" + distance);
    }

    @Test
    void atNightClosesInScaresAndKillsOnce() {
        GhostEntity ghost = ghostOf("Gwen", 4007.5, 30.5);
        String said = run("time set 14000");
        // Ticking one at a time, for at most 40 ticks, stops on the first tick that prints a
        // packet, so the 15-tick count below starts exactly at the scare.
        for (int t = 0; t < 40 && !said.contains("[packet]"); t++) {
            said += run("tick 1");
        }
        assertTrue(said.contains("[packet] deadlyghost:jumpscare -> Gwen"), said);
        assertTrue(said.contains("[sound] minecraft:entity.enderman.scream"), said);
        said = run("tick 15");
        assertFalse(said.contains("被未知生物击杀"), said);
        assertTrue(Game.player("Gwen").method_5805());
        // No kill message appears within the 15 ticks after the scare, and it arrives on the 16th.
        // After that no further packet is sent, and the ghost is removed from the world.
        said += run("tick 1");
        assertTrue(said.contains("[chat] Gwen 被未知生物击杀"), said);
        assertFalse(said.contains("[packet]") || Game.player("Gwen").method_5805(), said);
        assertTrue(ghost.method_31481() && !all(GhostEntity.class).contains(ghost));
    }
}
