// Stand-in for Minecraft's ServerChunkManager (class_3215): chunk tickets are only recorded and expire; not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3215 {
    /** Each ticket's chunk and the last tick it stands; a type without expiry never ends. */
    public final Map<class_1923, Long> tickets = new LinkedHashMap<>();
    private long age;

    public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
        tickets.put(pos, type.expiryTicks == 0 ? Long.MAX_VALUE : age + type.expiryTicks);
    }

    public void tick() {
        age++;
        tickets.values().removeIf(lastTick -> lastTick < age);
    }
}
