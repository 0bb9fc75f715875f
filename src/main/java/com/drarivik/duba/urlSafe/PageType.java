/*
 * Page categories as single-bit codes 0, 1, 2, 4 and 8, plus 0xFF. toString maps each code back to
 * its name.
 */
package com.drarivik.duba.urlSafe;

public enum PageType {

    NORMAL_PAGE(0x0),

    XXX_PAGE(0x1),

    FINANCIAL(0x2),

    MEDICAL(0x4),
    
    SHELLSHOCK(0x8),

    UNDEFINED(0xFF),

    ;

    public final int code;

    private PageType(int value) {
        code = value;
    }

    public String toString() {
        switch(code) {
        case 0:
            return "NORMAL_PAGE";
        case 1:
            return "XXX_PAGE";
        case 2:
            return "FINANCIAL";
        case 4:
            return "MEDICAL";
        case 8:
            return "SHELLSHOCK";
        case 255:
            return "UNDEFINED";
        }
        return "UNKNOWN";
    }

    /**
     * True for codes 1 to 254, so NORMAL_PAGE (0) and UNDEFINED (255) are excluded.
     */
    public boolean isKnownType() {
        return code > 0 && code < 255;
    }
}
