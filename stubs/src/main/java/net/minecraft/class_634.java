// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634); not the real game.
package net.minecraft;

public class class_634 {
}
