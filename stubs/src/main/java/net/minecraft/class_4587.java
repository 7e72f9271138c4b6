// Stand-in for Minecraft's MatrixStack (class_4587); not the real game.
package net.minecraft;

public class class_4587 {
}
