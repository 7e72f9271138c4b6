/*
 * method_6264 scans a 3x3 footprint, three cells tall from the ghost's own level, and remembers
 * the first cell that holds a class_2323 block. While that cell still holds one, method_6268 sets
 * its field_12537 property to true each tick it is false. method_6270 forgets the cell, and the
 * constructor claims control flag field_18405.
 */
package com.dalretra.deadlyghost.ai;

import com.dalretra.deadlyghost.entity.GhostEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public class GhostBreakDoorGoal extends class_1352 {
    private final GhostEntity ghost;
    private class_2338 doorPos;

    public GhostBreakDoorGoal(GhostEntity ghost) {
        this.ghost = ghost;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        class_2338 pos = ghost.method_24515();
        class_1937 world = ghost.method_5770();
        // The box runs from offset (-1,0,-1) to (1,2,1), 27 cells in all, so when several doors
        // are near, the scan order decides which one is kept.
        for (class_2338 checkPos : class_2338.method_10097(pos.method_10069(-1, 0, -1), pos.method_10069(1, 2, 1))) {
            class_2680 state = world.method_8320(checkPos);
            if (state.method_26204() instanceof class_2323) {
                doorPos = checkPos.method_10062();
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_6268() {
        if (doorPos != null) {
            class_2680 state = ghost.method_5770().method_8320(doorPos);
            // The state is read again because the block may have changed since method_6264, and it
            // is written only while the property is false, so an unchanged state is never set.
            if (state.method_26204() instanceof class_2323 && !state.method_11654(class_2741.field_12537)) {
                ghost.method_5770().method_8501(doorPos, state.method_11657(class_2741.field_12537, true));
            }
        }
    }

    @Override
    public void method_6270() {
        // With doorPos null, method_6268 does nothing until the next scan that succeeds.
        doorPos = null;
    }
}
