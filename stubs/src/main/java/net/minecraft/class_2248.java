// Stand-in for Minecraft's Block (class_2248); not the real game.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    final String name;
    final boolean solid;
    final boolean fullCube;
    final boolean replaceable;
    final float hardness;
    final boolean fluid;
    private final class_2680 defaultState;

    public class_2248(String name, boolean solid, boolean fullCube, boolean replaceable, float hardness, boolean fluid) {
        this.name = name;
        this.solid = solid;
        this.fullCube = fullCube;
        this.replaceable = replaceable;
        this.hardness = hardness;
        this.fluid = fluid;
        // The game prebuilds every property combination; here only this default state is built.
        this.defaultState = new class_2680(this, defaultProperties());
    }

    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of();
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
