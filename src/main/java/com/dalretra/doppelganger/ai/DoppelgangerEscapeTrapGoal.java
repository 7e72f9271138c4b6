/*
 * Lets a stuck doppelganger build its way out of an enclosure. When the entity reports it is stuck
 * and at least three of the four sides at its feet are blocked, the goal picks a replaceable spot
 * under or beside it. Every 20 ticks over a 60-tick run, it places a field_10445 block there and
 * searches again. Each placement, and the end of the goal, resets the entity's stuck counter.
 */
package com.dalretra.doppelganger.ai;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import net.minecraft.class_1352;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

public class DoppelgangerEscapeTrapGoal extends class_1352 {
    private final DoppelgangerEntity entity;
    /**
     * Set to 60 by method_6269 and lowered once per method_6268 call. Placements happen as it
     * reaches 40, 20 and 0, so a run places at most three blocks.
     */
    private int buildTicks;
    /**
     * Last spot found by findEscapeTarget. A search that finds nothing leaves it unchanged, so it
     * may still point at a block already placed.
     */
    private class_2338 targetPos;

    public DoppelgangerEscapeTrapGoal(DoppelgangerEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean method_6264() {
        return entity.isStuck() && isTrapped();
    }

    @Override
    public boolean method_6266() {
        // Ends the run once the 60 ticks are spent, or as soon as fewer than three sides are
        // blocked.
        return buildTicks > 0 && isTrapped();
    }

    @Override
    public void method_6269() {
        buildTicks = 60;
        findEscapeTarget();
    }

    /**
     * A side counts as blocked when its block state passes method_26212 there. Floor and ceiling
     * are never checked.
     */
    private boolean isTrapped() {
        class_1937 world = entity.method_5770();
        class_2338 pos = entity.method_24515();

        boolean blockedNorth = world.method_8320(pos.method_10095()).method_26212(world, pos.method_10095());
        boolean blockedSouth = world.method_8320(pos.method_10072()).method_26212(world, pos.method_10072());
        boolean blockedEast = world.method_8320(pos.method_10078()).method_26212(world, pos.method_10078());
        boolean blockedWest = world.method_8320(pos.method_10067()).method_26212(world, pos.method_10067());

        int blockedSides = (blockedNorth ? 1 : 0) + (blockedSouth ? 1 : 0) +
                (blockedEast ? 1 : 0) + (blockedWest ? 1 : 0);

        // Example: north, east and west blocked with south open gives 3, which counts as trapped.
        // Two blocked sides do not.
        return blockedSides >= 3;
    }

    private void findEscapeTarget() {
        class_2338 pos = entity.method_24515();
        class_1937 world = entity.method_5770();

        // Checked in order: the block below, then the block below each neighbour. The first one
        // that can be replaced (method_45474) wins.
        class_2338[] checkPositions = {
                pos.method_10074(),
                pos.method_10095().method_10074(),
                pos.method_10072().method_10074(),
                pos.method_10078().method_10074(),
                pos.method_10067().method_10074()
        };

        for (class_2338 checkPos : checkPositions) {
            if (world.method_8320(checkPos).method_45474()) {
                targetPos = checkPos;
                return;
            }
        }

        // Fallback when nothing below is replaceable. It checks the four sides at feet level, then
        // one and two blocks up, each level in north, south, east, west order.
        for (int y = 0; y < 3; y++) {
            class_2338[] sidePositions = {
                    pos.method_10086(y).method_10095(),
                    pos.method_10086(y).method_10072(),
                    pos.method_10086(y).method_10078(),
                    pos.method_10086(y).method_10067()
            };
            for (class_2338 sidePos : sidePositions) {
                if (world.method_8320(sidePos).method_45474()) {
                    targetPos = sidePos;
                    return;
                }
            }
        }
    }

    @Override
    public void method_6268() {
        buildTicks--;

        // The counter is lowered before this check, so with a start of 60 the modulo hits on the
        // 20th, 40th and 60th calls.
        if (targetPos != null && buildTicks % 20 == 0) {
            class_1937 world = entity.method_5770();
            // Rechecked because targetPos can be stale after an empty search. A spot that is no
            // longer replaceable is skipped, and the counter is not reset.
            if (world.method_8320(targetPos).method_45474()) {
                world.method_8501(targetPos, class_2246.field_10445.method_9564());
                entity.resetStuckTicks();
            }
            findEscapeTarget();
        }
    }

    @Override
    public void method_6270() {
        entity.resetStuckTicks();
    }
}
