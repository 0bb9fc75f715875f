/*
 * Gathers statistics from cloud cleanup queries and passes them on by two routes. Per-path
 * StatEntry records sit in a TreeMap keyed by lower-cased path and locked on the map itself.
 * putResidualItem and mergeItem add them, the setItem methods update them, and reportEntries turns
 * those with a non-zero id into ReportItems, empties the map and queues a ReportTask. Separately,
 * addKnownPaths and addResidualItems sort qualifying residual paths into two maps under the object
 * lock. flush sends those paths as events, and reset then clears them.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

import com.alterel.cleancloud.core.CleanCloudCore;
import com.alterel.cleancloud.core.residual.ResidualInfo;
import com.alterel.cleancloud.core.state.QueryRequest;
import com.alterel.cleancloud.core.util.HashUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class CleanCloudQueryStatistics
{
    /**
     * Caps how many events one reportMap call sends.
     */
    private static final int MAX_BATCH_SIZE = 30;
    private static final long ONE_DAY_MILLIS = 86400000;
    /**
     * Event name given to onEvent for every path report.
     */
    private static final String PATH_COLUMN = "cm_cleancloud_path_col";
    private static final int TYPE_CLEAN = 0;
    private static final int TYPE_SCAN = 1;
    /**
     * Copied into each entry that putResidualItem creates; changed only by setCleanType.
     */
    private int cleanType;
    private boolean enabled;
    /**
     * Tells whether a path is still unknown and saves the keys that were reported; reset closes
     * it.
     */
    private ResidualRepository helper;
    /**
     * Maps path to package name for residual items whose package was passed to addKnownPaths.
     */
    private HashMap<String, String> knownPaths;
    /**
     * Per-path stats keyed by lower-cased path. Every access locks this map, not the statistics
     * object, so the entry methods and the path-report methods do not block each other.
     */
    private TreeMap<String, StatEntry> entries;
    /**
     * Language sent with entry reports; starts as "en", and setLanguage ignores null or empty
     * values.
     */
    private String language;
    /**
     * Package names from addKnownPaths; classifyItem uses them to choose between the two path
     * maps.
     */
    private HashSet<String> pendingPaths;
    /**
     * Maps path to package name for qualifying residual items whose package was not in
     * pendingPaths.
     */
    private HashMap<String, String> unknownPaths;
    /**
     * Zero means there is nothing to flush; setUptime sets it and reset zeroes it.
     */
    private long uptime;
    
    public CleanCloudQueryStatistics() {
        this.language = "en";
        this.enabled = true;
        this.helper = new ResidualRepository();
        this.pendingPaths = new HashSet();
        this.knownPaths = new HashMap();
        this.unknownPaths = new HashMap();
        this.entries = new TreeMap<String, StatEntry>();
    }
    
    // Encodes each path segment and joins them with '+'
    public static String normalizePath(String path) {
        // A single leading '/' is dropped. Empty segments add no hash but keep their '+', so
        // "/a//b" gives hash(a)++hash(b). String.split drops trailing empties, so "a/b/" gives the
        // same result as "a/b". path must not be null.
        String trimmed = path;
        if (path.startsWith("/")) {
            trimmed = path.substring(1);
        }
        // Both "" and "/" end up here and give an empty string.
        if (TextUtils.isEmpty(trimmed)) {
            path = "";
        }
        else {
            final String[] split = trimmed.split("/");
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; ++i) {
                if (!TextUtils.isEmpty(split[i])) {
                    sb.append(HashUtil.hash(split[i]));
                }
                // Separators go only between segments, so "a/b" becomes hash(a)+hash(b) with no
                // trailing '+'.
                if (i != split.length - 1) {
                    sb.append('+');
                }
            }
            path = sb.toString();
        }
        return path;
    }
    
    // Reports at most once a day, known paths first
    private void reportPending(final long now) {
        // With both maps empty, the last-report time is not even read.
        if (!this.unknownPaths.isEmpty() || !this.knownPaths.isEmpty()) {
            boolean due = true;
            final long lastTime = CleanCloudCore.getInstance().getLastReportTime();
            // A stored time at or after now counts as due. Otherwise only a gap of more than
            // 86,400,000 ms is due: last at 1,000 and now at 86,401,000 is exactly one day and is
            // skipped, while one millisecond later it is sent.
            if (now > lastTime) {
                if (now - lastTime <= ONE_DAY_MILLIS) {
                    due = false;
                }
            }
            if (due) {
                // Known paths are reported first, with type 0; unknown ones go with type 1 only
                // when fewer than 30 known ones were sent.
                final int reported = this.reportMap(0, now, this.knownPaths);
                // Each map has its own cap, so up to 29 + 30 = 59 events
                // can go out in one pass.
                if (reported < MAX_BATCH_SIZE) {
                    this.reportMap(1, now, this.unknownPaths);
                }
            }
        }
    }
    
    /**
     * Sends an event for each key the repository still calls unknown and stops once 30 were sent;
     * other keys are skipped and do not count. HashMap order decides which keys go when more than
     * 30 qualify. If any were sent, the last-report time becomes now and the sent keys are saved
     * with the type. Returns the number sent.
     */
    private int reportMap(final int type, final long now, final HashMap<String, String> hashMap) {
        final CloudCallbackAdapter config = CleanCloud.getConfig();
        final LinkedList<String> list = new LinkedList<String>();
        for (final Map.Entry<String, String> entry : hashMap.entrySet()) {
            if (list.size() >= MAX_BATCH_SIZE) {
                break;
            }
            if (!this.helper.isUnknown(entry.getKey())) {
                continue;
            }
            // The event carries the entry's value, which classifyItem sets to the package name;
            // the key is the path that is checked and saved.
            config.onEvent(PATH_COLUMN, this.buildUrlParams(entry.getValue(), type, now));
            list.add(entry.getKey());
        }
        if (!list.isEmpty()) {
            CleanCloudCore.getInstance().setLastReportTime(now);
            this.helper.saveMd5s(list, type);
        }
        return list.size();
    }
    
    /**
     * A null or empty list queues nothing. Otherwise the report runs on the global task runner
     * with the given language.
     */
    private void submitReport(final LinkedList<ReportItem> list, final String language) {
        if (list != null && !list.isEmpty()) {
            GlobalTaskRunner.getInstance().execute(new ReportTask(this, language, list));
        }
    }
    
    /**
     * Keeps only items with kind 0, rule minVersion 1 and size 1, whose extra must then be a
     * ResidualInfo or the cast throws. Items are placed as they arrive, so package names added
     * later by addKnownPaths do not move them. A path arriving twice into the same map keeps the
     * later package name.
     */
    private void classifyItem(final ResidualItem residualItem) {
        if (residualItem.kind == 0 && residualItem.rule.minVersion == 1 && residualItem.size == 1) {
            final String path = ((ResidualInfo)residualItem.extra).path;
            if (this.pendingPaths.contains(residualItem.pkgName)) {
                this.knownPaths.put(path, residualItem.pkgName);
            }
            else {
                this.unknownPaths.put(path, residualItem.pkgName);
            }
        }
    }
    
    /**
     * Starts checked, enabled and count at zero; size is not set here.
     */
    StatEntry newItem(final int type, final int cleanType, final int id, final int source) {
        final StatEntry entry = new StatEntry();
        entry.type = type;
        entry.id = id;
        entry.cleanType = cleanType;
        entry.checked = 0;
        entry.enabled = 0;
        entry.source = source;
        entry.count = 0;
        return entry;
    }
    
    /**
     * A null key is ignored. For an existing key the new entry is dropped, and only a zero id or
     * zero source in the stored entry is filled from it: stored id 0 and source 5, with new id 7
     * and source 9, becomes id 7 and source 5.
     */
    public void mergeItem(final String key, final StatEntry entry) {
        if (key != null) {
            synchronized (this.entries) {
                if (this.entries.containsKey(key)) {
                    final StatEntry existing = this.entries.get(key);
                    if (existing.id == 0) {
                        existing.id = entry.id;
                    }
                    if (existing.source == 0) {
                        existing.source = entry.source;
                    }
                }
                else {
                    this.entries.put(key, entry);
                }
            }
        }
    }
    
    /**
     * Copies an entry into a QueryRequest of kind 1, turning the 1/0 checked and enabled ints into
     * booleans, and returns the built string.
     */
    String buildRequest(final StatEntry entry, final long time) {
        final QueryRequest queryRequest = new QueryRequest();
        queryRequest.kind = 1;
        queryRequest.type = entry.type;
        queryRequest.id = entry.id;
        queryRequest.source = entry.source;
        queryRequest.checked = (entry.checked == 1);
        queryRequest.enabled = (entry.enabled == 1);
        queryRequest.cleanType = entry.cleanType;
        queryRequest.count = entry.count;
        return queryRequest.build();
    }
    
    // Escapes '^', '*', '=' and '&' so the path fits into the parameter string
    String buildUrlParams(final String path, final int type, final long time) {
        // '^' and '*' are doubled before '=' and '&' are mapped onto them. So "a=b&c" becomes
        // "a^b*c", while a literal "^" becomes "^^", and the two stay distinguishable.
        return "&mytype=" + type + "&uptime2=" + time + "&path=" + path.replace("^", "^^").replace("*", "**").replace('=', '^').replace('&', '*');
    }
    
    /**
     * Does nothing unless setUptime gave a non-zero value; reset then zeroes it, so a second flush
     * does nothing until setUptime runs again.
     */
    public void flush() {
        synchronized (this) {
            if (0L != this.uptime) {
                this.reportPending(System.currentTimeMillis());
                reset();
            }
        }
    }
    
    /**
     * Residual items are sorted when they arrive, so names must be added before the matching
     * addResidualItems call for those items to land in knownPaths.
     */
    public void addKnownPaths(final Collection<String> c) {
        if (c != null && !c.isEmpty()) {
            synchronized (this) {
                this.pendingPaths.addAll(c);
            }
        }
    }
    
    public void addResidualItems(final Collection<ResidualItem> collection) {
        if (collection != null && !collection.isEmpty()) {
            synchronized (this) {
                final Iterator<ResidualItem> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    this.classifyItem(iterator.next());
                }
            }
        }
    }
    
    public void putResidualItem(final String path, final ResidualItem residualItem) {
        // The rule's type becomes the entry id and the source is 0; path must not be null.
        this.mergeItem(path.toLowerCase(), this.newItem(0, this.cleanType, residualItem.rule.type, 0));
    }
    
    /**
     * Entries are reported with the language current at the time of this call.
     */
    public void reportEntries() {
        this.sendItems(this.entries, this.language);
    }
    
    public void reset() {
        synchronized (this) {
            this.uptime = 0L;
            this.helper.close();
            this.pendingPaths.clear();
            this.unknownPaths.clear();
            this.knownPaths.clear();
        }
    }
    
    /**
     * The list is built and the map cleared under the map's lock, and the task is queued after the
     * lock is released. Entries with id 0 are dropped without a report. The map is emptied even
     * when no entry remains, and then nothing is queued. cleanType is narrowed to a byte for
     * status, so only values from -128 to 127 pass unchanged.
     */
    private void sendItems(final TreeMap<String, StatEntry> treeMap, final String language) {
        final LinkedList<ReportItem> list;
        synchronized (treeMap) {
            if (treeMap.isEmpty()) {
                return;
            }
            list = new LinkedList<ReportItem>();
            final Iterator<Map.Entry<String, StatEntry>> iterator = treeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final StatEntry entry = iterator.next().getValue();
                if (entry.id == 0) {
                    continue;
                }
                final ReportItem reportItem = new ReportItem();
                reportItem.kind = 1;
                reportItem.id = entry.id;
                reportItem.status = (byte)entry.cleanType;
                reportItem.checked = (entry.checked == 1);
                reportItem.size = entry.size;
                reportItem.count = entry.count;
                list.add(reportItem);
            }
            treeMap.clear();
        }
        this.submitReport(list, language);
    }
    
    public void setCleanType(final int cleanType) {
        this.cleanType = cleanType;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Lower-cases the path to match the keys putResidualItem made; a null path, or one with no
     * entry, changes nothing. The other setItem methods use the same lookup.
     */
    public void setItemChecked(final String path, final boolean b) {
        if (path != null) {
            final String lowerCase = path.toLowerCase();
            synchronized (this.entries) {
                if (this.entries.containsKey(lowerCase)) {
                    int checked;
                    if (b) {
                        checked = 1;
                    }
                    else {
                        checked = 0;
                    }
                    this.entries.get(lowerCase).checked = checked;
                }
            }
        }
    }
    
    /**
     * Overwrites count and size rather than adding to them.
     */
    public void setItemCounts(final String path, final int count, final int size) {
        if (path != null) {
            final String lowerCase = path.toLowerCase();
            synchronized (this.entries) {
                if (this.entries.containsKey(lowerCase)) {
                    final StatEntry entry = this.entries.get(lowerCase);
                    entry.count = count;
                    entry.size = size;
                }
            }
        }
    }
    
    public void setItemEnabled(final String path, final boolean b) {
        if (path != null) {
            final String lowerCase = path.toLowerCase();
            synchronized (this.entries) {
                if (this.entries.containsKey(lowerCase)) {
                    int enabled;
                    if (b) {
                        enabled = 1;
                    }
                    else {
                        enabled = 0;
                    }
                    this.entries.get(lowerCase).enabled = enabled;
                }
            }
        }
    }
    
    public void setItemType(final String path, final int type) {
        if (path != null) {
            final String lowerCase = path.toLowerCase();
            synchronized (this.entries) {
                if (this.entries.containsKey(lowerCase)) {
                    this.entries.get(lowerCase).type = type;
                }
            }
        }
    }
    
    public void setLanguage(final String language) {
        if (!TextUtils.isEmpty(language)) {
            this.language = language;
        }
    }
    
    public void setUptime(final long uptime) {
        this.uptime = uptime;
    }

    public interface ISoftDetailGetPathChecker {
        String getPath(String path);
    }
}
