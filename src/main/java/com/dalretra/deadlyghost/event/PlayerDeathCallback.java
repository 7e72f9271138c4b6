package com.dalretra.deadlyghost.event;

import com.dalretra.deadlyghost.DeadlyGhostMod;
import com.dalretra.deadlyghost.entity.GhostEntity;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PlayerDeathCallback {
    public static void register() {
        // Every server player death spawns a ghost at the death spot, bound to that player's UUID.
        // The UUID string is also stored as the skin UUID. Death always proceeds.
        EntityEvent.LIVING_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_3222 player) {
                GhostEntity ghost = new GhostEntity(DeadlyGhostMod.GHOST_ENTITY, player.method_5770());
                ghost.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
                ghost.setPlayerData(player.method_5477().getString(), String.valueOf(player.method_5667()), player.method_5667());
                ghost.method_5665(class_2561.method_43470(player.method_5477().getString()));
                ghost.method_5880(true);
                player.method_5770().method_8649(ghost);
            }
            return EventResult.pass();
        });
    }
}
