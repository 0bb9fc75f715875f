/*
 * Risk categories with integer codes used in query building; ALL carries 100, apart from the 0 to
 * 5 categories.
 */
package com.drarivik.duba.urlSafe.db;

public enum RiskType {
    NONE(0),
    XXX(1),
    FISHING(2),
    FINANCIAL(3),
    MEDICAL(4),
    SHELLSHOCK(5),
    ALL(100);

    private final int value;

    RiskType(final int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

}
