// Stand-in for Minecraft's LookControl (class_1333): turns at once; not the real game.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Ignores both turn limits and never sets pitch.
     */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        method_35111(entity);
    }

    public void method_35111(class_1297 entity) {
        double dx = entity.method_23317() - mob.method_23317(), dz = entity.method_23321() - mob.method_23321();
        if (dx * dx + dz * dz > 1.0E-6) {
            mob.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        }
    }
}
