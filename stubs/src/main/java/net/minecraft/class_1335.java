// Stand-in for Minecraft's MoveControl (class_1335): walks at speed x MOVEMENT_SPEED; not the real game.
package net.minecraft;

public class class_1335 {
    private final class_1308 mob;
    private double targetX, targetZ, speed;
    private boolean moving;

    public class_1335(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * The target y is dropped; the mob is steered only on x and z.
     */
    public void method_6239(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
    }

    public class_243 tick() {
        if (!moving) {
            return class_243.field_1353;
        }
        moving = false;
        double dx = targetX - mob.method_23317(), dz = targetZ - mob.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-4) {
            return class_243.field_1353;
        }
        mob.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        double step = Math.min(distance, speed * mob.attributeValue(class_5134.field_23719));
        return new class_243(dx / distance * step, 0, dz / distance * step);
    }
}
