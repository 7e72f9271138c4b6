/*
 * Goal that runs while GhostEntity.isStuck holds and claims flags field_18405 and field_18407.
 * Every 20th call of method_6268 it tests whether the ghost is walled in and, if so, picks a cell
 * to place into. Placing needs item field_8477 in inventory slot 0, uses up one of it, puts block
 * field_10336 there and pushes the ghost upward.
 */
package com.dalretra.deadlyghost.ai;

import com.dalretra.deadlyghost.entity.GhostEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

public class GhostEscapeGoal extends class_1352 {
    private final GhostEntity ghost;
    private int placeDelay = 0;

    public GhostEscapeGoal(GhostEntity ghost) {
        this.ghost = ghost;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        // Starting depends only on isStuck, and the trapped test runs later inside tryEscape, so
        // an active goal can place nothing at all.
        return ghost.isStuck();
    }

    @Override
    public void method_6268() {
        // method_6270 does not reset placeDelay, so a count left over from an earlier run carries
        // into the next one.
        placeDelay++;
        if (placeDelay >= 20) {
            tryEscape();
            placeDelay = 0;
        }
    }

    private void tryEscape() {
        class_1937 world = ghost.method_5770();
        class_2338 currentPos = ghost.method_24515();

        if (isTrapped(world, currentPos)) {
            class_2338 placePos = findPlacePosition(world, currentPos);
            if (placePos != null) {
                class_1799 stack = ghost.getInventory().method_5438(0);
                // If slot 0 is empty or holds another item, nothing is placed, and the next try
                // comes 20 ticks later.
                if (!stack.method_7960() && stack.method_7909() == class_1802.field_8477) {
                    world.method_8501(placePos, class_2246.field_10336.method_9564());
                    stack.method_7934(1);
                    // method_18800 sets the whole velocity: x and z are kept from method_18798,
                    // and y becomes 0.5.
                    ghost.method_18800(ghost.method_18798().field_1352, 0.5, ghost.method_18798().field_1350);
                }
            }
        }
    }

    /**
     * Checks the 8 horizontal neighbours at foot level, skipping the centre; a cell counts when
     * method_26212 holds there.
     */
    private boolean isTrapped(class_1937 world, class_2338 pos) {
        int solidBlocks = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                class_2338 checkPos = pos.method_10069(dx, 0, dz);
                if (world.method_8320(checkPos).method_26212(world, checkPos)) {
                    solidBlocks++;
                }
            }
        }
        // For example, six walled sides with two open diagonals still count as trapped, while five
        // solid neighbours do not.
        return solidBlocks >= 6;
    }

    private class_2338 findPlacePosition(class_1937 world, class_2338 pos) {
        class_2338 below = pos.method_10074();
        // The cell below is preferred when it can be replaced (method_45474).
        if (world.method_8320(below).method_45474()) return below;

        // Otherwise returns the first cell of the 3x3 ring, centre included, that can be replaced
        // while the cell below passes method_26212; null when none qualify.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 checkPos = pos.method_10069(dx, 0, dz);
                if (world.method_8320(checkPos).method_45474() &&
                    world.method_8320(checkPos.method_10074()).method_26212(world, checkPos.method_10074())) {
                    return checkPos;
                }
            }
        }
        return null;
    }

    @Override
    public void method_6270() {}
}
