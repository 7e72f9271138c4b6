/*
 * Tests that loading sets up both entity types. Each type is found in the registry under its id,
 * holds the same attribute values that its create method builds, and has a renderer. The death
 * message names no killer only when the copy dealt the killing damage.
 */
package com.dalretra.doppelganger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretra.HostTest;
import com.dalretra.deadlyghost.DeadlyGhostMod;
import com.dalretra.deadlyghost.entity.GhostEntity;
import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5135;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    @Test
    void bothTypesRegisteredWithTheirAttributesAndRenderers() {
        assertSame(HorrorDoppelgangerMod.DOPPELGANGER, class_7923.field_41177.method_10223(new class_2960("horrordoppelganger", "doppelganger")));
        assertSame(DeadlyGhostMod.GHOST_ENTITY, class_7923.field_41177.method_10223(new class_2960("deadlyghost", "ghost")));
        assertEquals(DoppelgangerEntity.createDoppelgangerAttributes().method_26866().values(),
                class_5135.method_26873(HorrorDoppelgangerMod.DOPPELGANGER).values());
        assertEquals(GhostEntity.createGhostAttributes().method_26866().values(),
                class_5135.method_26873(DeadlyGhostMod.GHOST_ENTITY).values());
        assertTrue(EntityRendererRegistry.factories().containsKey(HorrorDoppelgangerMod.DOPPELGANGER));
        assertTrue(EntityRendererRegistry.factories().containsKey(DeadlyGhostMod.GHOST_ENTITY));
    }

    @Test
    void deathMessageNamesNoKillerOnlyForDoppelgangerKills() {
        DoppelgangerEntity doppelganger = summon(DoppelgangerEntity.class, "horrordoppelganger:doppelganger", 40, 64, 40);
        String byDoppelganger = run("join Mira", "damage Mira 100 " + doppelganger.method_5628());
        // A kill sourced by the copy prints the no-killer message.
        assertTrue(byDoppelganger.contains("[chat] Mira 被未知生物击杀"), byDoppelganger);

        GhostEntity ghost = summon(GhostEntity.class, "deadlyghost:ghost", -40, 64, -40);
        String otherwise = run("join Oskar", "damage Oskar 100 " + ghost.method_5628());
        // One sourced by the ghost prints the normal slain-by line with the ghost's type id.
        assertTrue(otherwise.contains("[chat] Oskar was slain by deadlyghost:ghost"), otherwise);
    }
}
