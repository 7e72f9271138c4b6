// Stand-in for Minecraft's EntityType (class_1299); not the real game.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1690> field_6121 = register("boat", class_1690::new, 1.375f, 0.5625f);
    public static final class_1299<class_1690> field_38096 = register("chest_boat", class_1690::new, 1.375f, 0.5625f);
    public static final class_1299<class_1593> field_6078 = register("phantom", class_1593::new, 0.9f, 0.5f);
    public static final class_1299<class_3222> field_6097 = register("player", null, 0.6f, 1.8f);

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, float w, float h) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, class_4048.method_18385(w, h)));
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    public class_4048 method_18386() {
        return dimensions;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
