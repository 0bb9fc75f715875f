/*
 * Holds 64 behavior flags, one byte per flag holding 0 or 1, and answers single-flag queries plus
 * a six-bit category. A flag string such as the one BehaviorFlagsWriter.toBitString produces
 * becomes byte values by subtracting the code of '0' from each character. toBitString prints those
 * values back, so the two classes round-trip.
 */
package ks.cm.antivirus.ad.BehaviorCode;

/**
 *
 * Behavior flags read from a string of binary digits
 *
 */
public class BehaviorFlags {
    /**
     * Sized for 64 flags; the no-argument constructor leaves all of them 0, and the string
     * constructor replaces the array with one as long as the input.
     */
    private byte[] bits = new byte[64];

    private static final int FLAG_INDEX_0 = 0;
	private static final int FLAG_INDEX_1 = 1;
	private static final int FLAG_INDEX_7 = 7;
	private static final int FLAG_INDEX_8 = 8;	
	private static final int FLAG_INDEX_9 = 9;
	private static final int FLAG_INDEX_10 = 10;
	private static final int FLAG_INDEX_11 = 11;
    private static final int BIT_LIMIT = 128;
    private static final int ASCII_ZERO = 48;
    
    private static final int CATEGORY_SIZE = 32;
    private static final int FLAG_INDEX_32 = 32;
    private static final int FLAG_INDEX_33 =33;
    private static final int FLAG_INDEX_34 =34;
    private static final int FLAG_INDEX_35 =35;
    
    private static final int FLAG_INDEX_36 = 36;
	private static final int FLAG_INDEX_37 = 37;
	private static final int FLAG_INDEX_38 = 38;
	private static final int FLAG_INDEX_39 = 39;
	private static final int FLAG_INDEX_40 = 40;
	private static final int FLAG_INDEX_41 = 41;
	private static final int FLAG_INDEX_42 = 42;
	private static final int FLAG_INDEX_43 = 43;
	private static final int FLAG_INDEX_44 = 44;
	private static final int FLAG_INDEX_45 = 45;
	private static final int FLAG_INDEX_46 = 46;
	private static final int FLAG_INDEX_47 = 47;

    public BehaviorFlags(){
        super();
    }

    /**
     * Each character becomes one flag, so "0101" gives {0,1,0,1}. Characters other than digits
     * give other byte values, which the isFlag methods still read as set because they only test
     * for non-zero. The assert expects 64 characters and only runs when assertions are enabled.
     */
    public BehaviorFlags(String codeString){
        bits = codeString.getBytes();
        subtractAsciiZero(bits);
        assert(bits.length == BIT_LIMIT/2);
    }

    private void subtractAsciiZero(byte[] bits){
        for (int index=0; index < bits.length; index++){
            bits[index] -= ASCII_ZERO;
        }
    }

    /**
     * Packs one-byte flags into bits, lowest index first: element i sets bit i%8 of byte i/8. A
     * partial last group gets a byte of its own, so six flags need one byte.
     */
    private static byte[] packBits(byte[] bits){
        int byteCount = bits.length/8;
        boolean paddingHigh = ((bits.length%8) != 0);
        byteCount += paddingHigh ? 1 : 0;
        byte[] byteAry = new byte[byteCount];
        for (int index=0; index < bits.length; index++){
            int byteIndex = index/8;
            int bitIndex = index%8;
            if (bitIndex == 0){
                byteAry[0] = 0x00;
            }
            if (bits[index] != 0){
                byteAry[byteIndex] = (byte)(byteAry[byteIndex] | (1 << bitIndex));
            }
        }
        return byteAry;
    }

    /**
     * Reads flags 1 to 6 as a number with flag 1 as the lowest bit, so flags 1..6 = 1,0,1,0,0,0
     * give 1 + 4 = 5. With six bits the result stays within 0..63.
     */
    public int getCategory(){
        byte[] destBits = new byte[CATEGORY_SIZE/5];//six bits, packed into one byte
        System.arraycopy(bits, FLAG_INDEX_1, destBits, 0, destBits.length);
        byte[] sourceBits = packBits(destBits);
        return sourceBits[0];
    }

    public boolean isFlag0(){
        return bits[FLAG_INDEX_0] != 0;
    }

    public boolean isFlag10(){
        return bits[FLAG_INDEX_10] != 0;
    }

    public boolean isFlag8(){
        return bits[FLAG_INDEX_8] != 0;
    }

    public boolean isFlag11(){
        return bits[FLAG_INDEX_11] != 0;
    }

    public boolean isFlag9(){
        return bits[FLAG_INDEX_9] != 0;
    }

    public boolean isFlag32(){
        return bits[FLAG_INDEX_32] != 0;
    }

	public boolean isFlag33(){
		return bits[FLAG_INDEX_33] != 0;
	}
	
	public boolean isFlag34(){
		return bits[FLAG_INDEX_34] != 0;
	}

    public boolean isFlag36(){
        return bits[FLAG_INDEX_36] != 0;
    }

    public boolean isFlag37(){
        return bits[FLAG_INDEX_37] != 0;
    }

    public boolean isFlag38(){
        return bits[FLAG_INDEX_38] != 0;
    }

    public boolean isFlag39(){
        return bits[FLAG_INDEX_39] != 0;
    }

    public boolean isFlag40() {
		return bits[FLAG_INDEX_40] != 0;
	}

    public boolean isFlag41() {
		return bits[FLAG_INDEX_41] != 0;
	}

    public boolean isFlag42() {
		return bits[FLAG_INDEX_42] != 0;
	}

    public boolean isFlag43(){
        return bits[FLAG_INDEX_43] != 0;
    }

	public boolean isFlag35(){
		return bits[FLAG_INDEX_35] != 0;
	}

    public boolean isFlag44(){
        return bits[FLAG_INDEX_44] != 0;
    }

    public boolean isFlag45(){
        return bits[FLAG_INDEX_45] != 0;
    }
    
    public boolean isFlag46(){
        return bits[FLAG_INDEX_46] != 0;
    }
     
    public boolean isFlag47(){
        return bits[FLAG_INDEX_47] != 0;
    }
  
    public boolean isFlag48(){
        return bits[48] != 0;
    }

    /**
     * Appends each byte as its decimal value, so a flag array of 0s and 1s comes out as a string
     * of '0' and '1' characters, one per flag.
     */
    public String toBitString(){
        StringBuffer buffer = new StringBuffer();
        for (int index=0; index < bits.length; index++){
            buffer.append(bits[index]);
        }
        return buffer.toString();
    }
}
