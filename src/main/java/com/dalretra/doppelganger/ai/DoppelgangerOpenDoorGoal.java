/*
 * Opens a door found along the doppelganger's current path. method_6264 scans nearby path nodes
 * for a class_2323 block at node height or one block up and records its position. The goal then
 * lasts a single tick. If that block is still a class_2323 with field_12537 false, it is switched
 * to true.
 */
package com.dalretra.doppelganger.ai;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import net.minecraft.class_11;
import net.minecraft.class_1352;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_9;

public class DoppelgangerOpenDoorGoal extends class_1352 {
    private final DoppelgangerEntity entity;
    private class_2338 doorPos;
    private boolean doorOpen;

    public DoppelgangerOpenDoorGoal(DoppelgangerEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean method_6264() {
        class_11 path = entity.method_5942().method_6345();
        if (path != null && !path.method_46()) {
            // Scans from node 0 to two past the current index, capped by the path length. Example:
            // index 3 of a 10-node path scans nodes 0 to 4. Nodes already passed are included.
            for (int i = 0; i < Math.min(path.method_39() + 2, path.method_38()); i++) {
                class_9 node = path.method_40(i);
                class_2338 pos = new class_2338(node.field_40, node.field_39, node.field_38);
                // method_5649 is a squared distance to the block's corner coordinates, so 4 means
                // about 2 blocks.
                if (entity.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) <= 4) {
                    class_2680 state = entity.method_5770().method_8320(pos);
                    // The node block is checked first. The block above is checked only when the
                    // node block is not a class_2323, so a door spanning both yields the lower
                    // position.
                    if (state.method_26204() instanceof class_2323) {
                        doorPos = pos;
                        return true;
                    }
                    class_2680 stateUp = entity.method_5770().method_8320(pos.method_10084());
                    if (stateUp.method_26204() instanceof class_2323) {
                        doorPos = pos.method_10084();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        // Runs for one tick, whether or not a door is still at doorPos.
        return !doorOpen;
    }

    @Override
    public void method_6269() {
        doorOpen = false;
    }

    @Override
    public void method_6268() {
        class_1937 world = entity.method_5770();
        class_2680 state = world.method_8320(doorPos);

        if (state.method_26204() instanceof class_2323) {
            // An already-open door is left as is, and the goal still finishes after this tick.
            if (!state.method_11654(class_2741.field_12537)) {
                world.method_8501(doorPos, state.method_11657(class_2741.field_12537, true));
            }
        }
        doorOpen = true;
    }

    @Override
    public void method_6270() {
    }
}
