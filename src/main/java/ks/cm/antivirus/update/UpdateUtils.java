package ks.cm.antivirus.update;

/**
 * Checks on version strings.
 */
public class UpdateUtils {
    /** Null, empty, or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
