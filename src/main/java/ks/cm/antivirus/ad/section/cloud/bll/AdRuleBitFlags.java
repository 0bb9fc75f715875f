/*
 * Parses a number string into a 256-bit flag set and answers questions about single bits of it.
 * The constructor hands the parsed BigInteger to loadInto, which trims or pads its bytes to 32,
 * spreads them to one entry per bit and reverses the order, so flagBits[k] holds bit k of the
 * value counted from the least significant bit. The isFlag methods each read one position,
 * readCounter reads a six-bit field, and the two hex methods run the same steps backwards to print
 * the value. Bits above 255 are dropped.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

import java.math.BigInteger;

public class AdRuleBitFlags {
	private static final int FLAG_160 = 0xa0;

	/**
	 * Each constant is a bit position into flagBits, so 0x80 reads bit 128 of the parsed value and
	 * 0xb0 reads bit 176.
	 */
	private static final int FLAG_128 = 0x80;
	// 起始位，占6位
	private static final int FLAG_129 = 0x81;
	private static final int FLAG_135 = 0x87;
	private static final int FLAG_137 = 0x89;
	private static final int FLAG_138 = 0x8a;
	private static final int FLAG_136 = 0x88;
	private static final int FLAG_139 = 0x8b;

	private static final int FLAG_160_ALT = 0xa0;
	private static final int FLAG_161 = 0xa1;
	private static final int FLAG_162 = 0xa2;
	private static final int FLAG_164 = 0xa4;
	private static final int FLAG_165 = 0xa5;
	private static final int FLAG_166 = 0xa6;
	private static final int FLAG_167 = 0xa7;
	private static final int FLAG_168 = 0xa8;
	private static final int FLAG_169 = 0xa9;
	private static final int FLAG_170 = 0xaa;
	private static final int FLAG_171 = 0xab;
    private static final int FLAG_163 = 0xa3;
	private static final int FLAG_172 = 0xac;
	private static final int FLAG_173 = 0xad;
    private static final int FLAG_174 = 0xae;
    private static final int FLAG_175 = 0xaf;
    private static final int FLAG_176 = 0xb0;

	private byte[] flagBits = new byte[256];

	public AdRuleBitFlags(String value, int radix) {
		// Any failure, such as a null value or a digit not valid for the radix, is swallowed,
		// leaving every flag false and readCounter at 0.
		try {
			BigInteger flags = new BigInteger(value, radix);
			loadInto(flags, flagBits);
		} catch (Throwable e) {
		}
	}

	/**
	 * Bit j of bytes[i] lands at i*8+7-j, most significant first, so a leading byte 0x80 sets
	 * bits[0] and 0x01 sets bits[7]; the sign extension of >> on a byte is harmless because & 1
	 * keeps only bit j.
	 */
	private static byte[] expandBits(byte[] bytes) {
		assert (bytes.length == 32);

		byte[] bits = new byte[bytes.length * 8];

		for (int i = 0; i < bytes.length; ++i) {
			for (int j = 0; j < 8; ++j) {
				int shift = 7 - j;
				bits[i * 8 + shift] = (byte) (bytes[i] >> j & 1);
			}
		}

		return bits;
	}

	/**
	 * Entry i becomes bit i%8 of its byte, lowest first; for the six entries 1,0,1,0,0,0 the
	 * single result byte is 5.
	 */
	private static byte[] packBitsLsb(byte[] bits) {
		byte[] result = new byte[bits.length / 8 + ((bits.length % 8 == 0) ? 0 : 1)];

		for (int i = 0; i < bits.length; ++i) {
			int shift = i % 8;
			
			int byteIndex = i / 8;
			if (shift == 0) {
				result[0] = 0;
			}
			
			if (bits[i] != 0) {
				result[byteIndex] |= 1 << shift;
			}
		}

		return result;
	}

	/**
	 * Inverse of expandBits: entry i becomes bit 7 - i%8 of byte i/8, so the first entry is the
	 * top bit of byte 0.
	 */
	private static byte[] packBitsMsb(byte[] bits) {
		byte[] result = new byte[bits.length / 8 + ((bits.length % 8 == 0) ? 0 : 1)];

		for (int i = 0; i < bits.length; ++i) {
			int shift = 7 - i % 8;
			
			int byteIndex = i / 8;
			if (shift == 7) {
				result[byteIndex] = 0;
			}
			
			if (bits[i] != 0) {
				result[byteIndex] |= 1 << shift;
			}
		}

		return result;
	}

	/**
	 * Keeps the rightmost, least significant bytes: a shorter array is left-padded with zeros, and
	 * the 33-byte array BigInteger gives when bit 255 is set loses its leading byte.
	 */
	private byte[] padTo32(byte[] bytes) {
		if (bytes.length != 32) {
			byte[] floatbits = new byte[32];

			for (int i = 0; i < 32; ++i) {
				if (i >= (32 - bytes.length)) {
					floatbits[i] = bytes[bytes.length - 32 + i];
				} else {
					floatbits[i] = 0;
				}
			}
			
			bytes = floatbits;
		}
		
		return bytes;
	}

	/**
	 * After expandBits index 0 is bit 255; reversing puts bit k at index k, the order every
	 * accessor relies on.
	 */
	private void loadInto(BigInteger val, byte[] bits) {
		assert (bits.length == 256);

		byte[] bytes = val.toByteArray();

		bytes = padTo32(bytes);

		bytes = expandBits(bytes);

		bytes = reverseBytes(bytes);

		assert (bytes.length <= 256);

		for (int i = 0; i < bits.length; ++i) {
			bits[i] = (i < bytes.length) ? bytes[i] : 0;
		}
	}

	private byte[] reverseBytes(byte[] bytes) {
		byte[] result = new byte[bytes.length];

		for (int i = 0; i < bytes.length; ++i) {
			result[result.length - i - 1] = bytes[i];
		}
		
		return result;
	}

	/**
	 * Gives 64 lowercase hex digits with leading zeros, so value 1 prints as 63 zeros then 1; %02x
	 * on a Byte prints its unsigned form, e.g. -1 as ff.
	 */
	public String toHexString() {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = reverseBytes(flagBits);
		bytes = packBitsMsb(bytes);

		for (int i = 0; i < bytes.length; ++i) {
			sb.append(String.format("%02x", bytes[i]));
		}
		
		return sb.toString();
	}
	
	public String toShortHexString() {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = reverseBytes(flagBits);
		bytes = packBitsMsb(bytes);

		for (int i = 0; i < bytes.length; ++i) {
			sb.append(String.format("%02x", bytes[i]));
		}
		String ret = sb.toString();
		// Digits 16 to 31 are bytes 8 to 15, holding bits 191 down to 128, the word that contains
		// every flag the accessors read.
		return ret.substring(16, 32);
	}

	public int readCounter() {
		byte[] target = new byte[6];

		// Copies bits 129 to 134 with 129 as the lowest, giving 0 to 63; bits 129 and 131 set give
		// 5.
		System.arraycopy(flagBits, FLAG_129, target, 0, target.length);
		target = packBitsLsb(target);
		return (int) target[0];
	}

	public boolean isFlag128() {
		return flagBits[FLAG_128] != 0;
	}

	public boolean isFlag138() {
		return flagBits[FLAG_138] != 0;
	}
	
	public boolean isFlag136() {
		return flagBits[FLAG_136] != 0;
	}
	
	public boolean isFlag139() {
		return flagBits[FLAG_139] != 0;
	}
	
	public boolean isFlag137() {
		return flagBits[FLAG_137] != 0;
	}

	public boolean isFlag160() {
		return flagBits[FLAG_160_ALT] != 0;
	}

	public boolean isFlag161() {
		return flagBits[FLAG_161] != 0;
	}

	public boolean isFlag162() {
		return flagBits[FLAG_162] != 0;
	}

	public boolean isFlag164() {
		return flagBits[FLAG_164] != 0;
	}

	public boolean isFlag165() {
		return flagBits[FLAG_165] != 0;
	}

	public boolean isFlag166() {
		return flagBits[FLAG_166] != 0;
	}

	public boolean isFlag167() {
		return flagBits[FLAG_167] != 0;
	}
	
	public boolean isFlag168() {
	    return flagBits[FLAG_168] != 0;
	}

    public boolean isFlag169() {
        return flagBits[FLAG_169] != 0;
    }

    public boolean isFlag170() {
        return flagBits[FLAG_170] != 0;
    }

    public boolean isFlag171() {
        return flagBits[FLAG_171] != 0;
    }

    public boolean isFlag163() {
        return flagBits[FLAG_163] != 0;
    }
    
    public boolean isFlag172(){
    	return flagBits[FLAG_172] != 0;
    }
    
    public boolean isFlag173(){
    	return flagBits[FLAG_173] != 0;
    }
    
    public boolean isFlag174(){
    	return flagBits[FLAG_174] != 0;
    }
    
    public boolean isFlag175(){
    	return flagBits[FLAG_175] != 0;
    }
    
    public boolean isFlag176(){
    	return flagBits[FLAG_176] != 0;
    }
}
