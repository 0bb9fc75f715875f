/*
 * Safety verdict levels with codes from -2 to 2. isRisky is true only for BLACK (1) and WEAK_BLACK
 * (2). toString maps each code back to its name.
 */
package com.drarivik.duba.urlSafe;

public enum SafetyLevel {

    UNDEFINED(-2),

    GRAY(-1),

    WHITE(0),
 
    BLACK(1),
    
    WEAK_BLACK(2),

    ;

    public final int code;

    private SafetyLevel(int value) {
        code = value;
    }

    public boolean isRisky() {
        return (
              (code == 1) ||(code == 2)
        );
    }

    public String toString() {
        switch (code) {
        case -2:
            return "UNDEFINED";
        case -1:
            return "GRAY";
        case 0:
            return "WHITE";
        case 1:
            return "BLACK";
        case 2:
            return "WEAK_BLACK";
        }
        return "UNKNOWN";
    }
}
