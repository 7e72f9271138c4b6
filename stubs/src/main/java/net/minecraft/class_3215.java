// Stand-in for Minecraft's ServerChunkManager (class_3215): chunk tickets are only recorded; not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3215 {
    public final Map<class_1923, Object> tickets = new LinkedHashMap<>();

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.put(pos, argument);
    }
}
