/*
 * Tests that tie a ghost to a player. A death leaves one ghost at the death spot that carries the
 * player's name, and whose saved data holds the player's id. At night a ghost bound through
 * setPlayerData sends a jumpscare packet that opens the client screen. Each check reads console
 * lines returned by run. The later cases check that no second scare follows a reload, and where
 * the ghost's scaring window ends.
 */
package com.dalretra.deadlyghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.deadlyghost.client.DeadlyGhostClient;
import com.dalretra.deadlyghost.entity.GhostEntity;
import com.dalretra.doppelganger.client.JumpscareHandler;

import host.Game;

import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class GhostDeathTest extends HostTest {
    @Test
    void deathLeavesAGhostBoundToThePlayer() {
        class_3222 gale = Game.join("Gale", false);
        run("tp Gale 6100 70 5", "kill Gale");
        List<GhostEntity> ghosts = all(GhostEntity.class);
        assertEquals(1, ghosts.size());
        GhostEntity ghost = ghosts.get(0);
        // Both positions are compared through their string forms, so the ghost must sit exactly
        // where the player died, not merely nearby.
        assertEquals(gale.method_19538().toString(), ghost.method_19538().toString());
        assertEquals("Gale", ghost.method_5477().getString());
        assertEquals("Gale", ghost.getPlayerName());
        assertTrue(ghost.method_5947());
        // A fresh compound is filled from the ghost, so the id read back under OriginalPlayer can
        // only have come from the ghost itself.
        class_2487 nbt = new class_2487();
        ghost.method_5647(nbt);
        assertEquals(gale.method_5667(), nbt.method_25926("OriginalPlayer"));
    }

    @Test
    void nightScareShowsTheJumpscareOnTheClient() {
        // The client's static jumpscare fields are reset here because HostTest does not clear them
        // between tests.
        DeadlyGhostClient.showJumpscare = false;
        DeadlyGhostClient.jumpscareStartTime = 0;
        class_3222 hale = Game.join("Hale", false);
        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", 0.5, 64, 2.5);
        ghost.setPlayerData("Hale", hale.method_5667().toString(), hale.method_5667());
        // This is taken before the night starts, so a start time set by the scare must be at or
        // after it.
        long before = System.currentTimeMillis();
        run("time set 14000", "tick 1");
        assertInstanceOf(JumpscareHandler.JumpscareScreen.class, Game.client.currentScreen());
        assertTrue(DeadlyGhostClient.showJumpscare);
        assertTrue(DeadlyGhostClient.jumpscareStartTime >= before, "start " + DeadlyGhostClient.jumpscareStartTime);
    }

    @Test
    void reloadedGhostKeepsItsSingleScare() {
        class_3222 ines = Game.join("Ines", false);
        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", 0.5, 64, 2.5);
        ghost.setPlayerData("Ines", ines.method_5667().toString(), ines.method_5667());
        // The scare lands on the first night tick and reload follows. The 30 ticks after that must
        // send no jumpscare packet, so the once-only state survives the reload, and the bound
        // player must pass the method_5805 check.
        run("time set 14000", "tick 1", "reload");
        String after = run("tick 30");
        assertFalse(after.contains("[packet] deadlyghost:jumpscare"), after);
        assertTrue(ines.method_5805());
    }

    @Test
    void ghostNightEndsBefore23000() {
        class_3222 jon = Game.join("Jon", false);
        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", 0.5, 64, 2.5);
        ghost.setPlayerData("Jon", jon.method_5667().toString(), jon.method_5667());
        // With the time set to 22999, one tick sends no packet at all, while 22998 still sends the
        // jumpscare. The window therefore closes between those two values.
        assertFalse(run("time set 22999", "tick 1").contains("[packet]"));
        assertTrue(run("time set 22998", "tick 1").contains("[packet] deadlyghost:jumpscare -> Jon"));
    }
}
