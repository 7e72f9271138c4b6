/*
 * Checks server-wide rules the mod keeps by driving the host through console commands and then
 * reading the game state or the printed output. Natural spawning must put a doppelganger on the
 * ground at the chosen column, and summoned phantoms must be gone straight away. The keepInventory
 * and doInsomnia rules must end up false after being set true, and sleeping at night must be
 * refused without moving the clock.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import host.Game;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1593;
import net.minecraft.class_1928;

import org.junit.jupiter.api.Test;

class ServerRulesTest extends HostTest {
    private static boolean rule(class_1928.class_4313<class_1928.class_4310> key) {
        return Game.server.method_3767().method_20746(key).method_20753();
    }

    @Test
    void doppelgangerSpawnsNaturallyOnTheGround() {
        String out = run("spawnnatural 1000 0");
        DoppelgangerEntity doppelganger = all(DoppelgangerEntity.class).get(0);
        // Game.spawnNatural places the entity at the column's x plus 0.5, so column 1000 gives
        // 1000.5; 64 is the ground height expected for that column.
        assertEquals(1000.5, doppelganger.method_23317(), out);
        assertEquals(64, doppelganger.method_23318(), out);
    }

    @Test
    void keepInventoryIsTurnedBackOff() {
        // The rule is read only after 21 server ticks have run, not straight after the gamerule
        // command.
        run("gamerule keepInventory true", "tick 21");
        assertFalse(rule(class_1928.field_19389));
    }

    @Test
    void sleepIsRefusedAndTheNightGoesOn() {
        String out = run("join CqSal", "tp CqSal 1020 64 0", "time set 14000", "sleep CqSal");
        assertTrue(out.contains("[actionbar] CqSal: §c夜晚无法跳过，不能睡觉。"), out);
        assertTrue(out.contains("[sleep] refused"), out);
        // Game.sleep jumps to the next morning only when no refusal reason comes back, so the time
        // staying at 14000 shows the refusal came first.
        assertEquals(14000, Game.server.getTimeOfDay());
    }

    @Test
    void phantomsAreRemovedOnLoad() {
        run("summon minecraft:phantom 1040 70 0");
        assertTrue(all(class_1593.class).isEmpty());
    }

    @Test
    void insomniaIsTurnedOffOnWorldLoadAndThenPeriodically() {
        run("gamerule doInsomnia true");
        // Fires the world-load event by hand, so the first check covers the load handler alone;
        // the second check, after 40 more ticks, covers a later reset with no load involved.
        ServerWorldEvents.LOAD.invoker().onWorldLoad(Game.server, Game.overworld());
        assertFalse(rule(class_1928.field_20637));
        run("gamerule doInsomnia true", "tick 40");
        assertFalse(rule(class_1928.field_20637));
    }
}
