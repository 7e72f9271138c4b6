// Stand-in for Minecraft's ModelPart (class_630); not the real game.
package net.minecraft;

public class class_630 {
    class_630() {
    }
}
