/*
 * Tests the copy's hunting by ticking the server. By day it only follows. At night it strikes,
 * deals damage set by the item the player wears, and moves away. A weak player gets the jumpscare
 * and dies 40 ticks later. Each case uses its own players and x region, and damage is read back
 * from the player.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.client.JumpscareHandler;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1923;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class HuntTest extends HostTest {
    private static final String ID = "horrordoppelganger:doppelganger";

    @Test
    void byDayFollowsWithoutStriking() {
        run("join CqDay", "tp CqDay 1300 64 0");
        DoppelgangerEntity doppelganger = summon(DoppelgangerEntity.class, ID, 1320, 64, 0);
        run("tick 80");
        class_3222 player = Game.player("CqDay");
        // Starting 20 blocks away, the copy must be within 5 blocks after 80 ticks while the
        // player keeps all 20 health.
        assertTrue(doppelganger.method_5739(player) < 5, doppelganger.toString());
        assertEquals(20, player.method_6032());
        // Only the chunk it stands in stays ticketed; the one it walked out of has expired.
        assertEquals(Set.of(new class_1923(doppelganger.method_24515())), Game.overworld().method_14178().tickets.keySet());
    }

    @Test
    void byNightStrikesByChestArmourWearsTheShieldAndTeleportsAway() {
        // Matched by index with the expected damage: the shield gives 4, iron 6, and diamond and
        // netherite 10 each.
        String[] gear = {"shield", "iron_chestplate", "diamond_chestplate", "netherite_chestplate"};
        float[] damage = {4, 6, 10, 10};
        run("time set 14000");
        for (int i = 0; i < 4; i++) {
            String name = "CqNight" + i;
            // Each player stands 40 blocks further along z, with a copy summoned one block away,
            // so every strike happens on the first tick.
            run("join " + name, "tp " + name + " 1400 64 " + 40 * i, "equip " + name + " " + gear[i]);
            DoppelgangerEntity doppelganger = summon(DoppelgangerEntity.class, ID, 1401, 64, 40 * i);
            run("tick 1");
            class_3222 player = Game.player(name);
            assertEquals(20 - damage[i], player.method_6032(), name);
            double away = doppelganger.method_5739(player);
            // 10 to 15 blocks away, less the walk of the rest of that tick (0.4 at speed 1.0).
            assertTrue(away >= 9.5 && away <= 15, name + " " + away);
        }
        // The first player's shield reads 10 from method_7919 after the single strike.
        assertEquals(10, Game.player("CqNight0").method_6118(class_1304.field_6171).method_7919());
    }

    @Test
    void weakPlayerGetsTheJumpscareAndDiesAfterFortyTicks() {
        // Damage of 12 leaves 8 of 20 health, the jumpscare threshold shown in HuntRulesTest.
        run("join CqWeak", "tp CqWeak 1500 64 0", "damage CqWeak 12", "time set 14000");
        DoppelgangerEntity doppelganger = summon(DoppelgangerEntity.class, ID, 1501, 64, 0);
        String out = run("tick 1");
        assertTrue(out.contains("[packet] horrordoppelganger:jumpscare -> CqWeak"), out);
        assertInstanceOf(JumpscareHandler.JumpscareScreen.class, Game.client.currentScreen());
        // While the scare runs, damage from the player to the copy is refused, and the host prints
        // [damage] false.
        assertTrue(run("damage " + doppelganger.method_5628() + " 50 CqWeak").contains("[damage] false"));
        // The strike tick plus 38 more leaves the player standing, and the next tick, the 40th,
        // kills with the message that names no killer.
        out = run("tick 38");
        assertTrue(Game.player("CqWeak").method_5805(), out);
        out = run("tick 1");
        assertFalse(Game.player("CqWeak").method_5805(), out);
        assertTrue(out.contains("[chat] CqWeak 被未知生物击杀"), out);
    }
}
