// Stand-in for Minecraft's DoorBlock (class_2323); not the real game.
package net.minecraft;

import java.util.Map;

public class class_2323 extends class_2248 {
    public class_2323(String name) {
        super(name, false, false, false, 3.0f, false);
    }

    @Override
    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of(class_2741.field_12537, false);
    }
}
