/*
 * Builds a 64-flag array in which only indices 0 to 7, 10 and 11 can be set, each to 0 or 1, and
 * renders it as a string of digits. The output has exactly 64 characters, matching the length the
 * BehaviorFlags string constructor asserts, so it can be read back there.
 */
package ks.cm.antivirus.ad.BehaviorCode;

public class BehaviorFlagsWriter {
    private static final int SIZE = 64;
    private static final int INDEX_0 = 0;
    /**
     * INDEX_1 to INDEX_7 are chained from this alias, giving consecutive indices 1 through 7.
     */
    private static final int INDEX_0_COPY = INDEX_0;
    private static final int INDEX_1 = INDEX_0_COPY+1;
    private static final int INDEX_2 = INDEX_1+1;
    private static final int INDEX_3 = INDEX_2+1;
    private static final int INDEX_4 = INDEX_3+1;
    private static final int INDEX_5 = INDEX_4+1;
    private static final int INDEX_6 = INDEX_5+1;
    private static final int INDEX_7 = INDEX_6+1;
    private static final int INDEX_10 = 10;
    private static final int INDEX_11 = 11;

    /**
     * Flags never set keep the default 0 and still appear in the output.
     */
    private byte[] flags = new byte[SIZE];

    public BehaviorFlagsWriter(){
    }

    public void setFlag0(boolean isSet){
        flags[INDEX_0] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag1(boolean isSet){
        flags[INDEX_1] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag2(boolean isSet){
        flags[INDEX_2] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag3(boolean isSet){
        flags[INDEX_3] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag4(boolean isSet){
        flags[INDEX_4] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag5(boolean isSet){
        flags[INDEX_5] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag6(boolean isSet){
        flags[INDEX_6] = (byte)(isSet ? 1 : 0);
    }

    public void setFlag7(boolean isSet1){
        flags[INDEX_7] = (byte)(isSet1 ? 1 : 0);

    }

    public void setFlag10(boolean isSet1){
        flags[INDEX_10] = (byte)(isSet1 ? 1 : 0);
    }

    public void setFlag11(boolean isSet1){
        flags[INDEX_11] = (byte)(isSet1 ? 1 : 0);
    }

    /**
     * Each byte is appended as its decimal value, 0 or 1, so a writer with only flag 0 set yields
     * "1" followed by 63 zeros.
     */
    public String toBitString(){
        StringBuffer buffer = new StringBuffer();
        for (int index=0; index < flags.length; index++){
            buffer.append(flags[index]);
        }
        return buffer.toString();
    }

}
