/*
 * Tests edge cases of the copy rules. Respawning makes no copy without a fresh death. A copy 128
 * or more blocks away is not reused. A missing or undecodable skin property falls back to the
 * player name. Two game rules are switched back off at fixed intervals. ticksUntilOff measures
 * those intervals by turning a rule on and ticking until it reads off.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;
import com.mojang.authlib.properties.Property;

import host.Game;

import java.util.List;

import net.minecraft.class_1928;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class RuleEdgesTest extends HostTest {
    @Test
    void respawnNeedsAFreshDeathAndACopyCloserThan128() {
        class_3222 una = Game.join("Una", false);
        run("kill Una");
        // The first player is killed and then passed with true; the second never died and is
        // passed with false. Neither call makes a copy.
        Game.server.method_3760().method_14556(una, true);
        class_3222 vic = Game.join("Vic", false);
        Game.server.method_3760().method_14556(vic, false);
        assertTrue(all(DoppelgangerEntity.class).isEmpty());

        class_3222 wes = Game.join("Wes", false);
        DoppelgangerEntity far = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 128.5, 64, 0.5);
        far.setCopiedPlayer(wes);
        // The copy bound to this player sits at x 128.5 and is not moved by the respawn; a second
        // copy is made instead.
        run("kill Wes", "respawn Wes");
        assertEquals(2, all(DoppelgangerEntity.class).size());
        assertEquals(128.5, far.method_23317());
    }

    @Test
    void skinPropertyFallsBackToTheName() {
        class_3222 noSkin = Game.join("Xan", false);
        noSkin.method_7334().getProperties().removeAll("textures");
        class_3222 badSkin = Game.join("Yul", true);
        badSkin.method_7334().getProperties().removeAll("textures");
        // The replacement value is not valid base64, so the property cannot be decoded as a skin.
        badSkin.method_7334().getProperties().put("textures", new Property("textures", "not base64 %%"));
        for (class_3222 player : List.of(noSkin, badSkin)) {
            DoppelgangerEntity copy = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 6400, 64, 0);
            copy.setCopiedPlayer(player);
            // Both the missing and the broken property give skin type mojang_name, the player's
            // name as skin URL, and normal arms.
            assertEquals("mojang_name", copy.getSkinType());
            assertEquals(player.method_5477().getString(), copy.getSkinUrl());
            assertFalse(copy.isSlimModel());
        }
    }

    @Test
    void keepInventoryEvery21TicksAndInsomniaEvery101WorldTicks() {
        // The first rule goes off after 21 ticks.
        assertEquals(21, ticksUntilOff(class_1928.field_19389));
        // The second is counted in server ticks and may read 33 or 34, depending on where its
        // check falls.
        int insomnia = ticksUntilOff(class_1928.field_20637);
        assertTrue(insomnia == 33 || insomnia == 34, "server ticks " + insomnia);
    }

    /** Ticks until the rule is next turned off, measured from the tick just after a check. */
    private static int ticksUntilOff(class_1928.class_4313<class_1928.class_4310> key) {
        class_1928.class_4310 rule = Game.server.method_3767().method_20746(key);
        int ticks = 0;
        // The first round only lines the count up with a check, so the second round measures a
        // whole interval starting on the tick after one.
        for (int round = 0; round < 2; round++) {
            rule.method_20758(true, Game.server);
            // Counting stops at 200, so a rule that never goes off returns 200.
            for (ticks = 1; ticks < 200; ticks++) {
                Game.tick(1);
                if (!rule.method_20753()) {
                    break;
                }
            }
        }
        // The value returned is the count from the second round.
        return ticks;
    }
}
