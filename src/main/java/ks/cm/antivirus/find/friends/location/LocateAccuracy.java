package ks.cm.antivirus.find.friends.location;

/**
 * What a queued task does: only report the best known location (REPORT), or locate first with the
 * given power use. The locating values carry the location request priority passed to the finder.
 */
public enum LocateAccuracy {
    REPORT(-1),
    LOW_POWER(104),
    BALANCED(102),
    HIGH_ACCURACY(100);

    private final int priority;

    private LocateAccuracy(int priority) {
        this.priority = priority;
    }

    /**
     * The location request priority (100 high accuracy, 102 balanced, 104 low power); -1 for
     * REPORT.
     */
    public int getPriority() {
        return priority;
    }
}
