// Stand-in for Minecraft's ChunkTicketType (class_3230); not the real game.
package net.minecraft;

import java.util.Comparator;

public class class_3230<T> {
    private final String name;
    final long expiryTicks;

    private class_3230(String name, long expiryTicks) {
        this.name = name;
        this.expiryTicks = expiryTicks;
    }

    /**
     * The comparator is dropped here, while Minecraft keeps it to order tickets.
     */
    public static <T> class_3230<T> method_14291(String name, Comparator<T> argumentComparator) {
        return new class_3230<>(name, 0L);
    }

    public static <T> class_3230<T> method_20628(String name, Comparator<T> argumentComparator, int expiryTicks) {
        return new class_3230<>(name, expiryTicks);
    }

    @Override
    public String toString() {
        return name;
    }
}
