/*
 * Tests how the copy gets past terrain: opening a door, landing from a fall, and breaking, placing
 * or stacking blocks toward a target it cannot walk to. Each case has its own x region. Blocks are
 * read back through at and assertBlock after ticking.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

import org.junit.jupiter.api.Test;

class MovementTest extends HostTest {
    private static final String ID = "horrordoppelganger:doppelganger";

    private static class_2680 at(int x, int y, int z) {
        return Game.overworld().method_8320(new class_2338(x, y, z));
    }

    private static void assertBlock(class_2248 block, int x, int y, int z) {
        // The coordinates go into the failure message so that a failing block can be found.
        assertEquals(block, at(x, y, z).method_26204(), x + " " + y + " " + z);
    }

    @Test
    void opensTheClosedDoorOnItsPathAndWalksThrough() {
        run("setblock 2005 64 0 oak_door", "join Dora", "tp Dora 2012.5 64 0.5");
        DoppelgangerEntity doppelganger = summon(DoppelgangerEntity.class, ID, 2000.5, 64, 0.5);
        run("tick 40");
        assertTrue(at(2005, 64, 0).method_11654(class_2741.field_12537));
        // The copy starts at 2000.5, the door is at 2005 and the target is at 2012.5. Passing x
        // 2006 within 40 ticks means it walked through the opened door.
        assertTrue(doppelganger.method_23317() > 2006, doppelganger.toString());
    }

    @Test
    void escapesTowersBridgesLandsAndDigsOut() {
        // No players yet: one falls from y 80.
        DoppelgangerEntity falling = summon(DoppelgangerEntity.class, ID, 2600.5, 80, 0.5);
        run("tick 70");
        // Falling from y 80 with no player joined, it puts the checked block at y 73 and stands at
        // 74 with health still 100.
        assertBlock(class_2246.field_10445, 2600, 73, 0);
        assertEquals(100.0f, falling.method_6032());
        assertEquals(74.0, falling.method_23318(), 0.01);

        // Buried in stone with its target at the same height: breaks the blocks ahead and above.
        run("join Bury", "tp Bury 2210.5 60 0.5", "summon " + ID + " 2200.5 60 0.5", "tick 1");
        // After one tick, spawned at y 60, it has cleared the two blocks ahead at x 2201, y 60 and
        // 61, and the one just over its head at y 62.
        assertBlock(class_2246.field_10124, 2201, 60, 0);
        assertBlock(class_2246.field_10124, 2201, 61, 0);
        assertBlock(class_2246.field_10124, 2200, 62, 0);

        // A target 4.5 above (5 away, so no path): towers straight up; one 4 away over a gap: bridges;
        // one 1.5 away in a nook (not "trapped": two solid sides) stays stuck and digs ahead and above.
        run("join Tower", "tp Tower 2402.5 68.5 0.5", "join Gap", "tp Gap 2504.5 64 0.5", "join Nook",
                "tp Nook 2300.5 64 2", "setblock 2299 64 0 stone", "setblock 2301 64 0 stone",
                "setblock 2300 65 1 stone", "setblock 2300 66 0 stone", "summon " + ID + " 2300.5 64 0.5");
        // Clearing y 62 and 63 for x 2501 to 2503 leaves a three-block gap between the copy at
        // 2500.5 and its target at 2504.5.
        for (int x = 2501; x <= 2503; x++) {
            run("setblock " + x + " 63 0 air", "setblock " + x + " 62 0 air");
        }
        DoppelgangerEntity tower = summon(DoppelgangerEntity.class, ID, 2400.5, 64, 0.5);
        DoppelgangerEntity bridge = summon(DoppelgangerEntity.class, ID, 2500.5, 64, 0.5);
        run("tick 80");
        // The tower copy has stacked blocks at y 64 to 66 and stands on top at 67.
        for (int y = 64; y <= 66; y++) {
            assertBlock(class_2246.field_10445, 2400, y, 0);
        }
        assertEquals(67.0, tower.method_23318(), 0.01);
        // The bridge copy has filled y 63 in every gap column and crossed past x 2504 at ground
        // height 64.
        for (int x = 2501; x <= 2503; x++) {
            assertBlock(class_2246.field_10445, x, 63, 0);
        }
        assertTrue(bridge.method_23317() > 2504 && bridge.method_23318() == 64, bridge.toString());
        // The nook copy has cleared the stone placed at y 65 on z 1 and at y 66 above itself.
        assertBlock(class_2246.field_10124, 2300, 65, 1);
        assertBlock(class_2246.field_10124, 2300, 66, 0);
    }
}
