// Stand-in for Minecraft's AbstractTexture (class_1044); not the real game.
package net.minecraft;

public abstract class class_1044 {
}
