package ks.cm.antivirus.find.friends;

/**
 * Converts between an invitation id (the 6-character id in the invitation link, digits 0-9, a-z
 * and A-Z) and the invite code a user types in (8 lowercase letters). Both are the same number:
 * the id is read in radix 62 and written in radix 26 with the letters a-z as digits, left-padded
 * with 'a'.
 */
public class InviteCodeCodec {
    public static final int IID_LENGTH = 6;
    public static final int CODE_LENGTH = 8;

    private static final char[] IID_DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] CODE_DIGITS = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private static final IntegerRadixConverter IID_CONVERTER = new IntegerRadixConverter(IID_DIGITS,
            IID_DIGITS.length, new AlphabetConverter(IID_DIGITS));
    private static final IntegerRadixConverter CODE_CONVERTER = new IntegerRadixConverter(CODE_DIGITS,
            CODE_DIGITS.length, new AlphabetConverter(CODE_DIGITS));

    private InviteCodeCodec() {
    }

    /**
     * Returns the 8-letter code of an invitation id, or null when the id is empty, longer than 6
     * characters or holds a character outside 0-9, a-z, A-Z.
     */
    public static String encodeInviteCode(String iid) {
        if (iid == null || iid.length() == 0 || iid.length() > IID_LENGTH) {
            return null;
        }
        try {
            long value = IID_CONVERTER.parse(iid);
            String code = CODE_CONVERTER.format(value, CODE_LENGTH);
            return code.length() == CODE_LENGTH ? code : null;
        } catch (RuntimeException e) {
            FamilyLogger.getInstance().logError("encodeInviteCode()", e);
            return null;
        }
    }

    /**
     * Returns the 6-character invitation id of a code, or null when the code is not 8 lowercase
     * letters or its value does not fit in 6 id characters.
     */
    public static String decodeInviteCode(String code) {
        if (code == null || code.length() != CODE_LENGTH) {
            return null;
        }
        try {
            long value = CODE_CONVERTER.parse(code);
            String iid = IID_CONVERTER.format(value, IID_LENGTH);
            return iid.length() == IID_LENGTH ? iid : null;
        } catch (RuntimeException e) {
            FamilyLogger.getInstance().logError("decodeInviteCode()", e);
            return null;
        }
    }

    /**
     * A digit's value is its place in the alphabet; a character not in it gives -1.
     */
    private static final class AlphabetConverter implements IntegerRadixConverter.CharConverter {
        private final char[] alphabet;

        AlphabetConverter(char[] alphabet) {
            this.alphabet = alphabet;
        }

        @Override
        public int digitValue(char c) {
            for (int i = 0; i < alphabet.length; i++) {
                if (alphabet[i] == c) {
                    return i;
                }
            }
            return -1;
        }
    }
}
