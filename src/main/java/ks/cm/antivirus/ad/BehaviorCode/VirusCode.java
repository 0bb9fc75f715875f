/*
 * Turns bits 0 to 28 of a behavior code into numeric virus IDs, one per set bit, collected once in
 * the constructor in bit order. The name, alias and summary lists keep only the first code of each
 * run of adjacent codes with the same hundreds value. The text and bullet methods use every code,
 * with descriptions from DefendErrorCodes. The two text methods sort the shared list in place, so
 * after either has run, all other methods see the codes in numeric order, which can change how the
 * list methods group them.
 */
package ks.cm.antivirus.ad.BehaviorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ks.cm.antivirus.defend.DefendErrorCodes;

class VirusCode implements BehaviorCodeInterface.IVirusCode {
    /**
     * Bit i maps to VIRUS_IDS[i]; the 29 entries cover bits 0 to 28.
     */
    private static int[] VIRUS_IDS = {1503,1502,1005,1107,1106,1206,1105,1104,1103,1003,1002,1001
        ,1004,1205,1203,1202,1204,1006,1102,1101,1401,1301,1601,1501,1603,1602,1108,1801,1901};
    private static final int MAX_LENGTH = 64;
    private ICodeBitPaser bitParser = null;
    private List<Integer> codes = null;

    VirusCode(ICodeBitPaser bitParser){
        this.bitParser = bitParser;
        loadCodes();
    }

    private void loadCodes(){
        codes = new ArrayList<Integer>();
        for (int index = 0; index < MAX_LENGTH; index++){
            // The length test keeps indices 29 to 63 from reading past the table; set bits there
            // are ignored.
            if (index < VIRUS_IDS.length && bitParser.isBitSet(index)){
                codes.add(VIRUS_IDS[index]);
            }
        }
    }

    @Override
    public boolean hasCodes() {
        return (codes != null && codes.size() > 0);
    }

    @Override
    public List<String> getNames() {
        if (bitParser == null || codes == null){
            return null;
        }
        List<String> names = new ArrayList<String>();
        int length = codes.size();
        for (int index = 0; index < length; index++){
            // Example: bits 3 and 4 give 1107 then 1106, both 11 after dividing by 100, so only
            // 1107 is looked up. The check compares only with the previous entry, so equal groups
            // that are not adjacent each still appear.
            if ((index == 0)
                || ((codes.get(index).intValue()/100) != (codes.get(index-1).intValue()/100))){//skip codes of the same group as the previous one
                // lookupName returns an empty string for every code, so each group adds an empty
                // name.
                String name = lookupName(codes.get(index).intValue());
                if (name != null){
                    names.add(name);
                }
            }

        }

        return names;
    }

    @Override
    public List<String> getAliases() {
        if (bitParser == null || codes == null){
            return null;
        }
        List<String> aliases = new ArrayList<String>();
        int length = codes.size();
        for (int index = 0; index < length; index++){
            if ((index == 0)
                    || ((codes.get(index).intValue()/100) != (codes.get(index-1).intValue()/100))){//skip codes of the same group as the previous one
                // lookupAlias returns null, so the alias list stays empty, as does the summary
                // list below.
                String alias = lookupAlias(codes.get(index).intValue());
                if (alias != null){
                    aliases.add(alias);
                }
            }

        }

        return aliases;
    }

    @Override
    public List<String> getSummaries() {
        if (bitParser == null || codes == null){
            return null;
        }
        List<String> summaries = new ArrayList<String>();
        int length = codes.size();
        for (int index = 0; index < length; index++){
            if ((index == 0)
                    || ((codes.get(index).intValue()/100) != (codes.get(index-1).intValue()/100))){//skip codes of the same group as the previous one
                String summary = lookupSummary(codes.get(index).intValue());
                if (summary != null){
                    summaries.add(summary);
                }
            }

        }

        return summaries;
    }

    @Override
    public String getFirstName() {
        if (bitParser == null || codes == null){
            return "";
        }
        // The first code in the current order, which is bit order until a text method has sorted
        // the list.
        if ((codes.size() == 0)){
            return "";
        } else {
            return lookupName(codes.get(0).intValue());
        }
    }

    @Override
    public String getLocalizedName(String language) {
        return "";
    }

    @Override
    public String getDisplayText() {
        if (bitParser == null || codes == null){
            return "";
        }
        // Sorting changes the order of the shared list that the other methods read.
        Collections.sort(codes);

        // Example: codes 1001 and 1002 give "[]d1#[]d2", where d1 and d2 are their descriptions
        // and the brackets hold the looked-up name, which is empty.
        String text = "";
        boolean prependFirst = true;
        for (int code : codes){
            String prepend = "";
            if (prependFirst){
                prepend = "[%s]%s";
                prependFirst = false;
            } else {
                prepend = "#[%s]%s";
            }
            text += String.format(prepend, lookupName(code), DefendErrorCodes.describe(code));
        }
        return text.substring(0, text.length());
    }

    @Override
    public String getShortText() {
        if (bitParser == null || codes == null){
            return "";
        }
        Collections.sort(codes);

        String text = "";
        boolean prependFirst = true;
        for (int code : codes){
            String prepend = "";
            if (prependFirst){
                prepend = "%s";
                prependFirst = false;
            } else {
                prepend = "#%s";
            }
            text += String.format(prepend, DefendErrorCodes.describe(code));
        }
        return text.substring(0, text.length());
    }

    @Override
    public List<String> getBullets() {
        if (bitParser == null || codes == null){
            return null;
        }
        List<String> bullets = new ArrayList<String>();
        for (Integer code : codes){
            // One bullet per code, with no grouping, in the list's current order.
            String bullet = String.format("\u2022  %s", DefendErrorCodes.describe(code));
            bullets.add(bullet);
        }
        return bullets;
    }

    private String lookupName(int code){
        return "";
    }

    private String lookupAlias(int code){
        return null;
    }

    private String lookupSummary(int code){
        return null;
    }
}
