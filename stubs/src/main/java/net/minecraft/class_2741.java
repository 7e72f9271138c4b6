// Stand-in for Minecraft's Properties (class_2741); not the real game.
package net.minecraft;

public class class_2741 {
    public static final class_2746 field_12537 = new class_2746("open");
}
