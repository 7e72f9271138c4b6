// Stand-in for Minecraft's GameRules (class_1928); only boolean rules; not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final Map<String, class_4313<class_4310>> KEYS = new LinkedHashMap<>();
    public static final class_4313<class_4310> field_19389 = register("keepInventory", false);
    public static final class_4313<class_4310> field_20637 = register("doInsomnia", true);
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        KEYS.values().forEach(key -> rules.put(key, new class_4310(key.name, key.defaultValue)));
    }

    private static class_4313<class_4310> register(String name, boolean defaultValue) {
        class_4313<class_4310> key = new class_4313<>(name, defaultValue);
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.get(key);
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final boolean defaultValue;

        class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
    }

    public static class class_4310 extends class_4315<class_4310> {
        private final String name;
        private boolean value;

        class_4310(String name, boolean value) {
            this.name = name;
            this.value = value;
        }

        public boolean method_20753() {
            return value;
        }

        /**
         * Sets the value and prints it, ignoring the server argument, which the game uses to run
         * the rule's change callback.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
            System.out.println("[gamerule] " + name + " = " + value);
        }
    }
}
