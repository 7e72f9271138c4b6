// Stand-in for Minecraft's EntityModel (class_583); not the real game.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    protected class_583() {
    }
}
