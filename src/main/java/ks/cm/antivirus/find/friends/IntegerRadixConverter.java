/*
 * Converts non-negative longs to and from strings in a configurable radix, using a caller-supplied
 * digit table for output and a CharConverter for input, so the alphabet is set by the caller
 * rather than fixed.
 */
package ks.cm.antivirus.find.friends;

public class IntegerRadixConverter {
	private char[] digits;
	private int defaultRadix;
	
	public static final int MIN_RADIX = 2;
	public static final int MAX_RADIX = 10 + 26 + 26;

	public static interface CharConverter {
		int digitValue(char c);
	}
	
	private CharConverter charConverter;

	public IntegerRadixConverter(char[] digits, int defaultRadix, CharConverter charConverter) {
		if (digits.length < defaultRadix) {
			new IllegalArgumentException("digits are not enough for radix:" + defaultRadix);
		}
		this.charConverter = charConverter;
		this.digits = digits;
		this.defaultRadix = defaultRadix;
	}

	/**
	 * Left-pads the result with digits[0] up to totalLength; a value needing more digits is not
	 * truncated.
	 */
	public String format(long val, int totalLength) {
		return formatWithRadix(val, defaultRadix, totalLength);
	}

	private String formatWithRadix(long val, int radix, int totalLength) {
		if (radix < MIN_RADIX || radix > MAX_RADIX) {
			throw new IllegalArgumentException("radix is invalid:" + radix + ", should be in [" + MIN_RADIX + ", " + MAX_RADIX + "]");
		}

		if (val < 0) {
			throw new IllegalArgumentException("value is negative");
		}

        int charLimit;
        // Radix 2 needs up to 63 digits for a non-negative long, so radices below 8 get 65 slots.
        if (radix < Byte.SIZE) {
        	charLimit = Long.SIZE + 1;
        } else {
        	// enough digits for any non-negative long in radix 8 and above
        	charLimit = 23;
        }
		char[] buf = new char[charLimit];

        int charPos = charLimit;
        // Digits come out least significant first and are written backward from the buffer end;
        // the do-while emits one digit even for zero.
        do {
        	long q = val / radix;
            buf[--charPos] = digits[(int) (val - radix * q)];
            val = q;
        } while (val != 0);

        // Example with digits '0' to '9' and radix 10: format(42, 5) writes "42" into the last two
        // slots, padding is 3, and the result is "00042".
        int padding = totalLength - (charLimit - charPos);
        while (padding-- > 0 && charPos > 0) {
        	buf[--charPos] = digits[0];
        }

        return new String(buf, charPos, charLimit - charPos);
	}

    public long parse(String s) {
    	return parseWithRadix(s, defaultRadix);
	}

	/**
	 * Characters are read most significant first, each mapped by charConverter; a negative value
	 * rejects the string, and an empty string yields 0.
	 */
	private long parseWithRadix(String s, int radix) {
        char[] iidValueStringCharArray = s.toCharArray();
        int length = s.length();

        long iid = 0;
        for (int i = 0; i < length; i++) {
        	int digit = charConverter.digitValue(iidValueStringCharArray[i]);
        	if (digit < 0) {
        		throw new NumberFormatException("Can not parse IID string");
        	}
        	// A result that wraps below zero is reported as overflow rather than returned.
        	iid = iid * radix + digit;

        	if (iid < 0) {
        		throw new NumberFormatException("Overflow, value: " + s + ", radix: " + radix);
        	}
        }

        return iid;
    }
	
}
