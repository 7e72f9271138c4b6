/*
 * Tests the copy's hunting rules by calling its methods directly instead of waiting for ticks. The
 * rules covered are the hunting window by time of day, what a strike needs, the jumpscare
 * threshold, and that kills by others are not undone. The player and doppelganger helpers place
 * everyone near x 6510, so every strike is in range at once.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class HuntRulesTest extends HostTest {
    @Test
    void huntsFrom13000To23000Inclusive() {
        DoppelgangerEntity doppelganger = doppelganger();
        List<Boolean> hunting = new ArrayList<>();
        // 12999 and 23001 fall outside the window, while 13000 and 23000 fall inside. 37000 is
        // 13000 of the next day, so the window repeats every 24000-tick day.
        for (long time : new long[] {12999, 13000, 23000, 23001, 37000}) {
            Game.server.setTimeOfDay(time);
            hunting.add(doppelganger.isHunting());
        }
        assertEquals(List.of(false, true, true, false, true), hunting);
    }

    @Test
    void strikeNeedsTheNightACooldownAndAValidPlayer() {
        class_3222 ulf = player("Ulf");
        DoppelgangerEntity doppelganger = doppelganger();
        // The strike fails by day. At night it succeeds, then fails on the cooldown. A fresh copy
        // still fails against the player in either mode set through setGameMode.
        assertFalse(doppelganger.tryAttackTarget(ulf));
        run("time set 14000");
        assertTrue(doppelganger.tryAttackTarget(ulf));
        assertFalse(doppelganger.tryAttackTarget(ulf));
        DoppelgangerEntity rested = doppelganger();
        ulf.setGameMode(true, false);
        assertFalse(rested.tryAttackTarget(ulf));
        ulf.setGameMode(false, true);
        assertFalse(rested.tryAttackTarget(ulf));
    }

    @Test
    void jumpscareFromEightHealthOncePerPlayerAndNotOnAnInvalidOne() {
        run("time set 14000");
        class_3222 vera = player("Vera");
        // At 8.5 health the strike deals 4, leaves 4.5, and sends no jumpscare. At exactly 8 the
        // jumpscare packet is sent, and another copy striking the same player sends none.
        vera.method_6033(8.5f);
        assertFalse(capture(() -> doppelganger().tryAttackTarget(vera)).contains("jumpscare"));
        assertEquals(4.5f, vera.method_6032());
        vera.method_6033(8.0f);
        assertTrue(capture(() -> doppelganger().tryAttackTarget(vera)).contains("[packet] horrordoppelganger:jumpscare"));
        assertFalse(capture(() -> doppelganger().tryAttackTarget(vera)).contains("[packet] horrordoppelganger:jumpscare"));
        // After the mode switch and 40 ticks, the pending scare is dropped: health stays 8 and the
        // player's entry leaves the static map.
        vera.setGameMode(true, false);
        run("tick 40");
        assertEquals(8.0f, vera.method_6032());
        assertFalse(DoppelgangerEntity.PLAYERS_IN_JUMPSCARE.containsKey(vera.method_5667()));
    }

    @Test
    void otherKillsAreNotHealed() {
        DoppelgangerEntity doppelganger = doppelganger();
        // Damage of 200 with no source kills the copy outright; in ChaseTest, damage from the
        // copied player is healed instead.
        run("damage " + doppelganger.method_5628() + " 200");
        assertFalse(doppelganger.method_5805());
    }

    private static class_3222 player(String name) {
        run("join " + name, "tp " + name + " 6510 64 0");
        return Game.player(name);
    }

    private static DoppelgangerEntity doppelganger() {
        return summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6512, 64, 0);
    }
}
