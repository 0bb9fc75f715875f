/*
 * Turns drawn lock patterns into digit strings, then stores and checks them as XOR-encoded hex
 * through LockPatternPrefs, and tracks server sync state. Both savePattern and checkPattern run
 * cellsToString and then encodeIfNotEmpty, so stored and candidate values compare directly as
 * strings. A four-character short code is sampled from the encoded hex, and matchShortPassword
 * accepts it against the current pattern or, while that pattern is unsynced, the last synced one.
 * syncPassword sends the encoded pattern, and PasswordSyncCallback records it as synced on
 * success.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.List;

import ks.cm.antivirus.antitheft.protocol.PasswordProtocol;
import com.alterel.util.DebugLog;

public class PatternUtils {
    private static final int HEX_RADIX = 16;
    /**
     * Positions sampled from the last SHORT_LENGTH characters of an encoded pattern; their count,
     * 4, is the short code length.
     */
    private static final int[] SAMPLE_INDICES = new int[] {0, 2, 4, 6};
    private static int SHORT_LENGTH = 0;

    private static final String ENCODE_KEY = "011100100010101001110101110110";
    public static final String TAG = "LockPattern";

    static {
        int length = 0;
        for (int index : SAMPLE_INDICES) {
            length = (index > length) ? index : length;
        }
        SHORT_LENGTH = length + 1;
    }

    public static String cellsToString(List<LockPatternView.Cell> cells) {
        String value = "";

        if (cells == null) {
            return value;
        }

        int size = cells.size();
        for (int i = 0; i < size; ++i) {
            LockPatternView.Cell cell = cells.get(i);
            // Each cell becomes one digit from 0 to 8 on the 3x3 grid; for example, cells (0,0),
            // (1,1), (2,2) give 0, 4, 8 and the string "048".
            value += ((cell.getRow() * 3) + cell.getColumn());
        }

        return value;
    }

    public static List<LockPatternView.Cell> stringToCells(String state) {
        List<LockPatternView.Cell> cells = CollectionFactory.newArrayList();
        if (state == null) {
            return cells;
        }

        int value = 0;
        for (int i = 0; i < state.length(); ++i) {
            // Reads one character at a time, so only single-digit values round-trip: "048" yields
            // (0,0), (1,1), (2,2). A non-digit character throws NumberFormatException.
            value = Integer.valueOf(state.substring(i, i + 1));
            cells.add(LockPatternView.Cell.of(value / 3, value % 3));
        }

        return cells;
    }

    private static String encodeIfNotEmpty(String pwd) {
        return TextUtils.isEmpty(pwd) ? "" : encodePassword(pwd);
    }

    private static String decodeIfNotEmpty(String pwd) {
        return TextUtils.isEmpty(pwd) ? "" : decodePassword(pwd);
    }

    private static String extractShortPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }

        // Short inputs are left-padded with '0' and long ones keep only their last SHORT_LENGTH
        // characters. For example, "abc" becomes "0000abc" and "1a2b3c4d5" becomes "2b3c4d5".
        if (pwd.length() < SHORT_LENGTH) {
            while (pwd.length() < SHORT_LENGTH) {
                pwd = "0" + pwd;
            }
        } else {
            pwd = pwd.substring(pwd.length() - SHORT_LENGTH);
        }

        if (pwd.length() != SHORT_LENGTH) {
            return "";
        }

        try {
            String shortPwd = "";
            // Picks characters 0, 2, 4 and 6, so "2b3c4d5" gives "2345" and "0000abc" gives
            // "00ac".
            for (int index : SAMPLE_INDICES) {
                shortPwd += pwd.charAt(index);
            }

            return shortPwd;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static void savePattern(List<LockPatternView.Cell> pattern) {
        // A null or empty pattern leaves the stored value unchanged.
        if (pattern == null || pattern.size() == 0) {
            return;
        }

        String pwd    = cellsToString(pattern);
        String pwdEnc = encodeIfNotEmpty(pwd);
        DebugLog.log(TAG, "save pattern");
        LockPatternPrefs.getInstance().setPattern(pwdEnc);
    }

    public static void clearPattern() {
        LockPatternPrefs.getInstance().setPattern("");
    }

    public static int getPatternLength() {
        // Decodes the stored value back to the digit string, whose length equals the number of
        // cells because each cell is one digit.
        return (!isPatternSet()) ?
                0 : decodeIfNotEmpty(LockPatternPrefs.getInstance().getPattern()).length();
    }

    public static boolean isPatternSet() {
        return !TextUtils.isEmpty(LockPatternPrefs.getInstance().getPattern());
    }

    public static boolean isPasswordSynced() {
        if (LockPatternPrefs.getInstance().getPattern() == null) {
            LockPatternPrefs.getInstance().setPattern("");
        }

        if (LockPatternPrefs.getInstance().getLastSyncedPattern() == null) {
            LockPatternPrefs.getInstance().setLastSyncedPattern("");
        }

        String encodedPassword = LockPatternPrefs.getInstance().getPattern();
        String lastSyncedPattern = LockPatternPrefs.getInstance().getLastSyncedPattern();
        // Also true when neither value has ever been written, since both then read as empty.
        return encodedPassword.equals(lastSyncedPattern);
    }

    public static boolean checkPattern(List<LockPatternView.Cell> pattern) {
        DebugLog.log(TAG, "check pattern, has pattern: " + (pattern != null));

        if (pattern == null || pattern.size() == 0) {
            return false;
        }

        // the given pattern is encoded and compared with the saved encoded password
        String savedEncodedPatternPassword = LockPatternPrefs.getInstance().getPattern();
        if (TextUtils.isEmpty(savedEncodedPatternPassword)) {
            return false;
        }
        DebugLog.log(TAG, "check pattern, has savedEncodedPatternPassword");

        String pwd    = cellsToString(pattern);
        String pwdEnc = encodeIfNotEmpty(pwd);
        DebugLog.log(TAG, "check pattern, comparing encoded pattern");

        // The comparison is done on encoded strings, so the candidate must go through the same
        // encoding as savePattern.
        return savedEncodedPatternPassword.equals(pwdEnc);
    }

    public static int getShortPatternLength() {
        return SAMPLE_INDICES.length;
    }

    public static boolean matchShortPassword(String shortPassword,
            boolean ignoreCase) {
        DebugLog.log(TAG, "isShortEncodedPatternPasswordMatched()");
        if (TextUtils.isEmpty(shortPassword)) {
            return false;
        }
        // Only codes of exactly four characters can match.
        if (shortPassword.length() != getShortPatternLength()) {
            return false;
        }

        boolean matched = false;
        String shortSavedPatternPasswrod        = extractShortPassword(LockPatternPrefs.getInstance().getPattern());

        if (!TextUtils.isEmpty(shortSavedPatternPasswrod)) {
            // With ignoreCase set, an uppercase code can match, since BigInteger.toString(16)
            // produces lowercase hex letters.
            matched = ignoreCase ? shortSavedPatternPasswrod.equalsIgnoreCase(shortPassword)
                    : shortSavedPatternPasswrod.equals(shortPassword);
            DebugLog.log(TAG, "short encoded P-Pwd matched? " + matched);
            if (matched) {
                return true;
            }
        }

        // check in last synced password.
        if (isPasswordSynced()) {
            // already synced, needn't compare with last synced password.
            DebugLog.log(TAG, "short encoded P-Pwd was synced, skip compare it");
        } else {
            shortSavedPatternPasswrod    = extractShortPassword(LockPatternPrefs.getInstance().getLastSyncedPattern());

            if (!TextUtils.isEmpty(shortSavedPatternPasswrod)) {
                matched = ignoreCase ? shortSavedPatternPasswrod.equalsIgnoreCase(shortPassword)
                        : shortSavedPatternPasswrod.equals(shortPassword);
                DebugLog.log(TAG,
                        "short synced encoded P-Pwd matched? " + matched
                );
                if (matched) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void syncPassword() {
        final String pattern   = LockPatternPrefs.getInstance().getPattern();
        PasswordProtocol protocol = new PasswordProtocol(pattern);
        // The callback keeps the pattern read here, so a change made before the result arrives is
        // not the one marked synced.
        protocol.execute(new PasswordSyncCallback(pattern));
    }

    public static final String encodePassword(String pwd) {
        if (pwd == null) {
            return "";
        }
        if (pwd.length() == 0) {
            return "";
        }

        // For a digit string from cellsToString, the ASCII bytes form a positive big-endian
        // integer. That integer is XORed with the key parsed as a decimal number, and the result
        // is written as hex.
        BigInteger pwdInt = new BigInteger(pwd.getBytes());
        BigInteger keyInt = new BigInteger(ENCODE_KEY);
        pwdInt = keyInt.xor(pwdInt);

        return pwdInt.toString(HEX_RADIX);
    }

    public static final String decodePassword(String pwdEnc) {
        if (pwdEnc == null) {
            return "";
        }
        if (pwdEnc.length() == 0) {
            return "";
        }

        String pwd = "";
        BigInteger keyInt = new BigInteger(ENCODE_KEY);
        try {
            BigInteger pwdEncInt = new BigInteger(pwdEnc, HEX_RADIX);
            // XORing with the same key again restores the integer, whose bytes turn back into the
            // digit string; if the hex cannot be parsed, the result stays empty.
            pwdEncInt = pwdEncInt.xor(keyInt);
            pwd = new String(pwdEncInt.toByteArray());
        } catch (Exception npex) {
        }

        return pwd;
    }
}
