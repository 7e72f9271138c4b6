/*
 * Tests that respawning after a death brings a copy of the player. The first time a new copy is
 * made. Later the same copy is moved back after being sent far away. Each time the copy ends 10 to
 * 15 blocks from the player, measured flat.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class RespawnTest extends HostTest {
    @Test
    void respawnBringsTheNearestCopyOrANewOne() {
        run("join Rhea slim", "tp Rhea 6000 64 0", "kill Rhea", "respawn Rhea");
        class_3222 rhea = Game.player("Rhea");
        List<DoppelgangerEntity> copies = all(DoppelgangerEntity.class);
        assertEquals(1, copies.size());
        DoppelgangerEntity copy = copies.get(0);
        assertEquals("Rhea", copy.getCopiedPlayerName());
        assertEquals(rhea.method_5667(), copy.getCopiedPlayerUUID());
        // The new copy takes the player's name, id, skin URL and slim model, and targets the
        // player itself.
        assertTrue(copy.getSkinUrl().startsWith("http://textures.minecraft.net/texture/"), copy.getSkinUrl());
        assertTrue(copy.isSlimModel());
        assertSame(rhea, copy.getTargetPlayer());
        assertRing(copy, rhea);

        // The copy is sent to x 100 and the player dies and respawns again. No second copy
        // appears, and the old one is placed back in the ring.
        run("tp " + copy.method_5628() + " 100 64 0", "kill Rhea", "respawn Rhea");
        assertEquals(List.of(copy), all(DoppelgangerEntity.class));
        assertRing(copy, Game.player("Rhea"));
    }

    private static void assertRing(DoppelgangerEntity copy, class_3222 player) {
        // Only x and z are used, so a height difference between copy and player does not count
        // toward the ring.
        double dx = copy.method_23317() - player.method_23317(), dz = copy.method_23321() - player.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        assertTrue(distance >= 10 && distance <= 15, "distance " + distance);
    }
}
