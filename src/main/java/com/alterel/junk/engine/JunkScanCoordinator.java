/*
 * Gathers junk-scan results into one list per category, tracks which categories are still pending
 * in a bit set, and passes results to the callback of the request registered for each category.
 * Scan code adds items through addJunkItem, addFileItem, addPairedItem, addApk and
 * addSelectedProcess, each of which reports the size gained through onScanSize. notify methods
 * send interim copies through onResult and leave the flags alone. deliver methods clear the
 * category's bit, move the scan list into the request holder, store that list in a static timed
 * cache and call onFinish. Requests must be registered before items arrive, because several paths
 * read the holder without a null check; createCacheTask later replays cached lists, and
 * cacheInstance/getCachedInstance keep one coordinator for cacheLifetime.
 */
package com.alterel.junk.engine;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.common.CacheTimeManager;
import com.alterel.common.SpaceThresholds;
import com.alterel.dao.DaoFactory;
import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.ScanResultPair;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.GroupChild;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.BaseJunkItem;
import com.drarivik.junk.model.JunkEntry;
import com.keniu.security.AppHolder;
import com.keniu.security.settings.AppSettings;
import ks.cm.antivirus.main.ProcessType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class JunkScanCoordinator {

    /**
     * Pending-category bits, each a distinct power of two so they combine in flags with OR; for
     * example FLAG_SDCACHE | FLAG_APPLEFTOVER is 2 | 4 = 6, and clearing either bit leaves the
     * other set.
     */
    public static final int FLAG_SYSCACHE       = 1;
    public static final int FLAG_SDCACHE        = 1 << 1;
    public static final int FLAG_APPLEFTOVER    = 1 << 2;
    public static final int FLAG_APKFILE        = 1 << 3;
    public static final int FLAG_PROCESS        = 1 << 4;
    public static final int FLAG_THUMBNAIL      = 1 << 5;
    /**
     * These two bits have no item list; they are set through setFlag and cleared only through
     * clearFlag64 and clearFlag128.
     */
    public static final int FLAG_RESERVED_64    = 1 << 6;
    public static final int FLAG_RESERVED_128   = 1 << 7;
    /**
     * 1 << 8 is 256, so this bit sits above the two reserved bits.
     */
    public static final int FLAG_SYSFIXEDCACHE  = 1 << 8;

    /**
     * 10 * 60 * 1000 = 600000 ms; getCachedInstance compares it with a SystemClock.uptimeMillis
     * difference.
     */
    private static long cacheLifetime = 10 * 60 * 1000;
    /**
     * Coordinator kept by cacheInstance and read by getCachedInstance; an sCachedAt of 0 means
     * nothing is stored.
     */
    private static JunkScanCoordinator sCurrent = null;
    private static long sCachedAt = 0;
    /**
     * Static, so it is shared by every coordinator: maps a category to its delivered list and a
     * timestamp, and createCacheTask reads it. cacheItems adds an entry only when the type has
     * none, so an existing entry is not overwritten.
     */
    private static Map<JunkType, TimedJunkList> cachedLists = new ConcurrentHashMap<>();

    /**
     * Lists of scan items.
     */
    // 系统垃圾
    ArrayList<BaseJunkItem> syscacheItems = new ArrayList<>();
    // 系统固定缓存
    ArrayList<BaseJunkItem> sysFixedCacheItems = new ArrayList<>();
    // SD卡cache
    ArrayList<BaseJunkItem> sdCacheItems = new ArrayList<>();
    // 临时文件
    ArrayList<BaseJunkItem> tempFolderItems = new ArrayList<>();
    // 应用残留
    ArrayList<BaseJunkItem> appLeftoverItems = new ArrayList<>();
    // 广告残留垃圾
    ArrayList<BaseJunkItem> advertisementItems = new ArrayList<>();
    // 安装包
    ArrayList<BaseJunkItem> apkItems = new ArrayList<>();
    // 无用缩略图
    ArrayList<BaseJunkItem> thumbnailItems = new ArrayList<>();
    // 组分类
    private Map<String, List<JunkItem>> groupsByKey = new HashMap<>();
    /**
     * Ordered group lists. The system-cache group list is inserted at index 0, while fixed-cache
     * and SD-cache groups are appended; groupsByKey points at the same list objects, so an add
     * through either map is seen by both.
     */
    private List<ArrayList<JunkItem>> groupLists = new ArrayList<>();
    // 后台进程
    ArrayList<BaseJunkItem> selectedProcesses = new ArrayList<>();
    /**
     * Processes kept out of the selection; they give no onScanSize report and are read by
     * updateProcessCheckStates.
     */
    private List<BaseJunkItem> unselectedProcesses = new ArrayList<>();

    private int counter = 0;
    /**
     * Pending action flags.
     */
    private int flags = 0;
    /**
     * Items whose size is at or above this value are dropped by every add method; 0 or less turns
     * the check off.
     */
    private long sizeThreshold = 0;

    private boolean cacheEnabled = false;
    /**
     * Set by markScanEnded; together with lowSpace it stops cacheItems from storing lists, and it
     * makes isIdle true even while bits remain.
     */
    private boolean endPending = false;
    private boolean lowSpace = false;
    /**
     * Set by clearFlagNamed when no bits remain or the scan has ended early; once true,
     * markScanEnded has no effect.
     */
    private boolean finished = false;
    /**
     * Cleared when a category finishes after an early end while other bits are still set;
     * cacheInstance then refuses to keep this coordinator.
     */
    private boolean autoAllowed = true;
    /**
     * Returned by getPathList; no method in this class adds to it.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * One holder per registered JunkType, holding the request and its delivered items;
     * registerRequest replaces any earlier holder for the same type.
     */
    Map<JunkType, JunkCategoryHolder> categoryHolders = new ConcurrentHashMap<>();

    private Context context = null;

    /**
     * Reads the context, the setting and the free-space threshold once, so later changes to them
     * do not affect this coordinator.
     */
    public JunkScanCoordinator() {
        context = AppHolder.getInstance().getContext();
        cacheEnabled = AppSettings.getInstance().isEnabled();
        sizeThreshold = SpaceThresholds.getMaxAvailableSpace();
    }

    /**
     * Stores a holder's list in the static cache. removeItem and clearSysCache later compare the
     * stored list with the holder's list by identity. Nothing is stored when the scan ended early
     * with lowSpace set, and cancel sets that state.
     */
    private void cacheItems(JunkType dataType, ArrayList<BaseJunkItem> items) {
        if (endPending && lowSpace) {
            return;
        }

        // The first stored list for a type wins; a later delivery of the same type keeps the older
        // entry and its timestamp.
        TimedJunkList previous = cachedLists.get(dataType);
        if (null == previous) {
            cachedLists.put(dataType, new TimedJunkList(items));
        }
    }

    /**
     * Deliver system junk items date to callbacks.
     */
    public void deliverSysCache() {

        // Clearing the bit first means isSysCacheDone is already true, and finished already
        // updated, when the callback runs.
        clearFlagNamed(FLAG_SYSCACHE);

        // Unlike the notify method, this reads the holder without a null check, so SYSCACHE must
        // be registered before this call.
        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SYSCACHE);

        // cache these items.
        if (requestHolder.items.isEmpty()) {
            // An empty holder means this is the first delivery: the scan list is copied into the
            // holder and the holder list is cached.
            requestHolder.items.ensureCapacity(syscacheItems.size());
            requestHolder.items.addAll(syscacheItems);
            cacheItems(JunkType.SYSCACHE, requestHolder.items);
        }

        // If the scan list is empty but the holder already has items, for example on a second
        // delivery after the field was swapped below, the holder's items are copied back so the
        // result is not empty.
        if (syscacheItems.isEmpty() && !requestHolder.items.isEmpty()) {
            syscacheItems.ensureCapacity(requestHolder.items.size());
            syscacheItems.addAll(requestHolder.items);
        }

        // The result takes the scan list object itself. Swapping in a fresh list afterwards keeps
        // later adds out of the delivered result.
        JunkResult result = new JunkResult();
        result.setItems(syscacheItems);
        syscacheItems = new ArrayList<>();

        result.setType(JunkType.SYSCACHE);

        IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
        if (null != callback) {
            callback.onFinish(requestHolder.request, result);
        }

    }

    /**
     * Interim update with no flag change: it sends a copy of the holder items if there are any,
     * otherwise a copy of the scan list, and calls onResult only when that copy has items.
     */
    public void notifySysCache() {

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SYSCACHE);

        if (requestHolder != null) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);

            } else if (!syscacheItems.isEmpty()) {
                items.ensureCapacity(syscacheItems.size());
                items.addAll(syscacheItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.SYSCACHE);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }

    }

    /**
     * Deliver system junk items date to callbacks.
     */
    public void deliverSysFixedCache() {

        // Same steps as deliverSysCache for the fixed-cache category, including the unchecked
        // holder lookup.
        clearFlagNamed(FLAG_SYSFIXEDCACHE);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SYSFIXEDCACHE);

        // cache these items.
        if (requestHolder.items.isEmpty()) {
            requestHolder.items.ensureCapacity(sysFixedCacheItems.size());
            requestHolder.items.addAll(sysFixedCacheItems);
            cacheItems(JunkType.SYSFIXEDCACHE, requestHolder.items);
        }

        if (sysFixedCacheItems.isEmpty() && !requestHolder.items.isEmpty()) {
            sysFixedCacheItems.ensureCapacity(requestHolder.items.size());
            sysFixedCacheItems.addAll(requestHolder.items);
        }

        JunkResult result = new JunkResult();
        result.setItems(sysFixedCacheItems);
        sysFixedCacheItems = new ArrayList<>();

        result.setType(JunkType.SYSFIXEDCACHE);

        IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
        if (null != callback) {
            callback.onFinish(requestHolder.request, result);
        }

    }

    /**
     * Interim fixed-cache update; it copies the holder list first and falls back to the scan list,
     * and it stays silent when both are empty.
     */
    public void notifySysFixedCache() {

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SYSFIXEDCACHE);

        if (requestHolder != null) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);

            } else if (!sysFixedCacheItems.isEmpty()) {
                items.ensureCapacity(sysFixedCacheItems.size());
                items.addAll(sysFixedCacheItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.SYSFIXEDCACHE);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }

    }

    /**
     * Delivers SD card junk items to callbacks.
     */
    public void deliverSdCache() {
        // SD-cache delivery; the holder is read without a null check, so SDCACHE must be
        // registered.
        clearFlagNamed(FLAG_SDCACHE);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SDCACHE);

        // First delivery fills the holder from the scan list and caches it; a later call finds the
        // holder filled and skips this.
        if (requestHolder.items.isEmpty()) {
            requestHolder.items.ensureCapacity(sdCacheItems.size());
            requestHolder.items.addAll(sdCacheItems);
            cacheItems(JunkType.SDCACHE, requestHolder.items);
        }

        if (sdCacheItems.isEmpty() && !requestHolder.items.isEmpty()) {
            sdCacheItems.ensureCapacity(requestHolder.items.size());
            sdCacheItems.addAll(requestHolder.items);
        }

        JunkResult result = new JunkResult();
        result.setItems(sdCacheItems);
        sdCacheItems = new ArrayList<>();

        result.setType(JunkType.SDCACHE);

        IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
        if (null != callback) {
            callback.onFinish(requestHolder.request, result);
        }
    }

    /**
     * Interim SD-cache update; the sent list is a copy, so the callback cannot change the holder
     * or the scan list.
     */
    public void notifySdCache() {

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.SDCACHE);
        if (null != requestHolder) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);
            } else if (!sdCacheItems.isEmpty()) {
                items.ensureCapacity(sdCacheItems.size());
                items.addAll(sdCacheItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.SDCACHE);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Delivers APK files to callbacks.
     */
    public void deliverApkFiles() {
        // Unlike the three methods above, this one tolerates a missing APK holder and still goes
        // on to the temp-folder check.
        clearFlagNamed(FLAG_APKFILE);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.APKFILE);

        if (requestHolder != null) {
            if (requestHolder.items.isEmpty()) {
                requestHolder.items.ensureCapacity(apkItems.size());
                requestHolder.items.addAll(apkItems);
                cacheItems(JunkType.APKFILE, requestHolder.items);
            }

            if (apkItems.isEmpty() && !requestHolder.items.isEmpty()) {
                apkItems.ensureCapacity(requestHolder.items.size());
                apkItems.addAll(requestHolder.items);
            }

            JunkResult result = new JunkResult();
            result.setItems(apkItems);
            apkItems = new ArrayList<>();

            result.setType(JunkType.APKFILE);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (null != callback) {
                callback.onFinish(requestHolder.request, result);
            }
        }

        // Temp-folder items come in through addFileItem but have no flag of their own. They are
        // delivered by whichever of the APK and leftover deliveries runs second: here only when
        // the leftover bit is already clear. For example, with the leftover scan still pending,
        // this call skips them and deliverAppLeftover sends them later.
        JunkCategoryHolder requestTempFolder = categoryHolders.get(JunkType.TEMPFOLDER);
        if (requestTempFolder != null && (flags & FLAG_APPLEFTOVER) == 0) {
            deliverTempFolder(requestTempFolder);
        }
    }

    /**
     * Interim APK update, followed by the temp-folder handling below.
     */
    public void notifyApkFiles() {
        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.APKFILE);
        if (null != requestHolder) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);
            } else if (!apkItems.isEmpty()) {
                items.ensureCapacity(apkItems.size());
                items.addAll(apkItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.APKFILE);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }

        JunkCategoryHolder requestTempFolder = categoryHolders.get(JunkType.TEMPFOLDER);
        if (requestTempFolder != null) {
            // With the APK bit already clear, the temp-folder list is delivered as final;
            // otherwise an interim copy is sent.
            if ((flags & FLAG_APKFILE) == 0) {// 当前已经结束，完成
                deliverTempFolder(requestTempFolder);
            } else {

                notifyTempFolder(requestTempFolder);
            }
        }
    }

    /**
     * Delivers application leftovers to callbacks.
     */
    public void deliverAppLeftover() {
        // Leftover delivery also finishes the advertisement category, which has no bit of its own.
        clearFlagNamed(FLAG_APPLEFTOVER);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.APPLEFTOVER);
        if (requestHolder != null) {
            if (requestHolder.items.isEmpty()) {
                requestHolder.items.ensureCapacity(appLeftoverItems.size());
                requestHolder.items.addAll(appLeftoverItems);
                cacheItems(JunkType.APPLEFTOVER, requestHolder.items);
            }

            if (appLeftoverItems.isEmpty() && !requestHolder.items.isEmpty()) {
                appLeftoverItems.ensureCapacity(requestHolder.items.size());
                appLeftoverItems.addAll(requestHolder.items);
            }

            JunkResult result = new JunkResult();
            result.setItems(appLeftoverItems);
            appLeftoverItems = new ArrayList<>();

            result.setType(JunkType.APPLEFTOVER);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (null != callback) {
                callback.onFinish(requestHolder.request, result);
            }
        }

        JunkCategoryHolder requestTempFolder = categoryHolders.get(JunkType.TEMPFOLDER);
        // Temp folder is delivered here once the APK bit is clear, which pairs with the check in
        // deliverApkFiles.
        if (requestTempFolder != null && (flags & FLAG_APKFILE) == 0) {
            deliverTempFolder(requestTempFolder);
        }

        // Advertisement items follow the same first-delivery caching and field swap as the other
        // categories, under the ADVERTISEMENT holder.
        JunkCategoryHolder requestAdvertisement = categoryHolders.get(JunkType.ADVERTISEMENT);
        if (requestAdvertisement != null) {
            if (requestAdvertisement.items.isEmpty()) {
                requestAdvertisement.items.ensureCapacity(advertisementItems.size());
                requestAdvertisement.items.addAll(advertisementItems);
                cacheItems(JunkType.ADVERTISEMENT, requestAdvertisement.items);
            }

            if (advertisementItems.isEmpty() && !requestAdvertisement.items.isEmpty()) {
                advertisementItems.ensureCapacity(requestAdvertisement.items.size());
                advertisementItems.addAll(requestAdvertisement.items);
            }

            JunkResult result = new JunkResult();
            result.setItems(advertisementItems);
            advertisementItems = new ArrayList<>();

            result.setType(JunkType.ADVERTISEMENT);

            IJunkRequest.IRequestCallback callback = requestAdvertisement.request.getCallback();
            if (null != callback) {
                callback.onFinish(requestAdvertisement.request, result);
            }
        }
    }

    /**
     * Interim leftover update; it also updates the temp-folder and advertisement categories, which
     * depend on this scan.
     */
    public void notifyAppLeftover() {

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.APPLEFTOVER);
        if (requestHolder != null) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);
            } else if (!appLeftoverItems.isEmpty()) {
                items.ensureCapacity(appLeftoverItems.size());
                items.addAll(appLeftoverItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.APPLEFTOVER);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }

        JunkCategoryHolder requestTempFolder = categoryHolders.get(JunkType.TEMPFOLDER);
        if (requestTempFolder != null) {
            // Both the APK and leftover bits must be clear before the temp-folder list counts as
            // final; with either still set, an interim copy is sent.
            if ((flags & (FLAG_APKFILE | FLAG_APPLEFTOVER)) == 0) {// 当前已经结束，完成
                deliverTempFolder(requestTempFolder);
            } else {
                // 未结束下更新 临时文件的结果
                notifyTempFolder(requestTempFolder);
            }
        }
        // Interim advertisement update; it sends the holder copy, or the scan list if the holder
        // is empty.
        JunkCategoryHolder requestAdvert = categoryHolders.get(JunkType.ADVERTISEMENT);
        if (requestAdvert != null) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestAdvert.items.isEmpty()) {
                items.ensureCapacity(requestAdvert.items.size());
                items.addAll(requestAdvert.items);
            } else if (!advertisementItems.isEmpty()) {
                items.ensureCapacity(advertisementItems.size());
                items.addAll(advertisementItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.ADVERTISEMENT);

            IJunkRequest.IRequestCallback callback = requestAdvert.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Final temp-folder delivery; the caller passes the holder it already looked up. The assert
     * only runs when assertions are enabled.
     */
    private void deliverTempFolder(JunkCategoryHolder request) {
        assert request != null;

        if (request.items.isEmpty()) {
            request.items.ensureCapacity(tempFolderItems.size());
            request.items.addAll(tempFolderItems);
            cacheItems(JunkType.TEMPFOLDER, request.items);
        }

        // Refills the scan list from the holder when it was already swapped out, so a repeated
        // delivery still carries the items.
        if (tempFolderItems.isEmpty() && !request.items.isEmpty()) {
            tempFolderItems.ensureCapacity(request.items.size());
            tempFolderItems.addAll(request.items);
        }

        JunkResult result = new JunkResult();
        // The delivered list leaves the field, and a fresh list takes its place for any later
        // adds.
        result.setItems(tempFolderItems);
        tempFolderItems = new ArrayList<>();

        result.setType(JunkType.TEMPFOLDER);

        IJunkRequest.IRequestCallback callback = request.request.getCallback();
        if (callback != null) {
            callback.onFinish(request.request, result);
        }
    }

    /**
     * Interim temp-folder update; it calls onResult only when the copied list has items.
     */
    private void notifyTempFolder(JunkCategoryHolder requestTempFolder) {
        assert requestTempFolder != null;

        ArrayList<BaseJunkItem> items = new ArrayList<>();
        if (!requestTempFolder.items.isEmpty()) {
            items.ensureCapacity(requestTempFolder.items.size());
            items.addAll(requestTempFolder.items);
        } else if (!tempFolderItems.isEmpty()) {
            items.ensureCapacity(tempFolderItems.size());
            items.addAll(tempFolderItems);
        }

        JunkResult result = new JunkResult();
        result.setItems(items);

        result.setType(JunkType.TEMPFOLDER);

        IJunkRequest.IRequestCallback callback = requestTempFolder.request.getCallback();
        if (callback != null && !items.isEmpty()) {
            callback.onResult(result);
        }
    }

    /**
     * Delivers processes to callbacks.
     */
    public void deliverProcesses() {
        // Process delivery does not touch the static cache. It appends selectedProcesses to the
        // holder items, which getProcessModels reads, and the result gets its own copy so
        // selectedProcesses stays in place for updateProcessSize and updateProcessCheckStates.
        clearFlagNamed(FLAG_PROCESS);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.PROCESS);
        requestHolder.items.addAll(selectedProcesses);

        JunkResult result = new JunkResult();
        result.setItems(new ArrayList<BaseJunkItem>(selectedProcesses));

        result.setType(JunkType.PROCESS);

        IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
        if (null != callback) {
            callback.onFinish(requestHolder.request, result);
        }
    }

    /**
     * Interim process update; it reads selectedProcesses directly because the holder is filled
     * only on delivery.
     */
    public void notifyProcesses() {

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.PROCESS);
        if (requestHolder != null) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!selectedProcesses.isEmpty()) {
                items.ensureCapacity(selectedProcesses.size());
                items.addAll(selectedProcesses);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.PROCESS);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Delivers useless thumbnails to callbacks.
     */
    public void deliverThumbnails() {
        // Thumbnail delivery; it does nothing except clear the bit when USELESSTHUMBNAIL has no
        // holder.
        clearFlagNamed(FLAG_THUMBNAIL);

        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.USELESSTHUMBNAIL);
        if (requestHolder != null) {
            if (requestHolder.items.isEmpty()) {
                requestHolder.items.ensureCapacity(thumbnailItems.size());
                requestHolder.items.addAll(thumbnailItems);
                cacheItems(JunkType.USELESSTHUMBNAIL, requestHolder.items);
            }

            if (thumbnailItems.isEmpty() && !requestHolder.items.isEmpty()) {
                thumbnailItems.ensureCapacity(requestHolder.items.size());
                thumbnailItems.addAll(requestHolder.items);
            }

            JunkResult result = new JunkResult();
            result.setItems(thumbnailItems);
            thumbnailItems = new ArrayList<>();

            result.setType(JunkType.USELESSTHUMBNAIL);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (null != callback) {
                callback.onFinish(requestHolder.request, result);
            }
        }
    }

    /**
     * Interim thumbnail update, built from the holder first and then the scan list.
     */
    public void notifyThumbnails() {
        JunkCategoryHolder requestHolder = categoryHolders.get(JunkType.USELESSTHUMBNAIL);
        if (null != requestHolder) {
            ArrayList<BaseJunkItem> items = new ArrayList<>();
            if (!requestHolder.items.isEmpty()) {
                items.ensureCapacity(requestHolder.items.size());
                items.addAll(requestHolder.items);
            } else if (!thumbnailItems.isEmpty()) {
                items.ensureCapacity(thumbnailItems.size());
                items.addAll(thumbnailItems);
            }

            JunkResult result = new JunkResult();
            result.setItems(items);

            result.setType(JunkType.USELESSTHUMBNAIL);

            IJunkRequest.IRequestCallback callback = requestHolder.request.getCallback();
            if (callback != null && !items.isEmpty()) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Clears a reserved bit, which can mark the scan finished through clearFlagNamed.
     */
    public void clearFlag64() {
        clearFlagNamed(FLAG_RESERVED_64);
    }

    public void clearFlag128() {
        clearFlagNamed(FLAG_RESERVED_128);
    }

    /**
     * For example, with a threshold of 1000, a size of 999 passes and 1000 is rejected; a
     * threshold of 0 lets every size pass.
     */
    public boolean exceedsSizeThreshold(long size) {
        return sizeThreshold > 0 && size >= sizeThreshold;
    }

    /**
     * Kept without a callback report so updateProcessCheckStates can record these processes as
     * unchecked.
     */
    public void addUnselectedProcess(ProcessModel item) {
        if (null != item && !exceedsSizeThreshold(item.getSize())) {
            unselectedProcesses.add(item);
        }
    }

    /**
     * Reports getMemory rather than getSize as the scanned amount, even though the threshold check
     * uses getSize; the PROCESS holder must be registered.
     */
    public void addSelectedProcess(ProcessModel item) {
        if (null != item && !exceedsSizeThreshold(item.getSize())) {
            selectedProcesses.add(item);
            IJunkRequest.IRequestCallback callback = categoryHolders.get(JunkType.PROCESS).request.getCallback();
            if (null != callback) {
                callback.onScanSize(item.getMemory());
            }
        }
    }

    /**
     * Reports the APK's size to the APKFILE request; that holder must be registered.
     */
    public void addApk(ApkModel apk) {
        if (null != apk && !exceedsSizeThreshold(apk.getSize())) {
            apkItems.add(apk);
            IJunkRequest.IRequestCallback callback = categoryHolders.get(JunkType.APKFILE).request.getCallback();
            if (null != callback) {
                callback.onScanSize(apk.getSize());
            }
        }
    }

    /**
     * Sorts a JunkItem by getType(): 1 goes to the system cache, 2 to the SD cache and 4 to the
     * fixed cache. Any other value stores nothing, but the size is still reported to the UNKNOWN
     * holder.
     */
    public void addJunkItem(JunkItem junk) {
        JunkType junkType = JunkType.UNKNOWN;
        if (null != junk && !exceedsSizeThreshold(junk.getSize())) {
            if (1 == junk.getType()) {

                junkType = JunkType.SYSCACHE;

                syscacheItems.add(junk);

                JunkItem group = null;
                // The group header is the first element of the list under the system-cache key.
                // The first system-cache item creates it with groupId 0, checked, and puts it at
                // index 0 of groupLists so it comes first.
                if (!groupsByKey.isEmpty() && null != groupsByKey.get(KEY_SYSCACHE_GROUP)) {
                    group = groupsByKey.get(KEY_SYSCACHE_GROUP).get(0);
                } else {
                    group = new JunkItem(JunkType.SYSCACHE);
                    ArrayList<JunkItem> groupList = new ArrayList<>();
                    groupLists.add(0, groupList);
                    groupList.add(group);
                    groupsByKey.put(KEY_SYSCACHE_GROUP, groupList);
                    group.setName("");
                    group.setGroupId(0);
                    group.setCheck(true);
                }
                // Sizes accumulate in the header and the count mirrors the item list; for example,
                // items of 100 and 250 give a header size of 350 and a count of 2.
                group.setSize(group.getSize() + junk.getSize());
                group.setCount(syscacheItems.size());
                // One unchecked child unchecks the header, and this method does not check it
                // again; autoCheckSysCache does that.
                if (!junk.isCheck() && group.isCheck()) {
                    group.setCheck(false);
                }
            } else if (2 == junk.getType()) {

                junkType = JunkType.SDCACHE;
                addSdCacheItem(junk);
            } else if (4 == junk.getType()) {

                // Fixed-cache items get their own header, built the same way as the system-cache
                // one.
                junkType = JunkType.SYSFIXEDCACHE;

                sysFixedCacheItems.add(junk);

                JunkItem group = null;
                if (!groupsByKey.isEmpty() && null != groupsByKey.get(KEY_SYSFIXED_GROUP)) {
                    group = groupsByKey.get(KEY_SYSFIXED_GROUP).get(0);
                } else {
                    group = new JunkItem(JunkType.SYSFIXEDCACHE);
                    ArrayList<JunkItem> groupList = new ArrayList<>();
                    // Unlike the system-cache group, this group is appended at the end of
                    // groupLists and gets groupId 3.
                    groupLists.add(groupList);
                    groupList.add(group);
                    groupsByKey.put(KEY_SYSFIXED_GROUP, groupList);
                    group.setName("");
                    group.setGroupId(3);
                    group.setCheck(true);
                }
                group.setSize(group.getSize() + junk.getSize());
                group.setCount(sysFixedCacheItems.size());
                if (!junk.isCheck() && group.isCheck()) {
                    group.setCheck(false);
                }
            }

            // The holder for the chosen type must exist, since its request is read without a
            // check.
            IJunkRequest.IRequestCallback callback = categoryHolders.get(junkType).request.getCallback();
            if (null != callback) {
                callback.onScanSize(junk.getSize());
            }
        }
    }

    /**
     * Static: it records or lifts a lock through the locked-junk DAO, choosing the key by item
     * type. The result is false for null, for unhandled classes and for unhandled JunkFileItem
     * kinds.
     */
    public static boolean lockObject(Object o, boolean lock) {

        boolean result = false;

        if (null == o) {
            return result;
        }

        Context context = AppHolder.getInstance().getContext();
        if (o instanceof JunkItem) {
            JunkItem junk = (JunkItem) o;
            // Type-2 items lock by their numeric lock id when it is non-zero and by path
            // otherwise; other JunkItem types lock by key.
            if (junk.getType() == 2) {
                if (0 != junk.getLockId()) {
                    result = DaoFactory.getJunkLockedDao(context).lock(junk.getLockId(), lock);
                } else {
                    result = DaoFactory.getJunkLockedDao(context).lock(junk.getPath(), lock);
                }
            } else {
                result = DaoFactory.getJunkLockedDao(context).lock(junk.getKey(), lock);
            }
        } else if (o instanceof JunkFileItem) {
            JunkFileItem file = (JunkFileItem) o;
            // Kinds 0 and 2 lock by name, kinds 1 and 3 by path; any other kind leaves the result
            // false.
            switch (file.getKind()) {
                case 0:
                    result = DaoFactory.getJunkLockedDao(context).lock(file.getName(), lock);
                    break;
                case 1:
                    result = DaoFactory.getJunkLockedDao(context).lock(file.getPath(), lock);
                    break;
                case 2:
                    result = DaoFactory.getJunkLockedDao(context).lock(file.getName(), lock);
                    break;
                case 3:
                    result = DaoFactory.getJunkLockedDao(context).lock(file.getPath(), lock);
                    break;
            }
        } else if (o instanceof ApkModel) {
            ApkModel apk = (ApkModel) o;
            // APKs lock by file path.
            result = DaoFactory.getJunkLockedDao(context).lock(apk.getPath(), lock);
        }

        return result;
    }

    /**
     * Keys that hold the two header groups in groupsByKey; SD-cache groups are stored in the same
     * map under each item's own key.
     */
    private static final String KEY_SYSCACHE_GROUP = "system_cache_clean_master_type";
    private static final String KEY_SYSFIXED_GROUP = "system_fixed_cache_clean_master_type";

    /**
     * Groups SD-cache items by getKey(). The first item with a new key starts a list appended to
     * groupLists, and later items with that key join it. Both branches add to sdCacheItems. These
     * groups have no header item.
     */
    private void addSdCacheItem(JunkItem junk) {
        List<JunkItem> targetGroup = groupsByKey.get(junk.getKey());
        if (null != targetGroup) {
            targetGroup.add(junk);
            sdCacheItems.add(junk);
        } else {
            ArrayList<JunkItem> newGroup = new ArrayList<>();
            groupLists.add(newGroup);
            newGroup.add(junk);
            groupsByKey.put(junk.getKey(), newGroup);
            sdCacheItems.add(junk);
        }
    }

    /**
     * Routes a file item by the caller's type code: 0 leftovers, 1 temp files or thumbnails, 2
     * advertisements, 3 big files. Unlike addJunkItem, the holder lookup here is null-safe, so an
     * unregistered category just loses the size report.
     */
    public void addFileItem(int type, JunkFileItem fileItem) {
        JunkType junkType = JunkType.UNKNOWN;
        if (null != fileItem && !exceedsSizeThreshold(fileItem.getSize())) {
            switch (type) {
                case 0:
                    junkType = JunkType.APPLEFTOVER;
                    appLeftoverItems.add(fileItem);
                    break;
                case 1:
                    // Only an exact match with this fixed string sends the item to thumbnails; any
                    // other path, including null, goes to the temp folder.
                    if ("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}".equals(fileItem.getPath())) {
                        junkType = JunkType.USELESSTHUMBNAIL;
                        thumbnailItems.add(fileItem);
                    } else {
                        junkType = JunkType.TEMPFOLDER;
                        tempFolderItems.add(fileItem);
                    }
                    break;
                case 2:
                    junkType = JunkType.ADVERTISEMENT;
                    advertisementItems.add(fileItem);
                    break;
                case 3:
                    // Big files are counted through the size report but kept in no list.
                    junkType = JunkType.BIGFILE;
                    break;
            }

            JunkCategoryHolder category = categoryHolders.get(junkType);
            if (null != category && null != category.request) {
                IJunkRequest.IRequestCallback callback = category.request.getCallback();
                if (null != callback) {
                    callback.onScanSize(fileItem.getSize());
                }
            }
        }
    }

    /**
     * Swaps a re-scanned item in for its earlier version and reports only the difference. For
     * example, a first size of 300 and a second of 500 reports +200; a shrink reports a negative
     * amount. Identical objects are skipped, and the threshold is checked against the new item.
     */
    public void addPairedItem(int type, ScanResultPair pair) {
        if (null != pair && pair.first != pair.second && !exceedsSizeThreshold(pair.second.getSize())) {
            JunkType junkType = JunkType.UNKNOWN;
            switch (type) {
                case 0:
                    junkType = JunkType.APPLEFTOVER;
                    // replaceItem appends the new item when the old one is not in the list, so a
                    // pair whose old half was never added still gets stored.
                    replaceItem(appLeftoverItems, pair.first, pair.second);
                    break;
                case 1:
                    ArrayList<BaseJunkItem> items = null;
                    if ("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}".equals(pair.second.getPath())) {
                        junkType = JunkType.USELESSTHUMBNAIL;
                        items = thumbnailItems;
                    } else {
                        junkType = JunkType.TEMPFOLDER;
                        items = tempFolderItems;
                    }
                    replaceItem(items, pair.first, pair.second);
                    break;
                case 2:
                    junkType = JunkType.ADVERTISEMENT;
                    replaceItem(advertisementItems, pair.first, pair.second);
                    break;
                // Type 3 and unknown codes store nothing and leave the type UNKNOWN, so the report
                // goes out only if UNKNOWN is registered.
                case 3:
                    break;
                default:
                    break;
            }

            JunkCategoryHolder category = categoryHolders.get(junkType);
            if (null != category && null != category.request) {
                IJunkRequest.IRequestCallback cb = category.request.getCallback();
                if (null != cb)
                    cb.onScanSize(pair.second.getSize() - pair.first.getSize());
            }
        }
    }

    /**
     * Sends interim results for the system-cache, SD-cache and leftover categories while their
     * bits are still set; the other categories are not refreshed here.
     */
    public void notifyPending() {
        if (!isSysCacheDone())
            notifySysCache();
        if (!isSdCacheDone())
            notifySdCache();
        if (!isAppLeftoverDone())
            notifyAppLeftover();
    }

    /**
     * Marks categories as pending before their scans start; for example setFlag(FLAG_SYSCACHE |
     * FLAG_APKFILE) sets 1 | 8 = 9.
     */
    public void setFlag(int flag) {
        flags |= flag;
    }

    /**
     * True only when both the SD-cache bit and the leftover bit are clear.
     */
    public boolean isSdAndLeftoverDone() {
        return ((flags & FLAG_SDCACHE) == 0) && ((flags & FLAG_APPLEFTOVER) == 0);
    }

    public boolean isSysCacheDone() {
        return (flags & FLAG_SYSCACHE) == 0;
    }

    public boolean isSdCacheDone() {
        return (flags & FLAG_SDCACHE) == 0;
    }

    public boolean isAppLeftoverDone() {
        return (flags & FLAG_APPLEFTOVER) == 0;
    }

    public boolean isApkDone() {
        return (flags & FLAG_APKFILE) == 0;
    }

    public boolean isProcessDone() {
        return (flags & FLAG_PROCESS) == 0;
    }

    public boolean isThumbnailDone() {
        return (flags & FLAG_THUMBNAIL) == 0;
    }

    public boolean isSysFixedDone() {
        return (flags & FLAG_SYSFIXEDCACHE) == 0;
    }

    /**
     * A scan that ended early counts as idle even while some bits are still set.
     */
    public boolean isIdle() {
        return flags == 0 || endPending;
    }

    /**
     * Changes the system-cache header only when one exists and its getType() is 0.
     */
    public void setSysCacheChecked(boolean check) {
        List<JunkItem> list = groupsByKey.get(KEY_SYSCACHE_GROUP);
        if (null != list) {
            JunkItem group = list.get(0);
            if (null != group && 0 == group.getType()) {
                group.setCheck(check);
            }
        }
    }

    /**
     * Must run on the UI thread, and every non-null item must be a JunkItem.
     */
    public void setSysCacheItemsChecked(boolean check) {
        // Throws through ensureUiThread when called elsewhere; the cast fails on any non-JunkItem
        // element.
        ProcessType.ensureUiThread();

        for (BaseJunkItem each : syscacheItems) {
            if (each != null) {
                ((JunkItem) each).setCheck(check);
            }
        }
    }

    /**
     * If no non-null item is unchecked, the header is checked again; an empty list also counts as
     * fully checked. It does not uncheck the header.
     */
    public void autoCheckSysCache() {
        ProcessType.ensureUiThread();

        boolean allChecked = true;
        for (BaseJunkItem each : syscacheItems) {
            if (each != null && !((JunkItem) each).isCheck()) {
                allChecked = false;
                break;
            }
        }
        if (allChecked) {
            setSysCacheChecked(true);
        }
    }

    /**
     * Removes the item from the first group list that holds that exact object, then from
     * sdCacheItems; ArrayList.remove there matches by equals.
     */
    public void removeJunkItem(JunkItem item) {
        if (null != item) {
            Iterator<ArrayList<JunkItem>> iter = groupLists.iterator();
            while (iter.hasNext()) {
                if (removeFromList(item, iter.next())) {
                    break;
                }
            }

            sdCacheItems.remove(item);
        }
    }

    /**
     * Matches by identity and removes at most one occurrence; it returns whether anything was
     * removed.
     */
    private <E extends BaseJunkItem> boolean removeFromList(E item, ArrayList<E> list) {
        // 列表
        boolean result = false;
        if (!list.isEmpty()) {
            // 移除
            Iterator<E> iter = list.iterator();
            if (null != iter) {
                while (iter.hasNext()) {
                    if (item == iter.next()) {
                        iter.remove();
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only successful cleanups with a non-null tag count. Sizes of BaseJunkItem and ApkModel tags are
     * added to CacheTimeManager; any other tag is ignored.
     */
    public void onCleanResult(int type, int flags, boolean success, Object tag) {
        // The flags parameter hides the field, so a cleanup result does not change the pending
        // bits. Failed cleanups and null tags add nothing.
        if (!success || (null == tag)) {
            return;
        }

        if (tag instanceof BaseJunkItem) {
            // BaseJunkItem tags add their size through CacheTimeManager.addDuration; the type
            // checks below add nothing further.
            CacheTimeManager.getInstance().addDuration(((BaseJunkItem) tag).getSize());
            if (tag instanceof JunkItem) {
                JunkItem junk = (JunkItem) tag;
                if (junk.getType() == 2) {

                } else if (junk.getType() == 1) {

                }
            } else if (tag instanceof JunkFileItem) {
                JunkFileItem file = (JunkFileItem) tag;
                switch (file.getKind()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }
        } else if (tag instanceof ApkModel) {
            // ApkModel tags are counted separately because they are tested after the BaseJunkItem
            // branch.
            CacheTimeManager.getInstance().addDuration(((ApkModel) tag).getSize());
        } else {
            return;
        }
    }

    /**
     * Returns null when no PROCESS holder is registered. Otherwise it returns a new list built
     * from the holder items, which stay empty until deliverProcesses runs. Each element is cast to
     * ProcessModel.
     */
    public List<ProcessModel> getProcessModels() {
        List<ProcessModel> processModels = null;
        JunkCategoryHolder holder = categoryHolders.get(JunkType.PROCESS);
        if (null != holder) {
            List<BaseJunkItem> items = holder.items;
            if (null != items) {
                processModels = new ArrayList<>();
                for (BaseJunkItem model : items) {
                    processModels.add((ProcessModel) model);
                }
            }
        }
        return processModels;
    }

    /**
     * Every element must be a JunkFileItem, or the cast fails. An item without children gives one
     * entry for its path if that path is non-empty. For an item with children, non-empty child
     * paths become separate entries. The exception is junk type 0 with kind 1: its child paths are
     * gathered into one multi-path entry that carries the last child's subtype.
     */
    public static void enqueueFileEntries(
            Queue<JunkEntry> queue,
            Collection<BaseJunkItem> items) {

        Iterator<BaseJunkItem> iter = items.iterator();
        if (null != iter) {
            AppHolder.getInstance().getContext();

            // Declared outside the loop, so a multi-path entry takes the subtype of the last child
            // visited.
            int subtype = 0;
            while (iter.hasNext()) {
                BaseJunkItem item = iter.next();
                if (null != item) {
                    JunkFileItem file = (JunkFileItem) item;
                    if (file.getChildren().isEmpty()) {
                        String path = file.getPath();
                        subtype = file.getSubType();
                        if (!TextUtils.isEmpty(path)) {
                            queue.offer(new JunkEntry(path, subtype, file));
                        }
                    } else {
                        // Within one item, the first single-path child entry is left as is, and
                        // each later one gets setHead(true).
                        boolean first = true;
                        List<String> pathList = new ArrayList<>();
                        Iterator<GroupChild> childrenIterator = file.getGroupChildren().iterator();
                        if (null != childrenIterator) {
                            while (childrenIterator.hasNext()) {
                                GroupChild child = childrenIterator.next();
                                String path = child.getPath();
                                subtype = child.getChildType();
                                if (!TextUtils.isEmpty(path)) {
                                    // For junk type 0 with kind 1, child paths are collected
                                    // rather than queued one by one.
                                    if (file.getJunkType() == 0 && file.getKind() == 1) {
                                        pathList.add(path);
                                    } else if (file.getJunkType() == 0 && file.getKind() == 1) {
                                        pathList.add(path);
                                    } else {
                                        JunkEntry entry = new JunkEntry(path, subtype, file);
                                        if (first) {
                                            first = false;
                                        } else {
                                            entry.setHead(true);
                                        }
                                        queue.offer(entry);
                                    }
                                }
                            }
                            // The collected paths go out as one entry only after every child has
                            // been visited, and only when at least one non-empty path was found.
                            if (!pathList.isEmpty()) {
                                queue.offer(new JunkEntry(pathList, subtype, file));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears a category bit and marks the scan finished when no bits remain or it ended early. For
     * example, flags 6 cleared of 2 leaves 4 and nothing changes; clearing 4 then gives 0 and sets
     * finished. An early end with bits still set also clears autoAllowed.
     */
    private void clearFlagNamed(int flag) {
        flags &= ~flag;
        if (flags == 0 || endPending) {
            if (flags != 0 && endPending) {
                autoAllowed = false;
            }
            finished = true;
        }
    }

    /**
     * Replaces the exact object in place so the list keeps its order; if the object is not found,
     * the new item is appended. Both paths return true.
     */
    private boolean replaceItem(List<BaseJunkItem> list, BaseJunkItem older, BaseJunkItem newer) {
        boolean result = false;
        for (int i = 0, count = list.size(); i < count; i++) {
            if (list.get(i) == older) {
                list.set(i, newer);
                result = true;
                break;
            }
        }
        if (!result) {
            list.add(newer);
            result = true;
        }
        return result;
    }

    /**
     * Resets only the end state; the flags, item lists and holders keep their contents.
     */
    public void reset() {
        finished = false;
        endPending = false;
        lowSpace = false;
        autoAllowed = true;
    }

    /**
     * Readies the coordinator for a new scan: the end state is reset and no category is pending.
     */
    public void prepareScan() {
        // Flags are zeroed after reset, so every category must be marked again with setFlag for
        // the new scan.
        reset();
        flags = 0;
    }

    /**
     * Ends the scan early. Lists gathered so far are not cached, since they are incomplete.
     */
    public void cancel(boolean isExit) {
        // Passing true as lowSpace makes cacheItems skip storing for the rest of this scan; it has
        // no effect once the scan has finished.
        markScanEnded(true);
    }

    /**
     * Called when a cancelled scan's tasks have all stopped: every pending category is dropped.
     */
    public void onScanCancelFinish() {
        // Drops the pending bits without running clearFlagNamed, so finished and autoAllowed are
        // left unchanged.
        flags = 0;
    }

    /**
     * The opposite of isIdle, so a scan that ended early reports no pending work.
     */
    public boolean hasPendingWork() {
        return !isIdle();
    }

    /**
     * A newer memory figure for a selected process: the stored model is replaced and the change
     * in size is reported to the process request.
     */
    public void updateProcessSize(ProcessModel item) {
        if (null == item) {
            return;
        }
        // Matches by package name with TextUtils.equals, so two null names also match; only the
        // first match is replaced. With no match, nothing is reported.
        for (int i = 0; i < selectedProcesses.size(); i++) {
            BaseJunkItem old = selectedProcesses.get(i);
            if (old instanceof ProcessModel
                    && TextUtils.equals(((ProcessModel) old).getPkgName(), item.getPkgName())) {
                selectedProcesses.set(i, item);
                JunkCategoryHolder holder = categoryHolders.get(JunkType.PROCESS);
                if (null != holder && null != holder.request) {
                    IJunkRequest.IRequestCallback callback = holder.request.getCallback();
                    if (null != callback) {
                        // Reports the change in memory; for example, an old value of 40 and a new
                        // one of 55 sends +15.
                        callback.onScanSize(item.getMemory() - ((ProcessModel) old).getMemory());
                    }
                }
                return;
            }
        }
    }

    /**
     * Forgets every list cached across scans and the cached coordinator.
     */
    public static void resetJunkStat() {
        // Clears the static list cache and the kept instance; instance state and registered
        // holders stay as they are.
        clearCachedLists();
        clearCachedInstance();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAutoAllowed() {
        return autoAllowed;
    }

    /**
     * Ignored after the scan has finished, so a late cancel cannot change a completed scan's
     * caching state.
     */
    public void markScanEnded(boolean lowSpace) {
        if (!finished) {
            endPending = true;
            this.lowSpace = lowSpace;
        }
    }

    /**
     * Keeps this coordinator only when the scan was not ended early and no category finished after
     * an early end. The timestamp is set only when a different coordinator, or none, was stored,
     * so calling it again on the kept instance does not extend its life.
     */
    public void cacheInstance() {
        if (!endPending && autoAllowed) {
            if (0 == sCachedAt || null == sCurrent || this != sCurrent) {
                sCurrent = this;
                sCachedAt = SystemClock.uptimeMillis();
            }
        }
    }

    /**
     * Expires the kept coordinator once cacheLifetime has passed on the uptime clock. For example,
     * kept at 1000000 and read at 1600000 gives a difference of 600000, which is at least the
     * lifetime, so both static fields are cleared and null is returned.
     */
    public static JunkScanCoordinator getCachedInstance() {
        JunkScanCoordinator result = null;
        if (null != sCurrent) {
            result = sCurrent;
            if (null != result) {
                if ((SystemClock.uptimeMillis() - sCachedAt) >= cacheLifetime) {
                    sCachedAt = 0;
                    sCurrent = null;
                    result = null;
                }
            }
        }
        return result;
    }

    public static void clearCachedLists() {
        cachedLists.clear();
    }

    public static void clearCachedInstance() {
        sCachedAt = 0;
        sCurrent = null;
    }

    public void clearProcesses() {
        selectedProcesses.clear();
        unselectedProcesses.clear();
    }

    public List<String> getPathList() {
        return pathList;
    }

    public int getCategoryCount() {
        return categoryHolders.size();
    }

    public List<JunkType> getCategories() {
        return new ArrayList<>(categoryHolders.keySet());
    }

    /**
     * Creates a fresh holder with an empty list, replacing any earlier holder for this type along
     * with its delivered items; request.getType() decides the key.
     */
    public void registerRequest(IJunkRequest request) {
        JunkCategoryHolder holder = new JunkCategoryHolder();
        holder.request = request;
        holder.items = new ArrayList<>();

        categoryHolders.put(request.getType(), holder);
    }

    public boolean hasCategory(JunkType type) {
        return categoryHolders.containsKey(type);
    }

    /**
     * UNKNOWN types and empty paths are dropped before the lookup; unregistered types are ignored.
     */
    public void notifyPath(JunkType type, String path) {
        if (JunkType.UNKNOWN == type
                || TextUtils.isEmpty(path)) {
            return;
        }

        JunkCategoryHolder category = categoryHolders.get(type);
        if (null != category && null != category.request) {
            IJunkRequest.IRequestCallback callback = category.request.getCallback();
            if (null != callback) {
                callback.onScanPath(path);
            }
        }
    }

    /**
     * Removes the item from its category's delivered list by equals. If the cached list is that
     * same object, its timestamp is refreshed to now, which restarts its lifetime; a cached list
     * that is a different object is dropped. The holder for the item's type must be registered.
     */
    public void removeItem(BaseJunkItem item) {
        if (null != item) {
            JunkType junkType = item.getJunkDataType();
            JunkCategoryHolder holder = categoryHolders.get(junkType);
            List<BaseJunkItem> items = holder.items;
            if (null != items) {
                items.remove(item);
                TimedJunkList timedList = cachedLists.get(junkType);
                if (null != timedList) {
                    if (timedList.items != items) {
                        cachedLists.remove(junkType);
                    } else {
                        timedList.timestamp = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Clears and shrinks the delivered system-cache list. A cached list that is a different object
     * is dropped; if it is the same object, the cache now holds that emptied list with its old
     * timestamp.
     */
    public void clearSysCache() {
        JunkCategoryHolder holder = categoryHolders.get(JunkType.SYSCACHE);
        ArrayList<BaseJunkItem> items = holder.items;
        if (null != items) {
            items.clear();
            items.trimToSize();
            TimedJunkList timedList = cachedLists.get(JunkType.SYSCACHE);
            if (null != timedList) {
                if (timedList.items != items) {
                    cachedLists.remove(JunkType.SYSCACHE);
                }
            }
        }
    }

    /**
     * Returns a task that replays a cached list when its wall-clock age is in [0, lifetime). For
     * example, a lifetime of 600000 and an age of 1000 reuses the list. A negative age, which
     * happens when the clock is set back, counts as stale, and stale entries are removed. A passed
     * CacheDataScanTask has the list added and is returned; any other task type gives null and
     * keeps the entry.
     */
    public IScanTask createCacheTask(JunkType type, long lifetime, IScanTask task) {
        IScanTask result;
        TimedJunkList timedList = cachedLists.get(type);
        if (null == timedList) {
            result = null;
        } else {
            long age = System.currentTimeMillis() - timedList.timestamp;
            if (age >= 0 && age < lifetime && null != timedList.items) {
                if (null == task) {
                    result = new CacheDataScanTask(this, type, timedList.items);
                } else if (task instanceof CacheDataScanTask) {
                    CacheDataScanTask cacheTask = (CacheDataScanTask) task;
                    cacheTask.addList(type, timedList.items);
                    result = task;
                } else {
                    result = null;
                }
            } else {
                cachedLists.remove(type);
                result = null;
            }
        }
        return result;
    }

    /**
     * Records unchecked states for unselectedProcesses, then checked states for selectedProcesses,
     * and stores the combined list in that order. Nothing is stored when both lists are empty;
     * each element is cast to ProcessModel.
     */
    public void updateProcessCheckStates() {
        List<ProcessModel> all = new ArrayList<>();
        for (BaseJunkItem uselessProcess : unselectedProcesses) {
            ProcessModel model = (ProcessModel) uselessProcess;
            all.add(model);
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(
                    model.getPkgName(), false);
        }

        for (BaseJunkItem usefulProcess : selectedProcesses) {
            ProcessModel model = (ProcessModel) usefulProcess;
            all.add(model);
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(
                    model.getPkgName(), true);
        }

        if (!all.isEmpty()) {
            MemoryLastCleanHelper.getInst().storeNeedDisappearedPkgFromScanResult(all);
        }
    }

    /**
     * Elements must be JunkItem; the unchecked cast fails only when next() returns another
     * type. Each group gives one entry: its child paths, or else its single path. Groups with
     * neither are skipped.
     */
    public static void enqueueGroupEntries(
            Collection<BaseJunkItem> groups,
            Queue<JunkEntry> queue) {

        // The double cast is needed because Java does not convert an Iterator of BaseJunkItem to
        // an Iterator of JunkItem directly. Any mismatch shows up as a ClassCastException at
        // next().
        Iterator<JunkItem> iter = (Iterator<JunkItem>) (Object) groups.iterator();
        if (null != iter) {

            while (iter.hasNext()) {
                JunkItem group = iter.next();
                if (null != group) {

                    // getIndex() supplies the entry's type value for the whole group.
                    int type = group.getIndex();
                    List<String> paths = group.getChildren();
                    if (null == paths || paths.isEmpty()) {
                        String path = group.getPath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }

                        // A group without children is queued with its own path as a one-element
                        // list, so every entry carries a path list.
                        paths = new ArrayList<>();
                        paths.add(path);
                    }

                    queue.offer(new JunkEntry(paths, type, group));
                }
            }
        }
    }

}
