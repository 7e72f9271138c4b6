// Stand-in for Minecraft's Path (class_11); not the real game.
package net.minecraft;

import java.util.List;

public class class_11 {
    private final List<class_9> nodes;
    private int currentNodeIndex;

    public class_11(List<class_9> nodes) {
        this.nodes = nodes;
    }

    public int method_38() {
        return nodes.size();
    }

    public int method_39() {
        return currentNodeIndex;
    }

    public void method_42(int index) {
        currentNodeIndex = index;
    }

    public class_9 method_40(int index) {
        return nodes.get(index);
    }

    public boolean method_46() {
        return currentNodeIndex >= nodes.size();
    }
}
