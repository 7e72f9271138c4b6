// Stand-in for Minecraft's Item (class_1792); not the real game.
package net.minecraft;

public class class_1792 {
    private final String name;
    private final int maxDamage;

    public class_1792(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    public int method_7841() {
        return maxDamage;
    }

    @Override
    public String toString() {
        return name;
    }
}
