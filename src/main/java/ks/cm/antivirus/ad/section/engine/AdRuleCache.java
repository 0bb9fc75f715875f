/*
 * Serves rule states for a package and notification type from one lazily created shared instance.
 * A lookup reads the package's map in ruleCache. When the package has no map, it builds the state
 * from the scan result that DefendAdManager returns.
 */
package ks.cm.antivirus.ad.section.engine;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import ks.cm.antivirus.defend.DefendAdManager;

public class AdRuleCache {
    
    private static AdRuleCache instance = null;
    
    public static synchronized AdRuleCache getInstance() {
        if (instance == null) {
            instance = new AdRuleCache();
        }
        return instance;
    }
    
    private long lastUpdateTime = 0;
    
    public long getLastUpdateTime(){
        return lastUpdateTime;
    }
    private HashMap<String, HashMap<Integer, AdRuleState>> ruleCache = new HashMap<String, HashMap<Integer,AdRuleState>>();
    private HashMap<Integer, ArrayList<String>> idCache = new HashMap<Integer, ArrayList<String>>();
    
    public void clearIdCache() {
        idCache.clear();
    }
    
    /**
     * An empty or null name yields null. A state built on a miss is not stored in ruleCache, so
     * each later call for that package queries again.
     */
    public synchronized AdRuleState getRuleState(String pkgName, int type) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        
        HashMap<Integer, AdRuleState> rules = ruleCache.get(pkgName);
        
        if (rules == null) {
            // not cached, ask the defend manager
            ApkNotify entry = DefendAdManager.getInstance().getScanResult(pkgName, type);
            return AdRuleState.fromEntry(entry);
        } else {
            return rules.get(type);
        }
    }
}
