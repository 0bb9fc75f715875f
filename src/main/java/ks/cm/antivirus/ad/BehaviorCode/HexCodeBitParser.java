/*
 * Splits a hex code into 16-bit groups counted from the right-hand end and answers whether a given
 * bit is set, bit n being bit n%16 of group n/16.
 */
package ks.cm.antivirus.ad.BehaviorCode;

import android.text.TextUtils;

import java.util.ArrayList;

class HexCodeBitParser implements ICodeBitPaser{
    private ArrayList<Long> codes = null;

    HexCodeBitParser(String hexCodes){
        codes = parseCodes(hexCodes);
    }

    // splits the hex string into groups of 4 digits (16 bits), starting from the end
    private ArrayList<Long> parseCodes(String hexcodes){
        ArrayList<Long> codes = new ArrayList<Long>();
        if (!TextUtils.isEmpty(hexcodes)){
            // One more group than the number of full four-digit groups, to catch a shorter
            // leftmost group. For "12345" this gives 2 groups, "2345" then "1". For 8 digits the
            // third pass has size 0 and is skipped.
            int groupCount = hexcodes.length()/4 + 1;
            for (int i=0; i < groupCount; i++){
                int size = Math.min(4, hexcodes.length() - i*4);
                if (size == 0){
                    continue;
                }
                String groupStr = hexcodes.substring(hexcodes.length() - i*4 - size, hexcodes.length() - i*4);
                // A group that fails to parse is dropped without an entry, so every later group
                // moves down one index.
                try{
                    Long hexcode = Long.parseLong(groupStr, 16);
                    codes.add(hexcode);
                } catch (Exception ex){
                }
            }
        }
        return codes;
    }

    
    @Override
    public boolean isBitSet(int flagIndex) {
        if (codes == null || codes.size() <= 0){
            return false;
        }
        int groupIndex = flagIndex/16;
        int bitIndex = flagIndex%16;
        // Example: flag 17 reads group 1 with mask 2; a flag past the last group reads as unset.
        int mask = 1 << bitIndex;
        if (groupIndex >= codes.size()){
            return false;
        } else {
            Long group = codes.get(groupIndex);
            return ((group & mask) == mask);
        }
    }
}
