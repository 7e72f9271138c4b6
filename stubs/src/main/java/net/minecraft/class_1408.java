// Stand-in for Minecraft's EntityNavigation (class_1408): a straight line of block nodes to the target; not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1408 {
    private final class_1308 mob;
    private class_11 currentPath;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Ignores blocks and always returns true, where Minecraft's pathfinder routes around them and
     * can fail.
     */
    public boolean method_6335(class_1297 entity, double speed) {
        class_2338 from = mob.method_24515();
        class_2338 to = entity.method_24515();
        int dx = to.method_10263() - from.method_10263(), dy = to.method_10264() - from.method_10264(), dz = to.method_10260() - from.method_10260();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        List<class_9> nodes = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 1 : (double) i / steps;
            nodes.add(new class_9(from.method_10263() + (int) Math.round(dx * t), from.method_10264() + (int) Math.round(dy * t), from.method_10260() + (int) Math.round(dz * t)));
        }
        currentPath = new class_11(nodes);
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        currentPath = null;
    }

    public class_11 method_6345() {
        return currentPath;
    }

    /**
     * Ignored here; Minecraft scales the pathfinding range with it.
     */
    public void method_23964(float multiplier) {
    }

    public void tick() {
        if (currentPath == null) {
            return;
        }
        while (!currentPath.method_46()) {
            class_9 node = currentPath.method_40(currentPath.method_39());
            if (Math.abs(mob.method_23317() - node.field_40 - 0.5) < 0.5 && Math.abs(mob.method_23321() - node.field_38 - 0.5) < 0.5 && Math.abs(mob.method_23318() - node.field_39) < 1.5) {
                currentPath.method_42(currentPath.method_39() + 1);
            } else {
                mob.getMoveControl().method_6239(node.field_40 + 0.5, node.field_39, node.field_38 + 0.5, speed);
                return;
            }
        }
        currentPath = null;
    }
}
