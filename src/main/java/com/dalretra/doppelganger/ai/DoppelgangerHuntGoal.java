/*
 * Chases and strikes a player while the doppelganger is hunting. Every tick it looks at the target
 * and re-issues navigation toward it. It calls tryAttackTarget when the target is within 2.5 and
 * canAttack() allows. Target selection matches DoppelgangerFollowGoal: first the entity's stored
 * target player, then the nearest valid player on a server world.
 */
package com.dalretra.doppelganger.ai;

import com.dalretra.doppelganger.entity.DoppelgangerEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class DoppelgangerHuntGoal extends class_1352 {
    private final DoppelgangerEntity doppelganger;
    private class_1657 target;

    public DoppelgangerHuntGoal(DoppelgangerEntity doppelganger) {
        this.doppelganger = doppelganger;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!doppelganger.isHunting()) {
            return false;
        }
        this.target = this.findTarget();
        return this.target != null;
    }

    @Override
    public boolean method_6266() {
        if (!doppelganger.isHunting()) {
            return false;
        }
        // An invalid target is swapped for a new one rather than ending the goal. The goal stops
        // only when hunting ends or no valid player exists.
        if (this.target == null || !DoppelgangerEntity.isValidTarget(this.target)) {
            this.target = this.findTarget();
            return this.target != null;
        }
        return true;
    }

    @Override
    public void method_6269() {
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

        // Underground chasing suspends looking, movement and attacks, but the target is kept.
        if (doppelganger.isUndergroundChasing()) {
            return;
        }

        doppelganger.setTargetPlayer(this.target);
        doppelganger.method_5988().method_6226(this.target, 30f, 30f);

        double distance = doppelganger.method_5739(this.target);
        // Speed is 1.2 when method_5624 is true and 1.0 otherwise. Unlike the follow goal,
        // navigation restarts every tick, with no countdown and no stop distance.
        double speed = doppelganger.method_5624() ? 1.2 : 1.0;
        doppelganger.method_5942().method_6335(this.target, speed);

        // Example: at distance 2.0 with canAttack() true, tryAttackTarget runs. At 2.6 only the
        // approach happens.
        if (distance <= 2.5 && doppelganger.canAttack() && DoppelgangerEntity.isValidTarget(this.target)) {
            doppelganger.tryAttackTarget(this.target);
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
        // Returns null outside a server world. On a tie, the first player in list order is kept.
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
