// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135); not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Only two entity types are registered; others give null.
 */
public class class_5135 {
    public static final Map<class_1299<? extends class_1309>, class_5132> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(class_1299.field_6097, class_1657.method_26956().method_26866());
        DEFAULTS.put(class_1299.field_6078, class_1308.method_26828().method_26866());
    }

    public static class_5132 method_26873(class_1299<? extends class_1309> type) {
        return DEFAULTS.get(type);
    }
}
