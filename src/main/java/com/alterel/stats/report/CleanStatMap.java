package com.alterel.stats.report;

import java.util.HashMap;
import java.util.Map;

/**
 * CleanStats by category name.
 */
public class CleanStatMap {
    private final Map<String, CleanStat> stats = new HashMap<String, CleanStat>();

    public synchronized CleanStat get(String category) {
        CleanStat stat = stats.get(category);
        if (stat == null) {
            stat = new CleanStat();
            stats.put(category, stat);
        }
        return stat;
    }

    /** Stamps the session's clean flags on every category. */
    public synchronized void update(int cleanFlags) {
        for (CleanStat stat : stats.values()) {
            stat.update(cleanFlags);
        }
    }
}
