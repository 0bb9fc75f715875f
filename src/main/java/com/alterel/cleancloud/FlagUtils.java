package com.alterel.cleancloud;

public class FlagUtils {
    // Bit 1 decides; bit 2 applies only when the caller allows it
    public static boolean resolveFlag(int flags, boolean def) {
        boolean flag = true;
        if ((flags & 1) != 0) {
            flag = true;
        } else {
            flag = false;
        }
        // Examples: flags 1 gives true, flags 2 gives def, and flags 0 gives false.
        if (!flag && def) {
            if ((flags & 2) != 0) {
                flag = true;
            }
        }
        return flag;
    }
}
