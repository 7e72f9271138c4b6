/*
 * method_6264 looks for a new target each time it is asked, and the goal keeps running while that
 * player is non-null and passes method_5805. Each tick, method_6268 steers navigation with a speed
 * chosen from the time of day and the distance, then turns the look control toward the target. The
 * constructor sets no control flags.
 */
package com.dalretra.deadlyghost.ai;

import com.dalretra.deadlyghost.entity.GhostEntity;

import java.util.UUID;

import net.minecraft.class_1352;
import net.minecraft.class_1657;

/**
 * Follows the player whose UUID is stored as the ghost's skin UUID, or else the nearest player.
 */
public class GhostFollowGoal extends class_1352 {
    private final GhostEntity ghost;
    private class_1657 targetPlayer;

    public GhostFollowGoal(GhostEntity ghost) {
        this.ghost = ghost;
    }

    @Override
    public boolean method_6264() {
        targetPlayer = findTarget();
        return targetPlayer != null;
    }

    @Override
    public boolean method_6266() {
        return targetPlayer != null && targetPlayer.method_5805();
    }

    @Override
    public void method_6268() {
        if (targetPlayer == null || !targetPlayer.method_5805()) return;

        double distance = ghost.method_5739(targetPlayer);
        boolean isNight = isNightTime();
        // At night the chase speed is 1.5 at any distance. By day the ghost chases at 1.0 beyond
        // 15 blocks, stops navigation under 8, and trails at 0.8 in between, so at 10 blocks the
        // speed is 0.8.
        if (isNight) {
            ghost.method_5942().method_6335(targetPlayer, 1.5);
        } else {
            if (distance > 15.0) {
                ghost.method_5942().method_6335(targetPlayer, 1.0);
            } else if (distance < 8.0) {
                ghost.method_5942().method_6340();
            } else {
                ghost.method_5942().method_6335(targetPlayer, 0.8);
            }
        }
        ghost.method_5988().method_35111(targetPlayer);
    }

    private class_1657 findTarget() {
        // getSkinUuid holds a UUID string; a malformed one throws and drops through to the
        // nearest-player fallback.
        String uuidStr = ghost.getSkinUuid();
        if (uuidStr != null && !uuidStr.isEmpty()) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                // A stored player who fails method_5805 is passed over as well, so the fallback
                // may choose a different player.
                class_1657 original = ghost.method_5770().method_18470(uuid);
                if (original != null && original.method_5805()) {
                    return original;
                }
            } catch (Exception e) {}
        }
        // The fallback search radius is 128, and a null result here makes method_6264 return
        // false.
        return ghost.method_5770().method_18460(ghost, 128.0);
    }

    private boolean isNightTime() {
        // The world time is reduced modulo 24000, and night is 13000 up to but not including
        // 23000. For example, 25000 gives 1000, which counts as day.
        long timeOfDay = ghost.method_5770().method_8532() % 24000L;
        return timeOfDay >= 13000L && timeOfDay < 23000L;
    }

    @Override
    public void method_6270() {}
}
