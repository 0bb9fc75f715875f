/*
 * Looks up call/SMS number rules in the shared read-only database opened by SystemRuleManager. It
 * first asks for a rule whose matcher equals the incoming number. If none is found, it asks for
 * prefix rules whose matcher is the start of that number, longest matcher first. Each query
 * carries a kind filter and is retried without that filter if it throws. The caller owns the
 * returned cursor and must close it. The result is null when the database is not open.
 */
package com.drarivik.duba.antiharass.firewall.db;

import android.database.Cursor;
import android.provider.BaseColumns;

public class NumberRuleCursorQuery implements BaseColumns, SystemRuleManager.NumberRuleColumns, SystemRuleManager.TextRules{
    private static final String TABLE_NUMBER_RULES = "number_rules";

    private NumberRuleCursorQuery() {
    }

    /**
     * Both branches accept call rules; isExact only picks the second apply mode, SMS when true and
     * BOTH when false. The matcher argument is the incoming number in both cases.
     */
    public static Cursor queryNumberRules(boolean isExact, String incomingNumber)  {
        Cursor rule = null;
        if (SystemRuleManager.database == null) {
            return rule;
        }
        String[] args = null;
        if (isExact) {
            args = new String[4];
            args[0] = String.valueOf(MATCH_MODE_EXACT_NUMBER);
            args[1] = incomingNumber;
            args[2] = String.valueOf(APPLY_MODE_CALL);
            args[3] = String.valueOf(APPLY_MODE_SMS);
        } else {
            args = new String[4];
            args[0] = String.valueOf(MATCH_MODE_EXACT_NUMBER);
            args[1] = incomingNumber;
            args[2] = String.valueOf(APPLY_MODE_CALL);
            args[3] = String.valueOf(APPLY_MODE_BOTH);
        }
        
        
        // Rows must have kind 0 or 1, the given match mode, a matcher equal to the number, and one
        // of the two apply modes in args.
        String selection = "("+COLUMN_KIND+"=0 or "+COLUMN_KIND+"=1) and "+COLUMN_MATCH_MODE+"=? and "+COLUMN_MATCHER+" = ? and ("+COLUMN_APPLY_MODE+"=? or "+COLUMN_APPLY_MODE+" =?)";
        try{
        	rule = SystemRuleManager.database.query(TABLE_NUMBER_RULES, null, selection, args, null, null, null);
        }catch(Exception e){
	        // The same lookup is retried without the kind filter; an exception from this retry
	        // reaches the caller.
	        selection = COLUMN_MATCH_MODE+"=? and "+COLUMN_MATCHER+" = ? and ("+COLUMN_APPLY_MODE+"=? or "+COLUMN_APPLY_MODE+" =?)";
	        rule = SystemRuleManager.database.query(TABLE_NUMBER_RULES, null, selection, args, null, null, null);
        }
        
        // An empty exact-match cursor is closed before the prefix search replaces it, so it is not
        // leaked.
        if( rule == null || rule.getCount() == 0){
            if(rule != null)
               rule.close();
            // The other three arguments are reused unchanged; only the match mode switches to
            // prefix.
            args[0] = String.valueOf(MATCH_MODE_PREFIX_NUMBER);
            // A stored matcher matches when it equals the start of the number, cut to the
            // matcher's own length; matcher "0755" and number "075512345" give substr(number,1,4)
            // = "0755", a match.
            selection ="("+COLUMN_KIND+"=0 or "+COLUMN_KIND+"=1) and "+COLUMN_MATCH_MODE+"=? and "+COLUMN_MATCHER+"=substr(?,1,length("+COLUMN_MATCHER+"))  and ( "+COLUMN_APPLY_MODE+"=? or "+COLUMN_APPLY_MODE+" =?)" ;
            try{
            	// Sorting by matcher length descending puts the most specific prefix in the first
            	// row.
            	rule = SystemRuleManager.database.query(TABLE_NUMBER_RULES, null, selection, args , null, null, "length("+COLUMN_MATCHER+") desc");
            }catch(Exception e){
                selection = COLUMN_MATCH_MODE+"=? and "+COLUMN_MATCHER+"=substr(?,1,length("+COLUMN_MATCHER+"))  and ( "+COLUMN_APPLY_MODE+"=? or "+COLUMN_APPLY_MODE+" =?)" ;
                rule = SystemRuleManager.database.query(TABLE_NUMBER_RULES, null, selection, args , null, null, "length("+COLUMN_MATCHER+") desc");
            }
            
        }
        return rule;
    }
    
    public static boolean isNumberMatched(String number, int match_mode){
        return false;
    }
}
