/*
 * Keeps the doppelganger near a player while it is not hunting. Every tick it looks at the target.
 * Every 10 ticks it walks toward the target when farther than 5 and stops navigating when closer
 * than 3. It bows out whenever isHunting() is true, the exact condition DoppelgangerHuntGoal
 * requires, so that flag decides which of the two goals runs. Both goals write the chosen player
 * with setTargetPlayer and read it first in findTarget, so a switch keeps the same player.
 */
package com.dalretra.doppelganger.ai;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class DoppelgangerFollowGoal extends class_1352 {
    private final DoppelgangerEntity doppelganger;
    private class_1657 target;
    private int updateCountdownTicks;

    public DoppelgangerFollowGoal(DoppelgangerEntity doppelganger) {
        this.doppelganger = doppelganger;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (doppelganger.isHunting()) {
            return false;
        }
        this.target = this.findTarget();
        return this.target != null;
    }

    @Override
    public boolean method_6266() {
        if (doppelganger.isHunting()) {
            return false;
        }
        // An invalid target is replaced instead of ending the goal. It stops only when hunting
        // begins or no valid player remains.
        if (this.target == null || !DoppelgangerEntity.isValidTarget(this.target)) {
            this.target = this.findTarget();
            return this.target != null;
        }
        return true;
    }

    @Override
    public void method_6269() {
        // Zero makes the first tick's pre-decrement reach -1, so it repaths at once. Later repaths
        // come every 10 ticks.
        this.updateCountdownTicks = 0;
    }

    @Override
    public void method_6270() {
        this.target = null;
    }

    @Override
    public void method_6268() {
        if (this.target == null || !DoppelgangerEntity.isValidTarget(this.target)) {
            this.target = this.findTarget();
            if (this.target == null) {
                return;
            }
        }

        // While underground chasing, the target is kept, but nothing is looked at, moved or
        // written back.
        if (doppelganger.isUndergroundChasing()) {
            return;
        }

        doppelganger.setTargetPlayer(this.target);
        doppelganger.method_5988().method_6226(this.target, 30f, 30f);

        if (--this.updateCountdownTicks <= 0) {
            this.updateCountdownTicks = 10;
            double distance = doppelganger.method_5739(this.target);
            // Between 3 and 5 inclusive, neither branch runs. At 4, for example, the entity keeps
            // whatever path it already had.
            if (distance > 5) {
                doppelganger.method_5942().method_6335(this.target, 0.6);
            } else if (distance < 3) {
                doppelganger.method_5942().method_6340();
            }
        }
    }

    private class_1657 findTarget() {
        class_1657 current = doppelganger.getTargetPlayer();
        if (DoppelgangerEntity.isValidTarget(current)) {
            return current;
        }
        return findNearestValidPlayer();
    }

    private class_1657 findNearestValidPlayer() {
        // Only a server world lists players, so elsewhere this returns null. Strict < keeps the
        // earlier player in list order on a tie.
        if (doppelganger.method_5770() instanceof class_3218) {
            class_3218 serverWorld = (class_3218) doppelganger.method_5770();
            List<class_3222> players = serverWorld.method_18456();
            class_1657 nearest = null;
            double nearestDist = Double.MAX_VALUE;

            for (class_1657 player : players) {
                if (DoppelgangerEntity.isValidTarget(player)) {
                    double dist = doppelganger.method_5739(player);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = player;
                    }
                }
            }
            return nearest;
        }
        return null;
    }
}
