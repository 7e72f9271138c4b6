// Stand-in for Minecraft's Random (class_5819); not the real game.
package net.minecraft;

/**
 * Declares only three methods, far fewer than the game's Random.
 */
public interface class_5819 {
    float method_43057();

    double method_43058();

    long method_43055();

    static class_5819 method_43049(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            public float method_43057() {
                return random.nextFloat();
            }

            public double method_43058() {
                return random.nextDouble();
            }

            public long method_43055() {
                return random.nextLong();
            }
        };
    }
}
