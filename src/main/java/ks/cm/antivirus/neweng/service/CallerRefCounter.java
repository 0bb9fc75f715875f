/*
 * Keeps reference counts of users in two independent tables: one keyed by caller and session id,
 * and one keyed by caller alone. Each table is locked on its own map, so the two never share a
 * lock. A caller's entry is removed as soon as its last count reaches zero. isInUse reads only the
 * session table, so it is false exactly when that table holds no caller.
 */
package ks.cm.antivirus.neweng.service;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CallerRefCounter {
    private Map<String, Integer> countsByCaller;
    /**
     * Maps caller to session id to count. An inner map is removed as soon as it becomes empty.
     */
    private HashMap<String, HashMap<Long, Integer>> countsByCallerAndId;

    private static CallerRefCounter instance;

    public CallerRefCounter()
    {
        countsByCaller = new HashMap<String, Integer>();
        countsByCallerAndId = new HashMap<String, HashMap<Long, Integer>>();
    }

    /**
     * The shared instance is created lazily. The method is synchronized so that concurrent first
     * calls get the same object.
     */
    public static synchronized CallerRefCounter getInstance()
    {
        if (instance == null)
            instance = new CallerRefCounter();
        return instance;
    }

    public void acquire(String caller, long sessionId)
    {
        // Null or empty callers are ignored.
        if (TextUtils.isEmpty(caller)) return;
        synchronized (countsByCallerAndId) {
            HashMap<Long, Integer> idsMap = countsByCallerAndId.get(caller);
            if (idsMap == null)
            {
                idsMap = new HashMap<Long, Integer>();
                idsMap.put(sessionId, 1);
                countsByCallerAndId.put(caller, idsMap);
            }
            else
            {
                Integer count = idsMap.get(sessionId);

                // Example: calling acquire("a", 7) twice gives {a: {7: 2}}.
                if (count != null)  ++count;
                else
                    count = 1;
                idsMap.put(sessionId, count);
            }
        }
    }

    public void release(String caller, long sessionId)
    {
        if (TextUtils.isEmpty(caller)) return;

        synchronized (countsByCallerAndId)
        {
            HashMap<Long, Integer> idsMap = countsByCallerAndId.get(caller);
            if (idsMap == null) return;

            Integer count = idsMap.get(sessionId);
            if (count != null)
            {
                // Example: from {7: 2}, one release leaves {7: 1}. A second release removes id 7,
                // and the check below then removes caller "a". Releasing an unknown id changes
                // nothing.
                if (count.intValue() > 1)
                    idsMap.put(sessionId, --count);
                else
                    idsMap.remove(sessionId);
            }

            if (idsMap.size() == 0)
                countsByCallerAndId.remove(caller);
        }
    }

    public boolean isInUse()
    {
        synchronized (countsByCallerAndId)
        {
            return countsByCallerAndId.size() > 0;
        }
    }

    // Drops every id of the caller except the current one and returns their summed counts
    public int releaseOthers(String caller, long currentSessionId)
    {
    	int releaseTimes = 0;
        if (TextUtils.isEmpty(caller)) return releaseTimes;

        synchronized (countsByCallerAndId)
        {
            HashMap<Long, Integer> idsMap = countsByCallerAndId.get(caller);
            if (idsMap == null) return releaseTimes;

            // Ids are collected first and removed after the loop, because removing from the map
            // while iterating its entry set would throw ConcurrentModificationException.
            List<Long> ids = new ArrayList<Long>();

           Iterator it = idsMap.entrySet().iterator();
	       while(it.hasNext()){
	    	   Map.Entry<Long, Integer> entry = (Entry<Long, Integer>) it.next();
	    	   long sessionId = entry.getKey().longValue();
	           int count = entry.getValue().intValue();
	           // Example: {1: 2, 2: 1, 3: 4} with current id 3 returns 3 and leaves {3: 4}. If the
	           // current id is absent, every entry is removed and so is the caller.
	           if (currentSessionId != sessionId)
	           {
	        	   releaseTimes += count;
	        	   ids.add(sessionId);
	           }   
	       }
	       for (Long sessionId: ids){
	    	   idsMap.remove(sessionId);
	       }
	       ids.clear();

            if (idsMap.size() == 0)
                countsByCallerAndId.remove(caller);
        }
        return releaseTimes;
    }

    /**
     * Unlike acquire, this has no emptiness check, so a null or empty caller is counted like any
     * other key.
     */
    public void incrementCaller(String caller)
    {
        synchronized (countsByCaller)
        {
            if (countsByCaller.get(caller) == null) {
                countsByCaller.put(caller, 1);
            }
            else
            {
                int total = countsByCaller.get(caller).intValue();
                countsByCaller.put(caller, ++total);
            }
        }
    }

    public void decrementCaller(String caller)
    {
        synchronized (countsByCaller)
        {
            if (countsByCaller.get(caller) != null)
            {
                int total = countsByCaller.get(caller).intValue();
                // A count of one removes the caller. A caller that is absent is left untouched.
                if (total > 1)
                    countsByCaller.put(caller, --total);
                else {
                    countsByCaller.remove(caller);
                }
            }
        }
    }

    /**
     * Each caller name follows directly after the fixed prefix or the previous entry, with no
     * separator, and each entry ends in a carriage return.
     */
    String dump()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("caller");
        synchronized (countsByCaller)
        {
            for (String caller : countsByCaller.keySet())
            {
                builder.append(caller);
                builder.append("  count : " + countsByCaller.get(caller) + "\r");
            }
        }
        return builder.toString();
    }
}
