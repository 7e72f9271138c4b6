// Stand-in for Minecraft's ServerWorldAccess (class_5425); not the real game.
package net.minecraft;

public interface class_5425 extends class_1936 {
}
