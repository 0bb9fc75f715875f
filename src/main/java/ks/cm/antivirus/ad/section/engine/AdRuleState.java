/*
 * Holds the notification and block state for one rule type, built from an ApkNotify scan entry and
 * flattened into strings for callers.
 */
package ks.cm.antivirus.ad.section.engine;

import java.util.ArrayList;

public class AdRuleState {
    
    private int type = 0;
    private boolean notified = false;
    private boolean blocked = false;
    
    private String pkgName = null;
    private String sdkName = null;
    private String desc = null;
    
    /**
     * Entries keep a fixed order with blocked last, after desc, so readers that index by position
     * depend on it.
     */
    public ArrayList<String> toStringList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(String.valueOf(this.type));
        list.add(String.valueOf(this.notified));
        list.add(this.pkgName);
        list.add(this.sdkName);
        list.add(this.desc);
        list.add(String.valueOf(this.blocked));
        return list;
    }
    
    static AdRuleState fromEntry(ApkNotify entry) {
        if (entry == null) {
            return null;
        }
        
        AdRuleState state = new AdRuleState();
        state.type = entry.notifyId;
        if (entry.notifyCount > 0) {
            // True only when every counted notification was stacked. A notifyCount of 3 with
            // stackCount 3 gives true, 3 with 2 gives false, and a notifyCount of 0 gives false
            // whatever the other values; blocked follows the same rule with blockCount.
            state.notified = (entry.notifyCount - entry.stackCount == 0);
        } else {
            state.notified = false;
        }
        
        if (entry.notifyCount > 0) {
            state.blocked = (entry.notifyCount - entry.blockCount == 0);
        } else {
            state.blocked = false;
        }
        
        state.pkgName = null;
        state.sdkName = null;
        state.desc = null;
        
        return state;
        
    }
}
