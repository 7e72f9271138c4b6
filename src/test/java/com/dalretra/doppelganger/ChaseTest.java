/*
 * Tests how the copy follows its target across water, worlds and depth, and its lifetime rules.
 * Each test works in its own stretch of x so that tests cannot meet. spawn summons at z 0.5 with a
 * chosen x and y. Players are then joined and moved by console commands and the server is ticked
 * before position, riding state, world and stored data are read back. The last test covers the
 * 72000-tick despawn, healing when the copied player deals the killing damage, and the copied data
 * surviving reload.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import net.minecraft.class_1690;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ChaseTest extends HostTest {
    private static DoppelgangerEntity spawn(double x, double y) {
        return summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", x, y, 0.5);
    }

    @Test
    void swimsUpToItsTargetAndFollowsItByBoat() {
        // This fills a channel over x 3002 to 3030 and z -1 to 3. The water runs from y 56 where x
        // is below 3007, and is a single layer at y 63 beyond that. The copy therefore starts at
        // the bottom of a deep pool.
        for (int x = 3002; x <= 3030; x++)
            for (int y = x < 3007 ? 56 : 63; y <= 63; y++)
                for (int z = -1; z <= 3; z++)
                    run("setblock " + x + " " + y + " " + z + " water");
        DoppelgangerEntity d = spawn(3004.5, 56);
        run("join ESwim", "tp ESwim 3000.5 64 1.5", "tick 40");
        // Surfacing means rising above 62.5 from its spawn at y 56 within 40 ticks.
        assertTrue(d.method_23318() > 62.5, "surfaced from y 56");

        class_1690 boat = summon(class_1690.class, "minecraft:boat", 3028.5, 63, 1.5);
        // The player rides off from x 3028.5. The copy must end within 10 blocks, and exactly two
        // boats may exist: the player's and a single one the copy made and rides.
        run("ride ESwim " + boat.method_5628(), "tick 40");
        assertTrue(d.method_5739(Game.player("ESwim")) < 10, "followed the boat");
        assertEquals(2, all(class_1690.class).size(), "made one boat of its own");
        assertTrue(d.method_5854() instanceof class_1690 && d.method_5854() != boat, "rides its own boat");

        Game.player("ESwim").method_5848();
        // The player is moved past the channel's end at x 3030. One tick later the copy must no
        // longer be riding.
        run("tp ESwim 3033.5 64 1.5", "tick 1");
        assertFalse(d.method_5765(), "left its boat");
    }

    @Test
    void followsItsTargetIntoTheNether() {
        DoppelgangerEntity d = spawn(3100.5, 64);
        // Two ticks near the copy let it take the player as its target before the player moves to
        // the nether. One more tick must put the copy in that world, within 2 blocks of the
        // player.
        run("join ENether", "tp ENether 3103.5 64 0.5", "tick 2", "tp ENether 3110.5 64 5.5 the_nether", "tick 1");
        assertSame(class_1937.field_25180, d.method_5770().method_27983());
        assertTrue(d.method_5739(Game.player("ENether")) < 2);
    }

    @Test
    void digsStraightDownToATargetFarBelow() {
        DoppelgangerEntity d = spawn(3204.5, 64);
        // The target is 24 blocks below the copy. Within 60 ticks the copy is below y 56, and the
        // block at x 3203, y 60 has been cleared.
        run("join EDig", "tp EDig 3200.5 40 0.5", "tick 60");
        assertTrue(d.method_23318() < 56, "dug down from y 64");
        assertTrue(Game.overworld().method_8320(new class_2338(3203, 60, 0)).method_26215());
    }

    @Test
    void teleportsToWhereItsTargetWasWhenMoreThan72Away() {
        DoppelgangerEntity d = spawn(3340.5, 64);
        // After 20 ticks of following, the target jumps 120 blocks to 3420.5. The copy lands
        // exactly on the target's earlier spot at 3300.5, y 64, not on the new one.
        run("join EFar", "tp EFar 3300.5 64 0.5", "tick 20", "tp EFar 3420.5 64 0.5", "tick 1");
        assertEquals(3300.5, d.method_23317());
        assertEquals(64, d.method_23318());
    }

    @Test
    void sendsTheEndVoiceAtHalfHealthEvery600Ticks() {
        spawn(3600.5, 64);
        String packet = "[packet] horrordoppelganger:end_voice -> EVoice";
        // Damage of 9 leaves 11 of 20 health, above half, and 20 ticks pass with no end voice. One
        // more point brings health to 10, which is half, and the packet follows on the next tick.
        assertFalse(run("join EVoice", "tp EVoice 3602.5 64 0.5", "damage EVoice 9", "tick 20").contains(packet));
        assertTrue(run("damage EVoice 1", "tick 1").contains(packet));
        // Then 599 ticks pass in silence and the 600th sends the packet again, so the interval is
        // counted from the previous send.
        assertFalse(run("tick 599").contains(packet));
        assertTrue(run("tick 1").contains(packet));
    }

    @Test
    void despawnsAfterAnHourHealsWhenKilledByAPlayerAndKeepsItsDataOverReload() {
        DoppelgangerEntity old = spawn(3700.5, 64);
        // The copy is still present after 71999 ticks and gone after 72000, which is one hour at
        // 20 ticks a second.
        run("tick 71999");
        assertFalse(old.method_31481());
        run("tick 1");
        assertTrue(all(DoppelgangerEntity.class).isEmpty(), "gone after 72000 ticks");

        old = spawn(3800.5, 64);
        run("join ELife slim");
        class_3222 player = Game.player("ELife");
        old.setCopiedPlayer(player);
        // The night tick uses up the attack before reload, so the reloaded copy must still refuse
        // to attack. Reload builds a new object, which is why it must differ from the old one.
        run("tp ELife 3801.5 64 0.5", "time set 14000", "tick 1", "reload");
        DoppelgangerEntity d = all(DoppelgangerEntity.class).get(0);
        assertNotEquals(old, d);
        assertEquals("ELife", d.method_5477().getString());
        assertEquals(player.method_5667(), d.getCopiedPlayerUUID());
        assertEquals(old.getSkinUrl(), d.getSkinUrl());
        assertTrue(d.isSlimModel());
        assertFalse(d.canAttack(), "attack cooldown kept");

        // Damage of 1000 from the copied player leaves the copy in place and healed back to 100. A
        // plain kill command still removes it.
        run("damage " + d.method_5628() + " 1000 ELife");
        assertEquals(100, d.method_6032());
        assertFalse(d.method_31481());
        run("kill " + d.method_5628());
        assertTrue(all(DoppelgangerEntity.class).isEmpty());
    }
}
