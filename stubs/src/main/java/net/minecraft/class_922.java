// Stand-in for Minecraft's LivingEntityRenderer (class_922); not the real game.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected M field_4737;

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
    }

    /**
     * Prints one text line here; the game's renderer draws the entity instead.
     */
    @Override
    public void method_4072(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        String model = field_4737 instanceof class_591<?> player && player.thinArms ? "slim" : "normal";
        String label = method_4071(entity) ? entity.method_5477().getString() : "none";
        System.out.println("[render] " + class_7923.field_41177.method_10221(entity.method_5864()) + " #" + entity.method_5628()
                + " texture=" + method_3931(entity) + " model=" + model + " label=" + label);
    }
}
