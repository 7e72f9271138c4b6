// Stand-in for Minecraft's SoundEvents (class_3417); only the sounds the mod names; not the real game.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14574 = of("block.stone.place");
    public static final class_3414 field_15026 = of("block.stone.break");
    public static final class_3414 field_14608 = of("entity.enderman.death");
    public static final class_3414 field_14713 = of("entity.enderman.scream");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");

    private static class_3414 of(String path) {
        return class_3414.method_47908(new class_2960(path));
    }
}
