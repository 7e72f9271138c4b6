// Stand-in for Minecraft's FluidState (class_3610); not the real game.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(false);
    public static final class_3610 STILL = new class_3610(true);
    private final boolean still;

    private class_3610(boolean still) {
        this.still = still;
    }

    public boolean method_15769() {
        return !still;
    }

    public boolean method_15771() {
        return still;
    }
}
