/*
 * Tests how ghosts and doppelgangers react when boxed in by solid blocks, and that a doppelganger
 * opens a door on its way. Each test builds its own scene at its own x range with setblock
 * commands, summons the entities, advances the server with tick, and then checks blocks at y 63
 * and 64 and the diamonds left in each ghost's slot 0.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.deadlyghost.entity.GhostEntity;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2741;

import org.junit.jupiter.api.Test;

class TrapRulesTest extends HostTest {
    @Test
    void ghostWalledOnSixSidesPlacesATorchForADiamond() {
        // Only the first ghost has both six walls and diamonds; the others have five walls, no
        // walls, or six walls with no diamonds, and each must leave its cell, floor and diamond
        // count as they were.
        GhostEntity sixWalls = ghost(6600, 6, 5);
        GhostEntity fiveWalls = ghost(6620, 5, 5);
        GhostEntity openGround = ghost(6640, 0, 5);
        ghost(6660, 6, 0);
        run("tick 90");
        // At 6600 a block is placed in the ghost's own cell and one diamond is spent, 5 down to 4.
        assertBlock(class_2246.field_10336, 6600, 64);
        assertEquals(4, sixWalls.getInventory().method_5438(0).method_7947());
        // x takes 6620, 6640 and 6660, the three ghosts that must not act, checking their cell and
        // the stone floor below.
        for (int x = 6620; x <= 6660; x += 20) {
            assertBlock(class_2246.field_10124, x, 64);
            assertBlock(class_2246.field_10340, x, 63);
        }
        assertEquals(5, fiveWalls.getInventory().method_5438(0).method_7947());
        assertEquals(5, openGround.getInventory().method_5438(0).method_7947());
    }

    @Test
    void doppelgangerWalledOnThreeSidesFillsTheFourthAndKeepsItsBedrockFloor() {
        // The first doppelganger at 6700 has bedrock below and stone at x+1, z-1 and z+1, so only
        // 6699 is open; the second at 6720 has stone on just two sides, at 6719 and 6721.
        run("setblock 6700 63 0 bedrock", "setblock 6701 64 0 stone", "setblock 6700 64 -1 stone",
                "setblock 6700 64 1 stone", "setblock 6721 64 0 stone", "setblock 6719 64 0 stone");
        summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6700.5, 64, 0.5);
        summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6720.5, 64, 0.5);
        run("tick 70");
        // The one open side at 6699 gets filled, while the bedrock floor under the first
        // doppelganger stays.
        assertBlock(class_2246.field_10445, 6699, 64);
        assertBlock(class_2246.field_9987, 6700, 63);
        assertBlock(class_2246.field_10340, 6720, 63);
        // With only two walls the second doppelganger changes nothing: its stone floor stays and
        // its side at z 1 keeps its block.
        assertEquals(class_2246.field_10124, Game.overworld().method_8320(new class_2338(6720, 64, 1)).method_26204());
    }

    @Test
    void opensADoorOneAboveAPathNode() {
        // The door is set at y 65, one block above the level of 64 where the doppelganger at 6800
        // and the player at 6810 stand.
        run("setblock 6803 65 0 oak_door", "join Tova", "tp Tova 6810.5 64 0.5");
        summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6800.5, 64, 0.5);
        run("tick 20");
        // After 20 ticks this boolean property of the door block must read true for the door to
        // count as opened.
        assertTrue(Game.overworld().method_8320(new class_2338(6803, 65, 0)).method_11654(class_2741.field_12537));
    }

    /** A ghost with the first {@code walls} of its eight neighbours solid and {@code diamonds} in slot 0. */
    private static GhostEntity ghost(int x, int walls, int diamonds) {
        // Neighbours run through column x-1 first, then z-1 and z+1 of column x, then column x+1;
        // five walls leave all of column x+1 open, and six add only (x+1, z-1), so two cells stay
        // open even then.
        int[][] cells = {{-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}};
        for (int i = 0; i < walls; i++) {
            run("setblock " + (x + cells[i][0]) + " 64 " + cells[i][1] + " stone");
        }
        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", x + 0.5, 64, 0.5);
        ghost.getInventory().method_5447(0, new class_1799(class_1802.field_8477, diamonds));
        return ghost;
    }

    private static void assertBlock(class_2248 block, int x, int y) {
        assertEquals(block, Game.overworld().method_8320(new class_2338(x, y, 0)).method_26204(), x + " " + y);
    }
}
