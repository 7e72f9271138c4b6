// Stand-in for Minecraft's BooleanProperty (class_2746); not the real game.
package net.minecraft;

public class class_2746 extends class_2769<Boolean> {
    public class_2746(String name) {
        super(name);
    }
}
