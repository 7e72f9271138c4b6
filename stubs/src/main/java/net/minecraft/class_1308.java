// Stand-in for Minecraft's MobEntity (class_1308); not the real game.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    protected final class_1335 field_6207;
    private final class_1333 lookControl;
    private final class_1408 navigation;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.lookControl = new class_1333(this);
        this.navigation = new class_1408(this);
        if (!world.field_9236) {
            method_5959();
        }
    }

    /**
     * Lacks knockback resistance and armor toughness, which Minecraft's mob attribute set inherits
     * from living entities.
     */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724)
                .method_26868(class_5134.field_23717, 16.0)
                .method_26867(class_5134.field_23722);
    }

    public static boolean method_20636(class_1299<? extends class_1308> type, class_1936 world, class_3730 reason, class_2338 pos, class_5819 random) {
        return world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074());
    }

    protected void method_5959() {
    }

    @Override
    protected class_243 tickAi() {
        field_6201.tick();
        navigation.tick();
        class_243 walk = field_6207.tick();
        // Jumps whenever blocked while walking on the ground; Minecraft jumps through its jump
        // control and navigation.
        if (horizontalCollision && method_24828() && walk.method_37268() > 0) {
            method_6043();
        }
        return walk;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public class_1335 getMoveControl() {
        return field_6207;
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean method_5947() {
        return persistent;
    }

    public boolean method_5931(class_1657 player) {
        return true;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
    }
}
