package app.ads;

/**
 * The viewability threshold a session reads at init: a value must exceed it to be reported.
 */
public final class Viewability {

    /**
     * Constant for the life of the process, so every session reads the same value.
     */
    private static final double THRESHOLD = 0.5;

    private Viewability() {
    }

    public static double getThreshold() {
        return THRESHOLD;
    }
}
