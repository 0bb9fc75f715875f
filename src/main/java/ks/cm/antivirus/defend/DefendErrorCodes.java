package ks.cm.antivirus.defend;

/**
 * Behaviour codes reported by the defend engine. A code is shown by its number; codes of the same
 * hundred belong to one family (for example 1101 to 1108).
 */
public class DefendErrorCodes {

    private DefendErrorCodes() {
    }

    /**
     * The display text of one code, e.g. "1103".
     */
    public static String describe(int code) {
        return String.valueOf(code);
    }

}
