// Stand-in for Minecraft's BlockState (class_2680); not the real game.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_2688<class_2248, class_2680> {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
        super(block, entries);
    }

    @Override
    protected class_2680 create(Map<class_2769<?>, Comparable<?>> entries) {
        return new class_2680(owner, entries);
    }

    public class_2248 method_26204() {
        return owner;
    }

    public boolean method_27852(class_2248 block) {
        return owner == block;
    }

    public boolean method_26215() {
        return owner == class_2246.field_10124;
    }

    public boolean method_26212(class_1922 world, class_2338 pos) {
        return owner.solid;
    }

    public boolean method_26234(class_1922 world, class_2338 pos) {
        return owner.fullCube;
    }

    public boolean method_45474() {
        return owner.replaceable;
    }

    public float method_26214(class_1922 world, class_2338 pos) {
        return owner.hardness;
    }

    public class_3610 method_26227() {
        return owner.fluid ? class_3610.STILL : class_3610.EMPTY;
    }

    public boolean blocksMovement() {
        return owner.solid || owner instanceof class_2323 && !(Boolean) entries.get(class_2741.field_12537);
    }

    /**
     * States are rebuilt on each change, so equality compares block and properties; the game
     * reuses one instance per state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.owner == owner && s.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return owner.hashCode() * 31 + entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.isEmpty() ? owner.toString() : owner + entries.toString();
    }
}
