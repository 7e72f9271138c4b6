// Stand-in for Minecraft's BoatEntity (class_1690); floats on water; not the real game.
package net.minecraft;

public class class_1690 extends class_1297 {
    public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        class_2338 pos = method_24515();
        boolean afloat = !method_5770().method_8320(pos).method_26227().method_15769() || !method_5770().method_8320(pos.method_10074()).method_26227().method_15769();
        method_5875(afloat);
        // Floating here only cancels vertical speed; the game's boat also applies buoyancy and
        // drag.
        if (afloat) {
            method_18800(method_18798().field_1352, 0, method_18798().field_1350);
        }
        super.method_5773();
    }

    @Override
    protected void method_5693() {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }
}
