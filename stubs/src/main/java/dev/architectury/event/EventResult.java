// Stand-in for Architectury's EventResult; not the real library.
package dev.architectury.event;

public final class EventResult {
    /**
     * Only pass exists here, unlike Architectury.
     */
    private static final EventResult PASS = new EventResult(false);
    private final boolean isFalse;

    private EventResult(boolean isFalse) {
        this.isFalse = isFalse;
    }

    public static EventResult pass() {
        return PASS;
    }

    public boolean isFalse() {
        return isFalse;
    }
}
