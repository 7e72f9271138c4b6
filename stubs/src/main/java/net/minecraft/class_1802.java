// Stand-in for Minecraft's Items (class_1802); only the items the mod and the console name; not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1802 {
    /**
     * This map is extra to the game, whose items are found by namespaced identifier in the item
     * registry.
     */
    public static final Map<String, class_1792> BY_NAME = new LinkedHashMap<>();
    public static final class_1792 field_8162 = add(new class_1792("air", 0));
    public static final class_1792 field_8477 = add(new class_1792("diamond", 0));
    public static final class_1792 field_8523 = add(new class_1792("iron_chestplate", 240));
    public static final class_1792 field_8058 = add(new class_1792("diamond_chestplate", 528));
    public static final class_1792 field_22028 = add(new class_1792("netherite_chestplate", 592));
    public static final class_1792 field_8577 = add(new class_1792("leather_chestplate", 80));
    public static final class_1792 field_8255 = add(new class_1792("shield", 336));

    private static class_1792 add(class_1792 item) {
        BY_NAME.put(item.toString(), item);
        return item;
    }
}
