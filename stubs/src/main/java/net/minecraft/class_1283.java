// Stand-in for Minecraft's DamageTracker (class_1283); not the real game.
package net.minecraft;

public class class_1283 {
    private final class_1309 field_5877;

    public class_1283(class_1309 entity) {
        this.field_5877 = entity;
    }

    /**
     * Returns plain English text, unlike Minecraft's translatable death message.
     */
    public class_2561 method_5548() {
        class_1309 attacker = field_5877.method_6124();
        String name = field_5877.method_5477().getString();
        return class_2561.method_43470(attacker == null ? name + " died" : name + " was slain by " + attacker.method_5477().getString());
    }
}
