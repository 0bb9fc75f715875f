/*
 * Collects one scan's junk-cleaning results and derives everything the cleaner and the screen need
 * from them. The results are type-1 and type-2 junk items, three lists of file groups, system
 * entries and two process lists. Scanners add items while bits set by addFlags are cleared one
 * load at a time by the request methods; when none remain, or a stop was requested, the first
 * phase counts as done. Cleaners then pull work from queues that ensureQueue builds lazily, and
 * the poll methods first wait on a one-permit semaphore that postRefresh holds. Many methods
 * insist on the UI thread, and a finished, unstopped instance can be kept in a static slot for ten
 * minutes of uptime.
 */
package com.alterel.junkcleandata;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.common.CacheTimeManager;
import com.alterel.dao.DaoFactory;
import com.alterel.junk.DisplayRow;
import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.ScanResultPair;
import com.alterel.security_x86.R;
import com.drarivik.junk.model.BaseJunkItem;
import com.drarivik.junk.model.GroupChild;
import com.drarivik.junk.model.JunkEntry;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.keniu.security.AppHolder;
import com.keniu.security.settings.AppSettings;
import ks.cm.antivirus.main.ProcessType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

public class JunkCleanManager {
    
    /**
     * Map key for the synthetic summary item that heads group 0 and stands for all type-1 items;
     * type-2 items share the same map but are keyed by their package name.
     */
    private static final String cacheTypeKey = "system_cache_clean_master_type";
    /**
     * The flags are distinct bits so that several loads can be OR-ed into pendingFlags and
     * activeFlags and cleared one at a time; for example FLAG_JUNK_LIST | FLAG_SYS_ENTRY_LIST is
     * 9.
     */
    public static final int FLAG_JUNK_LIST = 1;
    public static final int FLAG_CHILD_LIST = 2;
    public static final int FLAG_GROUP_LIST = 4;
    public static final int FLAG_SYS_ENTRY_LIST = 8;
    public static final int FLAG_PROCESS_LIST = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    /**
     * Ten minutes, measured with SystemClock.uptimeMillis, which pauses during deep sleep, so the
     * cache can outlive ten minutes of wall time.
     */
    private static long CACHE_TIMEOUT_MS = 600000;
    /**
     * Static slot for the last cached manager and the uptime at which it was stored; a time of 0
     * together with a null instance means the slot is empty.
     */
    private static JunkCleanManager instance = null;
    private static long instanceTimeMillis = 0;
    /**
     * Type-1 items in arrival order; they are not kept in groupedItems themselves but are
     * represented there by the summary item at group 0.
     */
    private List<JunkItem> junkItems;
    /**
     * Points at the very same list objects that groupedItems holds, so an item added through the
     * map is visible in both; its emptiness is used as the guard for 'no junk items at all'.
     */
    private Map<String, List<JunkItem>> itemsByPackage;
    /**
     * Ordered groups for display and queue building; once a type-1 item has arrived, index 0 holds
     * the list containing only the summary item.
     */
    private List<List<JunkItem>> groupedItems;
    /**
     * File groups added with filter type 1; residueGroups receives filter type 0 and apkGroups
     * filter type 2, as routed by addGroupItem.
     */
    private List<JunkFileItem> fileGroups;
    private List<JunkFileItem> residueGroups;
    private List<JunkFileItem> apkGroups;
    private List<ApkModel> sysEntries;
    /**
     * Processes to kill and processes left alone; updateProcess searches both lists by package
     * name, and buildDisplayList shows only the checked list.
     */
    private List<ProcessModel> checkedProcesses;
    private List<ProcessModel> uncheckedProcesses;
    /**
     * Added to the total only when countAll is asked to include pending items.
     */
    private int pendingCount = 0;
    /**
     * Bits of loads still outstanding; cleared by the request methods through ensureFlagsCleared,
     * which ends the first phase when the value reaches zero.
     */
    private int pendingFlags = 0;
    /**
     * Like pendingFlags, but addFlags skips a bare FLAG_PROCESS_LIST here; clearFlag clears these
     * bits and ends the second phase.
     */
    private int activeFlags = 0;
    /**
     * Running totals of selected items, filled only by accumulateSize, split by item type or
     * category.
     */
    private long junkSizeType1 = 0;
    private long junkSizeType2 = 0;
    private long groupSizeType0 = 0;
    private long groupSizeType2 = 0;
    private long junkCountType1 = 0;
    private long junkCountType2 = 0;
    private long groupCountType0 = 0;
    private long groupCountType2 = 0;
    /**
     * Work queues built on demand by ensureQueue or ensureEntryQueue; null means not built yet, or
     * for most of them already drained.
     */
    private Queue<JunkEntry> entryQueue = null;
    private Queue<JunkEntry> groupEntryQueue = null;
    private Queue<ApkModel> sysEntryQueue = null;
    private Queue<ProcessModel> processQueue = null;
    private Queue<String> packageNameQueue = null;
    private Queue<JunkItem> junkItemQueue = null;
    /**
     * Captured once in the constructor, so changing the setting later does not affect this
     * instance; countSelected uses it to decide how type-1 items are counted.
     */
    private boolean hasPrimaryItems;
    /**
     * Set only by markStopped before the first phase ends; it makes isIdle true and lets
     * ensureFlagsCleared finish the phase with bits still pending.
     */
    private boolean stopRequested = false;
    private boolean hasPendingResults = false;
    private boolean firstPhaseDone = false;
    private boolean secondPhaseDone = false;
    /**
     * Cleared when a stop ends the first phase with loads still pending, which keeps cacheInstance
     * from caching a partial result.
     */
    private boolean allowCache = true;
    /**
     * One permit: postRefresh takes it and keeps it, and waitForLock blocks until it is free,
     * which makes the poll methods wait while a refresh is in flight.
     */
    Semaphore lock = new Semaphore(1);
    private List<String> pendingPackages;
    private Context appContext;

    public JunkCleanManager() {
        junkItems = new ArrayList<JunkItem>();
        itemsByPackage = new HashMap<String, List<JunkItem>>();
        groupedItems = new ArrayList<List<JunkItem>>();
        fileGroups = new ArrayList<JunkFileItem>();
        residueGroups = new ArrayList<JunkFileItem>();
        apkGroups = new ArrayList<JunkFileItem>();
        sysEntries = new ArrayList<ApkModel>();
        checkedProcesses = new ArrayList<ProcessModel>();
        uncheckedProcesses = new ArrayList<ProcessModel>();
        pendingPackages = new ArrayList<String>();
        appContext = AppHolder.getInstance().getAppContext();
        // The setting is read once here; later changes to it only reach a new instance.
        hasPrimaryItems = AppSettings.getInstance().isSystemCacheDetailEnabled();
    }


    /**
     * Each request method clears its own bit; the last one to be cleared, or any call after a
     * stop, completes the first phase.
     */
    public void requestJunkLoad() {
        ensureFlagsCleared(FLAG_JUNK_LIST);
    }

    public void requestChildLoad() {
        ensureFlagsCleared(FLAG_CHILD_LIST);
    }

    public void requestSysEntryLoad() {
        ensureFlagsCleared(FLAG_SYS_ENTRY_LIST);
    }

    public void requestGroupLoad() {
        ensureFlagsCleared(FLAG_GROUP_LIST);
    }

    public void requestProcessLoad() {
        ensureFlagsCleared(FLAG_PROCESS_LIST);
    }

    public void requestFlag32Load() {
        ensureFlagsCleared(FLAG_32);
    }

    public void requestFlag64Load() {
        ensureFlagsCleared(FLAG_64);
    }

    public void requestFlag128Load() {
        ensureFlagsCleared(FLAG_128);
    }

    /**
     * Null is ignored; no check is made for an entry with the same package name, so duplicates are
     * kept.
     */
    public void addUncheckedProcess(ProcessModel process) {
        if (process != null) {
            uncheckedProcesses.add(process);
        }
    }

    /**
     * A newer state of a listed process replaces the entry of the same package, in whichever
     * list it is.
     */
    public void updateProcess(ProcessModel process) {
        if (process == null) {
            return;
        }
        // The checked list is searched before the unchecked one and only the first match is
        // replaced; TextUtils.equals also matches two null package names. If no entry matches,
        // nothing is added.
        for (List<ProcessModel> list : new List[] {checkedProcesses, uncheckedProcesses}) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getPkgName(), process.getPkgName())) {
                    list.set(i, process);
                    return;
                }
            }
        }
    }

    public void addCheckedProcess(ProcessModel process) {
        if (process != null) {
            checkedProcesses.add(process);
        }
    }

    public void addSysEntry(ApkModel entry) {
        if (entry != null) {
            sysEntries.add(entry);
        }
    }

    /**
     * Must run on the UI thread. Type-1 items are appended to junkItems and folded into the
     * summary item at group 0, type-2 items are grouped by package, and items of any other type
     * are dropped.
     */
    public void addJunkItem(JunkItem item) {
        ProcessType.ensureUiThread();
        if (item == null) {
            return;
        }
        if (1 == item.getItemType()) {
            junkItems.add(item);
            JunkItem dummy;
            // The summary item is created only once, the first time a type-1 item arrives; it
            // starts checked with size 0 and is put at the front of groupedItems.
            if (itemsByPackage.isEmpty() || (itemsByPackage.get(cacheTypeKey) == null)) {
                dummy = new JunkItem();
                List<JunkItem> children = new ArrayList<JunkItem>();
                // Index 0 is where isPrimaryChecked, collectGroupItems and buildDisplayList look
                // for the summary item, so it must stay first even if package groups were added
                // before it.
                groupedItems.add(0, children);
                children.add(dummy);
                itemsByPackage.put(cacheTypeKey, children);
                dummy.setAppName(appContext.getString(R.string.porting_dummy));
                dummy.setItemType(0);
                dummy.setCheck(true);
            } else {
                dummy = itemsByPackage.get(cacheTypeKey).get(0);
            }
            // The summary keeps the sum of every type-1 size; for example, adding items of 100 and
            // 50 bytes gives size 150 and child count 2.
            dummy.setSize(dummy.getSize() + item.getSize());
            dummy.setChildCount((junkItems.size()));
            // Once any unchecked item arrives the summary stays unchecked; only setPrimaryChecked
            // or updateCheckState can check it again.
            if (!item.isCheck() && dummy.isCheck()) {
                dummy.setCheck(false);
            }
        }
        else if (2 == item.getItemType()) {
            addToGroupMap(item);
        }
    }

    /**
     * Chooses the key for the locked-junk DAO from the object's kind: a type-2 item uses its cache
     * id when non-zero and otherwise its path, any other junk item its package name, file groups
     * in categories 0 and 2 their group key, categories 1 and 3 their file path, and system
     * entries their path. Null, other classes and other categories return false without touching
     * the DAO.
     */
    public static boolean lockItem(Object obj, boolean locked) {
        boolean isLocked = false;

        if (obj != null) {
            Context context = AppHolder.getInstance().getAppContext();
            if (obj instanceof JunkItem) {
                JunkItem item = (JunkItem)obj;
                if (item.getItemType() == 2) {
                    if (item.getCacheId() != 0) {
                        isLocked = DaoFactory.getJunkLockedDao(context).lock(item.getCacheId(), locked);
                    } else {
                        isLocked = DaoFactory.getJunkLockedDao(context).lock(item.getPath(), locked);
                    }
                } else {
                    isLocked = DaoFactory.getJunkLockedDao(context).lock(item.getPackageName(), locked);
                }
            } else if (obj instanceof JunkFileItem) {
                JunkFileItem fItem = (JunkFileItem)obj;
                switch (fItem.getCategory()) {
                case 0:
                    isLocked = DaoFactory.getJunkLockedDao(context).lock(fItem.getGroupKey(), locked);
                    break;
                case 1:
                    isLocked = DaoFactory.getJunkLockedDao(context).lock(fItem.getFilePath(), locked);
                    break;
                case 2:
                    isLocked = DaoFactory.getJunkLockedDao(context).lock(fItem.getGroupKey(), locked);
                    break;
                case 3:
                    isLocked = DaoFactory.getJunkLockedDao(context).lock(fItem.getFilePath(), locked);
                    break;
                default:
                    break;
                }
            } else if (obj instanceof ApkModel) {
                ApkModel apkMode = (ApkModel)obj;
                isLocked = DaoFactory.getJunkLockedDao(context).lock(apkMode.getPath(), locked);
            }
        }

        return isLocked;
    }
    
    /**
     * A new package gets a list that is appended at the end of groupedItems and registered in the
     * map as the same object, so later items of that package are added to both at once.
     */
    private void addToGroupMap(JunkItem item) {
        List<JunkItem> items = itemsByPackage.get(item.getPackageName());
        if (items != null) {
            items.add(item);
        } else {
            List<JunkItem> group = new ArrayList<JunkItem>();
            groupedItems.add(group);
            group.add(item);
            itemsByPackage.put(item.getPackageName(), group);
        }
    }

    /**
     * Filter type 0 goes to residue groups, 1 to file groups and 2 to APK groups; null groups and
     * other filter types are ignored.
     */
    public void addGroupItem(int filterType, JunkFileItem group) {
        if (group == null) {
            return;
        }
        switch (filterType) {
        case 0:
            residueGroups.add(group);
            break;
        case 1:
            // An unchecked file group whose title is the summary item's display string is dropped;
            // a checked one with that title is kept.
            if (!group.isCheck() && group.getTitle().equals(AppHolder.getInstance().getAppContext().getString(R.string.porting_dummy))) {
                return;
            }
            fileGroups.add(group);
            break;
        case 2:
            apkGroups.add(group);
            break;
        default:
            break;
        }
    }
    
    public void replaceGroupItem(int filterType, ScanResultPair pair) {
        // Identical references are treated as nothing to replace; replaceItem swaps the first
        // identical entry or appends the new group when the old one is absent.
        if (pair != null && pair.first != pair.second) {
            switch (filterType) {
            case 0:
                replaceItem(residueGroups, pair.first, pair.second);
                break;
            case 1:
                replaceItem(fileGroups, pair.first, pair.second);
                break;
            case 2:
                replaceItem(apkGroups, pair.first, pair.second);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Every bit goes into pendingFlags; activeFlags is skipped only when the argument is exactly
     * FLAG_PROCESS_LIST, so a combined mask such as 16 | 1 = 17 puts bit 16 into both fields.
     */
    public void addFlags(int flags) {
        pendingFlags |= flags;
        if (flags != FLAG_PROCESS_LIST) {
            activeFlags |= flags;
        }
    }

    /**
     * True only when neither the child-list nor the group-list load is still pending.
     */
    public boolean isChildLoadIdle() {
        return ((pendingFlags & FLAG_CHILD_LIST) == 0) && ((pendingFlags & FLAG_GROUP_LIST) == 0);
    }

    /**
     * A requested stop counts as idle even with loads still pending.
     */
    public boolean isIdle() {
        return pendingFlags == 0 || stopRequested;
    }

    /**
     * Builds the per-package queue only when no entry queue exists, so an existing queue is reused
     * and pkgName is then ignored. A drained queue is reset to null, so the next call starts a
     * fresh queue for that package. Returns null when no items have been added.
     */
    public JunkEntry pollEntry(String pkgName) {
        ensureEntryQueue(pkgName);
        JunkEntry entry = null;
        if (entryQueue == null) {
            return null;
        }
        entry = entryQueue.poll();
        if (entry == null) {
            entryQueue = null;
        }
        return entry;
    }

    /**
     * Waits for a pending refresh only when no queue exists, and never builds one itself; without
     * an earlier ensureQueue(FLAG_CHILD_LIST) or ensureEntryQueue it returns null. Once the queue
     * drains it is set back to null.
     */
    public JunkEntry pollDefaultEntry() {
        if (entryQueue == null) {
            waitForLock(FLAG_CHILD_LIST);
        }
        JunkEntry entry = null;
        if (entryQueue == null) {
            return null;
        }
        entry = entryQueue.poll();
        if (entry == null) {
            entryQueue = null;
        }
        return entry;
    }

    /**
     * Same pattern as pollDefaultEntry: the queue must have been built by
     * ensureQueue(FLAG_SYS_ENTRY_LIST), and it is dropped once empty.
     */
    public ApkModel pollSysEntry() {
        if (sysEntryQueue == null) {
            waitForLock(FLAG_SYS_ENTRY_LIST);
        }
        ApkModel entry = null;
        if (sysEntryQueue == null) {
            return null;
        }
        entry = sysEntryQueue.poll();
        if (entry == null) {
            sysEntryQueue = null;
        }
        return entry;
    }

    /**
     * The queue must have been built by ensureQueue(FLAG_PROCESS_LIST); it holds only entries of
     * the checked list whose own check flag is set.
     */
    public ProcessModel pollProcess() {
        if (processQueue == null) {
            waitForLock(FLAG_PROCESS_LIST);
        }
        ProcessModel entry = null;
        if (processQueue == null) {
            return null;
        }
        entry = processQueue.poll();
        if (entry == null) {
            processQueue = null;
        }
        return entry;
    }

    /**
     * The queue must have been built by ensureQueue(FLAG_GROUP_LIST); the entries come from APK
     * groups, then file groups, then residue groups.
     */
    public JunkEntry pollGroupEntry() {
        if (groupEntryQueue == null) {
            waitForLock(FLAG_GROUP_LIST);
        }
        JunkEntry entry = null;
        if (groupEntryQueue == null) {
            return null;
        }
        entry = groupEntryQueue.poll();
        if (entry == null) {
            groupEntryQueue = null;
        }
        return entry;
    }

    /**
     * Unlike the other poll methods, a drained queue is kept rather than set to null, so
     * ensureQueue will not rebuild it and later calls keep returning null.
     */
    public String pollPackageName() {
        if (packageNameQueue == null) {
            waitForLock(FLAG_JUNK_LIST);
        }
        return packageNameQueue == null ? null : packageNameQueue.poll();
    }

    /**
     * Shares FLAG_JUNK_LIST with pollPackageName; ensureQueue builds both queues together, and
     * this one is also kept after it drains.
     */
    public JunkItem pollJunkItem() {
        if (junkItemQueue == null) {
            waitForLock(FLAG_JUNK_LIST);
        }
        return junkItemQueue == null ? null : junkItemQueue.poll();
    }

    /**
     * Touches only the summary item, and does nothing until a type-1 item has created it.
     */
    public void setPrimaryChecked(boolean checked) {
        List<JunkItem> itemsOfType0 = itemsByPackage.get(cacheTypeKey);
        if (itemsOfType0 == null) {
            return;
        }
        JunkItem head = itemsOfType0.get(0);
        if (head == null || head.getItemType() != 0) {
            return;
        }
        head.setCheck(checked);
    }

    /**
     * Changes only the type-1 items; the summary item's flag is left as it is.
     */
    public void setAllChecked(boolean checked) {
        ProcessType.ensureUiThread();
        for (JunkItem item : junkItems) {
            if (item == null) {
                continue;
            }
            item.setCheck(checked);
        }
    }

    /**
     * Checks the summary item only when every non-null type-1 item is checked; it never unchecks
     * it, so for example one unchecked item out of three leaves the summary as it was.
     */
    public void updateCheckState() {
        ProcessType.ensureUiThread();
        for (JunkItem item : junkItems) {
            if (item == null || item.isCheck()) {
                continue;
            }
            return;
        }
        setPrimaryChecked(true);
    }

    /**
     * Removes the first identical reference found in any group. Type-1 items live in junkItems
     * rather than in the groups, so they are not removed here, and a group left empty stays in
     * both groupedItems and the map.
     */
    public void removeItem(JunkItem item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < groupedItems.size(); ++i) {
            if (removeFromList(item, (ArrayList)groupedItems.get(i))) {
                return;
            }
        }
    }

    /**
     * Relies on the summary item being the head of group 0 whenever junkItems is non-empty; any
     * other head answers false.
     */
    public boolean isPrimaryChecked() {
        ProcessType.ensureUiThread();
        if (junkItems.isEmpty()) {
            return false;
        }
        JunkItem head = groupedItems.get(0).get(0);
        if (head.getItemType() != 0) {
            assert false;
            return false;
        }
        return head.isCheck();
    }

    /**
     * Matches by reference, not equals, and removes only the first occurrence.
     */
    private boolean removeFromList(JunkItem item, ArrayList<JunkItem> itemList) {
        boolean removed = false;
        if (itemList.isEmpty()) {
            return removed;
        }
        
        Iterator<JunkItem> i = itemList.iterator();
        if (i == null) {
            return removed;
        }

        while (i.hasNext()) {
            if (i.next() == item) {
                i.remove();
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Counts an item only when it is selected. Every junk item and system entry adds its size to
     * CacheTimeManager, and the per-type totals also grow: for example, a selected file group of
     * category 2 and size 4096 adds 4096 to groupSizeType2 and 1 to groupCountType2. Junk item
     * types other than 1 and 2 and file group categories other than 0 and 2 reach only
     * CacheTimeManager.
     */
    public void accumulateSize(int filterType, int itemTypeFilter, boolean isSelect, Object item) {
        if (!isSelect) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item instanceof BaseJunkItem) {
            CacheTimeManager.getInstance().addDuration(((BaseJunkItem)item).getSize());
            if (item instanceof JunkItem) {
                JunkItem iItem = (JunkItem)item;
                if (iItem.getItemType() == 2) {
                    junkSizeType2 += iItem.getSize();
                    junkCountType2 += 1;
                } else if (iItem.getItemType() == 1) {
                    junkSizeType1 += iItem.getSize();
                    junkCountType1 += 1;
                }
            } else if (item instanceof JunkFileItem) {
                JunkFileItem jItem = (JunkFileItem)item;
                if (jItem.getCategory() == 2) {
                    groupSizeType2 += jItem.getSize();
                    groupCountType2 += 1;
                } else if (jItem.getCategory() == 0) {
                    groupSizeType0 += jItem.getSize();
                    groupCountType0 += 1;
                }
            }
        } else if (item instanceof ApkModel) {
            ApkModel aItem = (ApkModel)item;
            CacheTimeManager.getInstance().addDuration(aItem.getSize());
        }
    }

    /**
     * Walks the groups in order and ignores check state, unlike the entry builders; items with an
     * empty path are left out. Returns null when no items have been added.
     */
    public Queue<JunkItem> buildItemQueue() {
        LinkedList<JunkItem> queue = null;
        if (itemsByPackage.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        for (int i = 0; i < groupedItems.size(); ++i) {
            enqueueItems((ArrayList)groupedItems.get(i), queue);
        }
        return queue;
    }

    public void enqueueItems(ArrayList<JunkItem> list, Queue<JunkItem> queue) {
        Iterator<JunkItem> i = list.iterator();
        if (i == null) {
            return;
        }
        while (i.hasNext()) {
            JunkItem item = i.next();
            if (item == null || TextUtils.isEmpty(item.getPath())) {
                continue;
            }
            queue.offer(item);
        }
    }

    /**
     * Checked groups in the order file, residue, APK. Returns null only when all three lists are
     * empty, and an empty queue when none is checked.
     */
    public Queue<JunkFileItem> buildGroupQueue() {
        LinkedList<JunkFileItem> queue = null;
        if (fileGroups.isEmpty() && residueGroups.isEmpty() && apkGroups.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        collectItemsByCheck(queue, fileGroups);
        collectItemsByCheck(queue, residueGroups);
        collectItemsByCheck(queue, apkGroups);
        return queue;
    }

    public Queue<JunkEntry> buildEntryQueueForPackage(String pkgName) {
        LinkedList<JunkEntry> queue = null;
        if (itemsByPackage.isEmpty()) {
            return null;
        }
        // The package must be a key of the map, since its list is iterated directly; only checked
        // items become entries.
        ArrayList<JunkItem> list = (ArrayList)itemsByPackage.get(pkgName);
        queue = new LinkedList();
        enqueueCheckedEntries(list, queue);
        return queue;
    }

    /**
     * Entries from checked items of every group, in group order; null when no items have been
     * added.
     */
    public Queue<JunkEntry> buildEntryQueue() {
        LinkedList<JunkEntry> queue = null;
        if (itemsByPackage.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        for (int i = 0; i < groupedItems.size(); ++i) {
            enqueueCheckedEntries((ArrayList)groupedItems.get(i), queue);
        }
        return queue;
    }

    /**
     * Expects exactly one flag value: a combined mask such as 1 | 2 = 3 matches no case and builds
     * nothing. A queue is built only while its field is null, so an existing queue is reused.
     */
    public void ensureQueue(int flags) {
        switch (flags) {
        case FLAG_JUNK_LIST:
            if (packageNameQueue == null) {
                packageNameQueue = buildPackageNameQueue();
            }
            if (junkItemQueue == null) {
                junkItemQueue = buildJunkItemQueue();
            }
            break;
        case FLAG_CHILD_LIST:
            if (entryQueue == null) {
                entryQueue = buildEntryQueue();
            }
            break;
        case FLAG_GROUP_LIST:
            if (groupEntryQueue == null) {
                groupEntryQueue = buildGroupEntryQueue();
            }
            break;
        case FLAG_SYS_ENTRY_LIST:
            if (sysEntryQueue == null) {
                sysEntryQueue = buildSysEntryQueue();      
            }
            break;
        case FLAG_PROCESS_LIST:
            if (processQueue == null) {
                processQueue = buildProcessQueue();
            }
            break;
        default:
            break;
        }
    }


    // Waits until the lock is free, then releases it at once.
    public void waitForLock(int flags) {
        // If interrupted, it returns at once without the permit, and the caller goes on to read
        // whatever queue exists.
        try {
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        lock.release();
    }

    // Takes the lock and posts a refresh task to the main thread.
    public void postRefresh() {
        try {
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        // The permit is not released here, so waitForLock callers and a second postRefresh block
        // until it is released again.
        Handler h = new Handler(appContext.getMainLooper());
        h.post(new RefreshTask(this));
    }

    /**
     * Per-package variant of the child queue; see pollEntry for how an existing queue takes
     * precedence.
     */
    public void ensureEntryQueue(String pkgName) {
        if (entryQueue == null) {
            entryQueue = buildEntryQueueForPackage(pkgName);
        }
    }

    /**
     * Unchecked and null items are skipped. An item with a path list gives one entry per non-empty
     * path: the first is the head and the rest are marked as continuations, so consumers can tell
     * they belong to one item. For example, paths a, empty, b give entry a as head and b as
     * continuation. Other items give one entry from their own path.
     */
    private void enqueueCheckedEntries(ArrayList<JunkItem> list, Queue<JunkEntry> queue) {
        Iterator<JunkItem> i = list.iterator();
        String packageName = null;
        if (i == null) {
            return;
        }
        while (i.hasNext()) {
            JunkItem item = i.next();
            if (item == null) {
                continue;
            }
            if (!item.isCheck()) {
                continue;
            }
            int type = item.getCleanType();
            List<String> children = item.getPathList();
            if (children != null && !children.isEmpty()) {
                Iterator<String> iterator = children.iterator();
                if (iterator == null) {
                    continue;
                }
                boolean isHead = true;
                while (iterator.hasNext()) {
                    packageName = iterator.next();
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    JunkEntry entry = new JunkEntry(packageName, type, item);
                    // isHead turns false only after a non-empty path, so an empty first path does
                    // not steal the head mark.
                    if (isHead) {
                        isHead = false;
                    } else {
                        entry.setContinuation(true);
                    }
                    queue.offer(entry);
                }
            } else {
               packageName = item.getPath();
               if (TextUtils.isEmpty(packageName)) {
                   continue;
               }

               JunkEntry entry = new JunkEntry(packageName, type, item);
               queue.offer(entry);
            }
        }
    }

    /**
     * Only checked entries are queued; returns null when the list is empty and an empty queue when
     * none is checked.
     */
    private Queue<ApkModel> buildSysEntryQueue() {
        LinkedList<ApkModel> queue = null;
        if (sysEntries.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        Iterator<ApkModel> i = sysEntries.iterator();
        while (i.hasNext()) {
            ApkModel item = i.next();
            if (item.isChecked()) {
                queue.offer(item);
            }
        }
        return queue;
    }
    
    /**
     * Writes each process's check state to MemoryLastCleanHelper by list membership, not by the
     * model's own flag: unchecked-list entries as false, then checked-list entries as true, so a
     * package in both lists ends up true. The combined list, unchecked entries first, is stored
     * only if non-empty.
     */
    public void applyProcessCheckState() {
        List<ProcessModel> pkgAndActivityClsName = new ArrayList<ProcessModel>();

        Iterator<ProcessModel> iterator = uncheckedProcesses.iterator();
        while (iterator.hasNext()) {
            ProcessModel item = iterator.next();
            pkgAndActivityClsName.add(item);
            boolean isChecked = false;
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(item.getPkgName(), isChecked);
        }

        iterator = checkedProcesses.iterator();
        while (iterator.hasNext()) {
            ProcessModel item = iterator.next();
            pkgAndActivityClsName.add(item);
            boolean isChecked = true;
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(item.getPkgName(), isChecked);
        }
        if (!pkgAndActivityClsName.isEmpty()) {
            MemoryLastCleanHelper.getInst().storeNeedDisappearedPkgFromScanResult(pkgAndActivityClsName);
        }      
    }

    /**
     * Returns all unchecked-list processes plus those checked-list processes whose own flag was
     * false; those are set to checked as a side effect, so a second call leaves them out.
     */
    public List<ProcessModel> collectProcesses() {
        List<ProcessModel> list = new ArrayList<ProcessModel>();

        Iterator<ProcessModel> iterator = uncheckedProcesses.iterator();
        ProcessModel item;
        while (iterator.hasNext()) {
            item = iterator.next();
            list.add(item);
        }
        
        iterator = checkedProcesses.iterator();
        while (iterator.hasNext()) {
            item = iterator.next();
            if (!item.isChecked()) {
                item.setChecked(true);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the live list, so changes by the caller alter this manager's state.
     */
    public List<ProcessModel> getCheckedProcesses() {
        return checkedProcesses;
    }

    /**
     * Only checked-list processes whose own flag is set are queued; null when the list is empty.
     */
    private Queue<ProcessModel> buildProcessQueue() {
        LinkedList<ProcessModel> queue = null;
        if (checkedProcesses.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        Iterator<ProcessModel> iterator = checkedProcesses.iterator();
        while (iterator.hasNext()) {
            ProcessModel item = iterator.next();
            if (item.isChecked()) {
            queue.offer(item);
            }
        }
        return queue;
    }

    /**
     * Order here is APK, file, residue, which differs from buildGroupQueue's file, residue, APK
     * order.
     */
    private Queue<JunkEntry> buildGroupEntryQueue() {
        LinkedList<JunkEntry> queue = null;
        if (fileGroups.isEmpty() && residueGroups.isEmpty() && apkGroups.isEmpty()) {
            return null;
        }
        queue = new LinkedList();
        enqueueGroupEntries(queue, apkGroups);
        enqueueGroupEntries(queue, fileGroups);
        enqueueGroupEntries(queue, residueGroups);
        return queue;
    }

    /**
     * Package names of checked type-1 items, duplicates included. It returns an empty queue rather
     * than null when nothing qualifies, so the drained queue stays in place.
     */
    private Queue<String> buildPackageNameQueue() {
        ProcessType.ensureUiThread();
        Queue<String> queue = new LinkedList<String>();
        Iterator<JunkItem> iterator = junkItems.iterator();
        if (iterator == null) {
            return null;
        }
        while (iterator.hasNext()) {
            JunkItem item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!item.isCheck()) {
                continue;
            }
            String pkgName = item.getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            queue.offer(pkgName);
        }
        return queue;        
    }

    /**
     * Checked type-1 items in arrival order; like the package-name queue, it is never null after
     * being built.
     */
    private Queue<JunkItem> buildJunkItemQueue() {
        ProcessType.ensureUiThread();
        Queue<JunkItem> queue = new LinkedList<JunkItem>();
        Iterator<JunkItem> iterator = junkItems.iterator();
        if (iterator == null) {
            return null;
        }
        while (iterator.hasNext()) {
            JunkItem item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!item.isCheck()) {
                continue;
            }
            queue.offer(item);
        }
        return queue;        
    }

    /**
     * Checked groups only. A group with an empty path list gives one entry from its file path and
     * its own clean type; otherwise each GroupChild with a non-empty path gives an entry carrying
     * the child's path and clean type, with the first marked as head and the rest as
     * continuations.
     */
    private void enqueueGroupEntries(Queue<JunkEntry> pair, List<JunkFileItem> groups) {
        Iterator<JunkFileItem> group = groups.iterator();
        if (group == null) {
            return;
        }
        while (group.hasNext()) {
            JunkFileItem item = group.next();
            if (item == null) {
                continue;
            }
            if (!item.isCheck()) {
                continue;
            }
            if (item.getPathList().isEmpty()) {
                String packageName = null;
                packageName = item.getFilePath();
                int type = item.getCleanType();
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                JunkEntry entry = new JunkEntry(packageName, type, item);
                pair.offer(entry);
                continue;
            }
            Iterator<GroupChild> children = item.getPathItems().iterator();
            if (children == null) {
                continue;
            }
            boolean isHead = true;
            while (children.hasNext()) {
                GroupChild child = children.next();
                String packageName = null;
                packageName = child.getPath();
                int type = child.getCleanType();
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }
                JunkEntry entry = new JunkEntry(packageName, type, item);
                if (isHead) {
                    isHead = false;
                } else {
                    entry.setContinuation(true);
                }
                pair.offer(entry);
            }
        }
    }

    /**
     * Appends checked, non-null groups in list order.
     */
    private void collectItemsByCheck(Queue<JunkFileItem> queue, List<JunkFileItem> items) {
        Iterator<JunkFileItem> iterator = items.iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            JunkFileItem item = iterator.next();
            if (item == null) {
                continue;
            }
            if (!item.isCheck()) {
                continue;
            }
            queue.offer(item);
        }
    }

    /**
     * Clears the given bits and ends the first phase once none remain or a stop was requested. For
     * example, pending 1 | 2 | 8 = 11 becomes 10, then 8, then 0 after the junk, child and
     * sys-entry requests. A stop with bits still set also forbids caching, and hasPendingResults
     * is raised once any item exists.
     */
    private void ensureFlagsCleared(int flags) {
        pendingFlags &= ~flags;
        if (0 == pendingFlags || stopRequested) {
            if (0 != pendingFlags && stopRequested) {
                allowCache = false;
            }
            firstPhaseDone = true;
            if (countAll(false) != 0 && !hasPendingResults) {
                hasPendingResults = true;
            }
        }
    }

    /**
     * Second-phase counterpart of ensureFlagsCleared, working on activeFlags; after a stop, any
     * call ends the phase.
     */
    private void clearFlag(int flags) {
        activeFlags &= ~flags;
        if (0 == activeFlags) {
            secondPhaseDone = true;
        } else if (stopRequested) {
            secondPhaseDone = true;
        }
    }

    /**
     * Always returns true; when src is not in the list, dst is appended instead.
     */
    private boolean replaceItem(List<JunkFileItem> items, JunkFileItem src, JunkFileItem dst) {
        boolean found = false;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) == src) {
                found = true;
                items.set(i, dst);
                break;
            }
        }
        if (!found) {
            items.add(dst);
            return true;
        }
        return true;
    }

    /**
     * Counts every member of every group, including the summary item, but not the type-1 items
     * behind it; for example, a summary group plus a package of two items gives 3.
     */
    private int countItems() {
        int count = 0;
        if (itemsByPackage.isEmpty()) {
            return count;
        }
        for (int i = 0; i < groupedItems.size(); ++i) {
            count += ((ArrayList)groupedItems.get(i)).size();
        }
        return count;
    }

    public long getSysEntryTotalSize() {
        return sumAllSysEntrySize(sysEntries);
    }

    /**
     * Processes are not included.
     */
    public int countAll(boolean includePending) {
        int count = 0 + countItems() + fileGroups.size() + residueGroups.size() + apkGroups.size() + sysEntries.size();
        return includePending ? count + pendingCount : count;
    }

    /**
     * The summary item's size already holds the type-1 total, so group sizes cover type-1 items
     * without adding junkItems again; memory of checked-list processes is added on top.
     */
    public long getTotalSize() {
        long totalSize = 0;
        totalSize += getItemSizeTotal(itemsByPackage);
        totalSize += sumGroupAllSize(fileGroups);
        totalSize += sumGroupAllSize(apkGroups);
        totalSize += sumGroupAllSize(residueGroups);
        totalSize += sumAllSysEntrySize(sysEntries);
        totalSize += sumProcessMemory(checkedProcesses);
        return totalSize;
    }

    /**
     * Same sum as getTotalSize without process memory.
     */
    public long getTotalSizeExcludingProcess() {
        long totalSize = 0;
        totalSize += getItemSizeTotal(itemsByPackage);
        totalSize += sumGroupAllSize(fileGroups);
        totalSize += sumGroupAllSize(apkGroups);
        totalSize += sumGroupAllSize(residueGroups);
        totalSize += sumAllSysEntrySize(sysEntries);
        return totalSize;
    }

    /**
     * Here the summary item is skipped by sumItemSize and type-1 items are added through junkItems
     * instead, so each is counted once.
     */
    public long getUncheckedSize() {
        long totalSize = 0;
        totalSize += getUncheckedItemSize(itemsByPackage);
        totalSize += sumItemSize(junkItems, false);
        totalSize += sumGroupSize(fileGroups, false);
        totalSize += sumGroupSize(residueGroups, false);
        totalSize += sumGroupSize(apkGroups, false);
        totalSize += sumSysEntrySize(sysEntries, false);
        return totalSize;
    }

    /**
     * Must run on the UI thread. Checked group members are counted, the summary item among them,
     * then checked type-1 items when hasPrimaryItems is set, or a flat 1 when it is not. For
     * example, with a checked summary and two of three type-1 items checked, the result is 3 with
     * the setting on and 2 with it off, before groups and entries are added.
     */
    public int countSelected() {
        ProcessType.ensureUiThread();
        int count = 0;
        Iterator<List<JunkItem>> iterator = groupedItems.iterator();
        while (iterator.hasNext()) {
            List<JunkItem> group = iterator.next();
            if (group == null) {
                continue;
            }
            count += countCheckedItems(group);
        }
        if (hasPrimaryItems) {
            count += countCheckedItems(junkItems);
        } else {
            count += 1;
        }
        count +=
            countCheckedGroups(fileGroups) +
            countCheckedGroups(residueGroups) + 
            countCheckedGroups(apkGroups) +
            countCheckedSysEntries(sysEntries);
        return count;
    }

    private int countCheckedItems(List<JunkItem> items) {
        int count = 0;
        if (items != null) {
            Iterator<JunkItem> i = items.iterator();
            while (i.hasNext()) {
                JunkItem item = i.next();
                if (item == null) {
                    continue;
                }
                if (!item.isCheck()) {
                    continue;
                }
                count += 1;
            }
        }
        return count;
    }

    /**
     * A checked group counts as one per path when it has a path list, so a group with four paths
     * counts 4, and as 1 otherwise.
     */
    private int countCheckedGroups(List<JunkFileItem> groups) {
        int count = 0;
        if (groups != null) {
            Iterator<JunkFileItem> group = groups.iterator();
            while (group.hasNext()) {
                JunkFileItem item = group.next();
                if (item == null) {
                    continue;
                }
                if (!item.isCheck()) {
                    continue;
                }
                if (!item.getPathList().isEmpty()) {
                    count += item.getPathList().size();
                } else {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Checked system entries, one each; nulls are skipped.
     */
    private int countCheckedSysEntries(List<ApkModel> entries) {
        int count = 0;
        if (entries != null) {
            Iterator<ApkModel> i = entries.iterator();
            while (i.hasNext()) {
                ApkModel entry = i.next();
                if (entry == null) {
                    continue;
                }
                if (!entry.isChecked()) {
                    continue;
                }
                count += 1;
            }
        }
        return count;
    }
    /**
     * The summary item is skipped because its flag only reflects the type-1 items, which are
     * checked directly afterwards. The first checked item, group or entry answers false; processes
     * are not considered.
     */
    public boolean isNothingChecked() {
        ProcessType.ensureUiThread();
        Iterator<List<JunkItem>> iterator =
            groupedItems.iterator();
        while (iterator.hasNext()) {
            List<JunkItem> group = iterator.next();
            Iterator<JunkItem> i = group.iterator();
            while (i.hasNext()) {
                JunkItem item = i.next();
                if (item.getItemType() == 0) {
                    continue;
                }
                if (!item.isCheck()) {
                    continue;
                }
                return false;
            }
        }

        Iterator<JunkItem> i = junkItems.iterator();
        while (i.hasNext()) {
            JunkItem item = i.next();
            if (!item.isCheck()) {
                continue;
            }
            return false;
        }
        Iterator<JunkFileItem> groupIter = fileGroups.iterator();
        while (groupIter.hasNext()) {
            JunkFileItem item = groupIter.next();
            if (!item.isCheck()) {
                continue;
            }
            return false;
        }
        groupIter = residueGroups.iterator();
        while (groupIter.hasNext()) {
            JunkFileItem item = groupIter.next();
            if (!item.isCheck()) {
                continue;
            }
            return false;
        }
        groupIter = apkGroups.iterator();
        while (groupIter.hasNext()) {
            JunkFileItem item = groupIter.next();
            if (!item.isCheck()) {
                continue;
            }
            return false;
        }
        Iterator<ApkModel> entryIter = sysEntries.iterator();
        while (entryIter.hasNext()) {
            ApkModel item = entryIter.next();
            if (!item.isChecked()) {
                continue;
            }
            return false;
        }
        
        return true;
    }

    /**
     * As in getUncheckedSize, type-1 items are counted through junkItems and the summary item is
     * skipped, so nothing is counted twice.
     */
    public long getTotalCheckedSize() {
        long checkedSize = 0;
        checkedSize += getCheckedItemSize(itemsByPackage);
        checkedSize += sumItemSize(junkItems, true);
        checkedSize += sumGroupSize(fileGroups, true);
        checkedSize += sumGroupSize(residueGroups, true);
        checkedSize += sumGroupSize(apkGroups, true);
        checkedSize += sumSysEntrySize(sysEntries, true);
        return checkedSize;
    }

    /**
     * The map argument only decides the empty case; the sizes are summed over groupedItems.
     */
    public long getUncheckedItemSize(Map<String, List<JunkItem>> map) {
        long size = 0;
        if (map.isEmpty()) {
            return size;
        }
        for (int i = 0; i < groupedItems.size(); ++i) {
            size += sumItemSize((ArrayList)groupedItems.get(i), false);
        }
        return size;
    }

    public long getCheckedItemSize(Map<String, List<JunkItem>> map) {
        long size = 0;
        if (map.isEmpty()) {
            return size;
        }
        for (int i = 0; i < groupedItems.size(); ++i) {
            size += sumItemSize((ArrayList)groupedItems.get(i), true);
        }
        return size;
    }

    /**
     * Type-0 items are skipped because the summary's size already repeats its children's sizes.
     */
    private long sumItemSize(List<JunkItem> list, boolean bCheck) {
        long size = 0;
        if (list != null && !list.isEmpty()) {
            Iterator<JunkItem> i = list.iterator();
            while (i.hasNext()) {
                JunkItem item = i.next();
                if (item == null) {
                    continue;
                }
                if (item.isCheck() != bCheck) {
                    continue;
                }
                if (item.getItemType() == 0) {
                    continue;
                }
                size += item.getSize();
            }
        }
        return size;
    }
    private long sumSysEntrySize(List<ApkModel> list, boolean bCheck) {
        long size = 0;
        if (list != null && !list.isEmpty()) {
            Iterator<ApkModel> i = list.iterator();
            while (i.hasNext()) {
                ApkModel item = i.next();
                if (item == null) {
                    continue;
                }
                if (item.isChecked() != bCheck) {
                    continue;
                }
                size += item.getSize();
            }
        }
        return size;
    }

    private long sumGroupSize(List<JunkFileItem> list, boolean bCheck) {
        long size = 0;
        if (list != null && !list.isEmpty()) {
            Iterator<JunkFileItem> group = list.iterator();
            while (group.hasNext()) {
                JunkFileItem item = group.next();
                if (item == null) {
                    continue;
                }
                if (item.isCheck() != bCheck) {
                    continue;
                }
                size += item.getSize();
            }
        }
        return size;
    }

    /**
     * Unlike sumItemSize, this path includes the summary item, which is how getTotalSize covers
     * type-1 items.
     */
    public long getItemSizeTotal(Map<String, List<JunkItem>> map) {
        long size = 0;
        if (map.isEmpty()) {
            return size;
        }
        for (int i = 0; i < groupedItems.size(); ++i) {
            size += sumAllItemSize((ArrayList)groupedItems.get(i));
        }
        return size;
    }

    /**
     * Sums every item of any type and check state.
     */
    public long sumAllItemSize(List<JunkItem> list) {
        long size = 0;
        if (list == null || list.isEmpty()) {
            return size;
        }
        Iterator<JunkItem> i = list.iterator();
        while (i.hasNext()) {
            JunkItem item = i.next();
            size += item.getSize();
        }
        return size;
    }

    public long sumAllSysEntrySize(List<ApkModel> list) {
        long size = 0;
        if (list == null || list.isEmpty()) {
            return size;
        }
        Iterator<ApkModel> i = list.iterator();
        while (i.hasNext()) {
            ApkModel item = i.next();
            size += item.getSize();
        }
        return size;
    }

    /**
     * Sums getMemory of every process in the given list.
     */
    public long sumProcessMemory(List<ProcessModel> list) {
        long size = 0;
        if (list == null || list.isEmpty()) {
            return size;
        }
        Iterator<ProcessModel> i = list.iterator();
        while (i.hasNext()) {
            ProcessModel item = i.next();
            size += item.getMemory();
        }
        return size;
    }

    public boolean isFirstPhaseDone() {
        return firstPhaseDone;
    }

    public boolean isSecondPhaseDone() {
        return secondPhaseDone;
    }

    private long sumGroupAllSize(List<JunkFileItem> list) {
        long size = 0;
        if (list == null || list.isEmpty()) {
            return size;
        }
        Iterator<JunkFileItem> item = list.iterator();
        while (item.hasNext()) {
            JunkFileItem group = item.next();
            size += group.getSize();
        }
        return size;
    }

    /**
     * Total of all type-1 sizes, checked or not.
     */
    public long getTotalItemSize() {
        long sum = 0;
        Iterator<JunkItem> iterator = junkItems.iterator();
        while (iterator.hasNext()) {
            JunkItem item = iterator.next();
            sum += item.getSize();
        }
        return sum;
    }

    /**
     * Only type-2 items with a positive size count; zero and negative sizes are ignored.
     */
    public long sumType2ItemSize() {
        long sumType2 = 0;
        Iterator<List<JunkItem>> miter = groupedItems.iterator();
        while (miter.hasNext()) {
            List<JunkItem> items = miter.next();
            Iterator<JunkItem> i = items.iterator();
            while (i.hasNext()) {
                JunkItem item = i.next();
                if (2 != item.getItemType()) {
                    continue;
                }
                if (item.getSize() <= 0) {
                    continue;
                }
                sumType2 += item.getSize();
            }
        }

        return sumType2;
    }

    /**
     * Zero and negative sizes are ignored here and in the two sums that follow.
     */
    public long sumPositiveResidualGroupSize() {
        long sum = 0;
        Iterator<JunkFileItem> i = residueGroups.iterator();
        while (i.hasNext()) {
            JunkFileItem item = i.next();
            if (item.getSize() > 0) {
                sum += item.getSize();
            }
        }
        return sum;
    }

    public long sumPositiveApkGroupSize() {
        long sum = 0;
        Iterator<JunkFileItem> i = apkGroups.iterator();
        while (i.hasNext()) {
            JunkFileItem item = i.next();
            if (item.getSize() > 0) {
                sum += item.getSize();
            }
        }
        return sum;
    }

    public long sumPositiveSysEntrySize() {
        long sum = 0;
        Iterator<ApkModel> i = sysEntries.iterator();
        while (i.hasNext()) {
            ApkModel item = i.next();
            if (item.getSize() > 0) {
                sum += item.getSize();
            }
        }
        return sum;
    }

    public int getItemCount() {
        return junkItems.size();
    }

    /**
     * All group members minus one for the summary item whenever type-1 items exist; for example, a
     * summary group plus a package group of two gives 3 - 1 = 2.
     */
    public int getExtraGroupCount() {
        int count = 0;
        Iterator<List<JunkItem>> iterator = groupedItems.iterator();
        while (iterator.hasNext()) {
            List<JunkItem> list = iterator.next();
            count += list.size();
        }
        if (junkItems.size() > 0) {
            count--;
        }
        return count;
    }

    public int getResidualGroupCount() {
        return residueGroups.size();
    }

    public int getApkGroupCount() {
        return apkGroups.size();
    }

    public int getSysEntryCount() {
        return sysEntries.size();
    }

    public boolean isAllowCache() {
        return allowCache;
    }
    /**
     * Each group counts its size, or 1 when empty, and more than one type-1 item adds their count
     * minus one. For example, three type-1 items and one package group of two give 1 + 2 + 2 = 5.
     */
    public int countDisplayRows() {
        int count = 0;
        if (groupedItems != null) {
            Iterator<List<JunkItem>> i = groupedItems.iterator();
            while (i.hasNext()) {
                List<JunkItem> group = i.next();
                if (group == null || group.size() <= 0) {
                    count += 1;
                } else {
                    count += group.size();
                }
            }
            if (junkItems != null && junkItems.size() > 1) {
                count += (junkItems.size() - 1);
            }
        }
        return count;
    }
    /**
     * Type 0 counts APK groups, display rows and file groups, type 1 residue groups, type 2 system
     * entries; any other type gives 0.
     */
    public int countByType(int type) {
        int count = 0;
        switch (type) {
        case 0:
            count = apkGroups.size();
            count += countDisplayRows();
            count += fileGroups.size();
            break;
        case 1:
            count = residueGroups.size();
            break;
        case 2:
            count = sysEntries.size();
            break;
        default:
            break;
        }
        return count;
    }

    /**
     * Adds the same item objects, so edits made through dest reach this manager.
     */
    public void copyItemsTo(List<JunkItem> dest) {
        if (dest == null) {
            return;
        }
        ProcessType.ensureUiThread();
        dest.addAll(junkItems);
    }

    /**
     * Group 0 is skipped when it starts with the summary item, since that group holds nothing
     * else; the remaining groups contribute the items whose user-app flag matches.
     */
    public void collectGroupItems(List<JunkItem> output, boolean isUserApp) {
        if (output == null) {
            return;
        }
        ProcessType.ensureUiThread();
        for (int i = 0; i < groupedItems.size(); ++i) {
            List<JunkItem> group = groupedItems.get(i);
            if (i == 0 && group.size() > 0) {
                JunkItem dummy = group.get(0);
                if (dummy.getItemType() == 0) {
                    continue;
                }
            }
            Iterator<JunkItem> iterator = group.iterator();

            while (iterator.hasNext()) {
                JunkItem item = iterator.next();
                if (isUserApp != item.isUserApp()) {
                    continue;
                }
                output.add(item);
            }
        }
    }

    public void copyFileGroups(List<JunkFileItem> dest) {
        if (dest == null) {
            return;
        }
        ProcessType.ensureUiThread();
        dest.addAll(fileGroups);
    }

    /**
     * Residue groups not marked as user files; collectNonSystemGroups takes the rest, so together
     * they split the list.
     */
    public void collectSystemGroups(List<JunkFileItem> output) {
        if (output == null) {
            return;
        }
        ProcessType.ensureUiThread();
        Iterator<JunkFileItem> iterator = residueGroups.iterator();
        while (iterator.hasNext()) {
            JunkFileItem item = iterator.next();
            if (!item.isUserFile()) {
                output.add(item);
            }
        }
    }

    public void collectNonSystemGroups(List<JunkFileItem> output) {
        if (output == null) {
            return;
        }
        ProcessType.ensureUiThread();
        Iterator<JunkFileItem> iterator = residueGroups.iterator();
        while (iterator.hasNext()) {
            JunkFileItem item = iterator.next();
            if (item.isUserFile()) {
                output.add(item);
            }
        }
    }

    public void copyApkGroups(List<JunkFileItem> dest) {
        if (dest == null) {
            return;
        }
        dest.addAll(apkGroups);
    }

    public void copySysEntries(List<ApkModel> dest) {
        if (dest == null) {
            return;
        }
        dest.addAll(sysEntries);
    }

    public void copyProcesses(List<ProcessModel> list) {
        if (list == null) {
            return;
        }
        list.addAll(checkedProcesses);
    }

    /**
     * Must run on the UI thread. Sections appear in this order when non-empty: processes, then
     * junk (summary row, package rows, APK rows, file rows), then residue groups and system
     * entries, framed by a leading header and a trailing header plus footer row. With needSort
     * set, each section is sorted and so are junkItems and each package group in place, which
     * changes the stored order too.
     */
    public ArrayList<DisplayRow> buildDisplayList(boolean needSort, int selectedTab) {
        ProcessType.ensureUiThread();
        ArrayList<DisplayRow> rows = new ArrayList<DisplayRow>();
        DisplayNameResolver resolver = new DisplayNameResolver();
        DisplayRow r = null;
        List<DisplayRow> extra = null;
        // Only the checked list is shown, under an expanded header.
        if (!checkedProcesses.isEmpty()) {
            r = DisplayRow.createHeader(9, checkedProcesses.size());
            r.setExpanded(true);
            rows.add(r);
            extra = new ArrayList<DisplayRow>(checkedProcesses.size());
            r = null;
            for (int i = 0; i < checkedProcesses.size(); ++i) {
                ProcessModel item = checkedProcesses.get(i);
                r = new DisplayRow();
                r.setViewType(12);
                r.setGroupType(9);
                r.setProcess(item);
                r.setCheckable(true);
                r.setOwnerList(checkedProcesses);
                extra.add(r);
            }            
            if (needSort) {
                Collections.sort(extra);
            }
            rows.addAll(extra);
        }
        // The header count includes the summary group and any empty group, even though empty
        // groups get no row.
        int nItems = groupedItems.size() + apkGroups.size() +  fileGroups.size();
        if (nItems > 0) {
            rows.add(DisplayRow.createHeader(1, nItems));
        }

        if (groupedItems.size() > 0) {
            extra = new ArrayList<DisplayRow>(groupedItems.size());
            r = null;
            for (int i = 0; i < groupedItems.size(); ++i) {
                List<JunkItem> group = groupedItems.get(i);

                if (group == null || group.size() <= 0) {
                    continue;
                }

                JunkItem head = group.get(0);

                // The summary row goes straight into rows rather than into extra, so sorting never
                // moves it from the top of its section; its children are the whole type-1 list.
                if (i == 0 && head.getItemType() == 0) {
                    r = new DisplayRow();
                    r.setViewType(1);
                    r.setGroupType(1);
                    r.setJunkItem(head);
                    r.setChildItems(junkItems);
                    r.setOwnerList(groupedItems);
                    rows.add(r);

                    if (needSort) {
                        Collections.sort(junkItems);
                    }
                    continue;
                }
                r = new DisplayRow();
                r.setViewType(2);
                r.setGroupType(1);
                r.setJunkItem(head);
                r.setChildItems(group);
                r.setOwnerList(groupedItems);
                // Package rows get their label and description from one resolver created for this
                // call.
                r.setLabel(resolver.getLabel(head.getPackageName()));
                r.setDescription(resolver.getDescription(head.getPackageName()));
                extra.add(r);

                if (needSort) {
                    Collections.sort(group);
                }
            }

            if (needSort) {
                Collections.sort(extra);
            }

            rows.addAll(extra);
        }
        
        if (apkGroups.size() > 0) {
            extra = new ArrayList<DisplayRow>(apkGroups.size());
            r = null;

            for (int i = 0; i < apkGroups.size(); ++i) {
                JunkFileItem fileGroup = apkGroups.get(i);
                r = new DisplayRow();
                r.setViewType(6);
                r.setGroupType(1);
                r.setFileItem(fileGroup);
                r.setOwnerList(apkGroups);
                extra.add(r);
            }

            if (needSort) {
                Collections.sort(extra);
            }

            rows.addAll(extra);
        }

        if (fileGroups.size() > 0) {
            extra = new ArrayList<DisplayRow>(fileGroups.size());
            r = null;

            for (int i = 0; i < fileGroups.size(); ++i) {
                JunkFileItem fileGroup = fileGroups.get(i);
                r = new DisplayRow();
                r.setViewType(4);
                r.setGroupType(1);
                r.setFileItem(fileGroup);
                r.setOwnerList(fileGroups);
                extra.add(r);
            }

            if (needSort) {
                Collections.sort(extra);
            }

            rows.addAll(extra);
        }


        if (residueGroups.size() > 0) {
            rows.add(DisplayRow.createHeader(2, residueGroups.size()));
            extra = new ArrayList<DisplayRow>(residueGroups.size());
            r = null;

            for (int i = 0; i < residueGroups.size(); ++i) {
                JunkFileItem fileGroup = residueGroups.get(i);
                r = new DisplayRow();
                r.setViewType(3);
                r.setGroupType(2);
                r.setFileItem(fileGroup);
                r.setOwnerList(residueGroups);
                extra.add(r);
            }

            if (needSort) {
                Collections.sort(extra);
            }

            rows.addAll(extra);
        }

        if (sysEntries.size() > 0) {
            rows.add(DisplayRow.createHeader(3, sysEntries.size()));
            extra = new ArrayList<DisplayRow>(sysEntries.size());
            r = null; 

            for (int i = 0; i < sysEntries.size(); ++i) {
                ApkModel entry = sysEntries.get(i);
                r = new DisplayRow();
                r.setViewType(7);
                r.setGroupType(3);
                r.setApkModel(entry);
                r.setOwnerList(sysEntries);
                extra.add(r);
            }

            if (needSort) {
                Collections.sort(extra);
            }

            rows.addAll(extra);
        }

        // The leading header is added only when some section exists, so an empty manager yields an
        // empty list with no frame rows.
        if (!rows.isEmpty()) {
            rows.add(0, DisplayRow.createHeader(10, 0));
        }

        if (!rows.isEmpty()) {
            rows.add(DisplayRow.createHeader(7, 0));
            r = new DisplayRow();
            r.setViewType(13);
            r.setGroupType(7);
            rows.add(r);
        }

        return rows;
    }

    /**
     * Adds ten checked, visible entries of size 10000 each, which raises the system entry total by
     * 100000.
     */
    public void fillTestEntries() {
        for (int i = 0; i < 10; ++i) {
            ApkModel model = new ApkModel();
            model.type = 0x4;
            model.setChecked(true);
            model.setVisible(true);
            model.setInstalledByApk(false);
            model.setTitle("title");
            model.setName("name");
            model.setModifyTime(0);
            model.setPath("");
            model.setSize(10000);
            sysEntries.add(model);
        }
    }

    /**
     * A stop only counts before the first phase ends; after that, the call does nothing.
     */
    public void markStopped() {
        final boolean done = firstPhaseDone;
        if (!done) {
            stopRequested = true;
        }
    }

    /**
     * Only a finished, unstopped run that is still allowed to cache is stored. The time is set
     * only when a different instance, or none, is stored, so caching the same instance again keeps
     * its original time and it still expires ten minutes after it was first cached.
     */
    public void cacheInstance() {
        if (stopRequested) {
            return;
        }
        if (!allowCache) {
            return;
        }
        if (0 == instanceTimeMillis || null == instance || this != instance) {
            instance = this;
            instanceTimeMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * A cache older than the timeout is cleared on read. For example, stored at uptime 1,000,000
     * ms it is returned at 1,500,000 ms, since 500,000 is below 600,000, but cleared and answered
     * with null at 1,600,000 ms.
     */
    public static JunkCleanManager getCachedInstance() {
        JunkCleanManager cache = instance;
        if (null != cache) {
            long elapsedTimeMillis = SystemClock.uptimeMillis() - instanceTimeMillis;
            if (elapsedTimeMillis < CACHE_TIMEOUT_MS) {
                return cache;
            } else {
                instanceTimeMillis = 0;
                instance = null;
            }
        }
        return null;
    }

    public static void clearCachedInstance() {
        instanceTimeMillis = 0;
        instance = null;
    }

    /**
     * Empties both process lists; queues already built from them keep the entries they hold.
     */
    public void clearProcessLists() {
        checkedProcesses.clear();
        uncheckedProcesses.clear();
    }

    /**
     * Returns the live list, which starts empty in the constructor.
     */
    public List<String> getPendingPackages() {
        return pendingPackages;
    }
}
