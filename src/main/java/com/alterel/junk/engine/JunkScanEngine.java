/*
 * Wraps a JunkEngine to run junk scans and cleans, and turns their results into display rows.
 * startScan queues one request per junk type, each with a callback object built around this
 * engine; ApkFileCallback, for example, stores its items in apkFileItems. startScan then registers
 * this class as the engine's callback and config and starts the engine. When the engine reports
 * completion, onFinalCompleted copies the per-type lists into that scan's JunkCleanManager2 and
 * sends an event, and buildResultTree turns the same lists into a flat list of header and child
 * rows. Rows chosen for cleaning come back through setScanResults, and startClean regroups them by
 * junk type into a CleanRequest.
 */
package com.alterel.junk.engine;

import com.alterel.func.process.ProcessModel;
import com.alterel.junkcleandata.DisplayNameResolver;
import com.alterel.junkcleandata.JunkCleanManager2;
import com.alterel.junkcleandata.JunkStandardScan$JunkEventCommandInterface;
import com.alterel.junk.DisplayRow;
import com.alterel.model.ApkModel;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;
import com.keniu.security.AppHolder;
import ks.cm.antivirus.configmanager.AsyncConsumer;
import ks.cm.antivirus.configmanager.AsyncConsumerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class JunkScanEngine implements IEngineConfig, IJunkEngine.IEngineCallback {
    private static String TAG = "JunkEngineWrapper";

    private JunkEngine engine;

    public static final int FLAG_FULL_SCAN = 0x0001;
    public static final int FLAG_EMPTY_SCAN = 0x0002;
    public static final int FLAG_LIGHT_SCAN = 0x0004;

    public static final long TIMEOUT_MS = 30000;

    /**
     * Package-private so the scan callbacks can reach it. Every use checks for null, so events are
     * dropped until setEventCommandInterface is called.
     */
    JunkStandardScan$JunkEventCommandInterface eventCommandInterface = null;
    /**
     * Replaced on each startScan and null before the first scan; in that case the notify methods
     * do nothing.
     */
    private JunkCleanManager2 resultCallback;
    ArrayList<JunkCleanManager2> junkDataList;

    /**
     * Per-type scan results, null until a callback stores a list; the size, count and tree methods
     * treat null as empty.
     */
    List<BaseJunkItem> sysCacheItems;
    List<BaseJunkItem> sysFixedCacheItems;
    List<BaseJunkItem> appCacheItems;
    /**
     * Rebuilt from appCacheItems by groupCacheItems, mapping each package name to that package's
     * cache items.
     */
    private Map<String, List<JunkItem>> groupedCacheItems;
    List<BaseJunkItem> tempFolderItems;
    List<BaseJunkItem> appLeftoverItems;
    List<BaseJunkItem> advertisementItems;
    List<BaseJunkItem> secondaryTempFolderItems;
    List<BaseJunkItem> apkFileItems;
    List<BaseJunkItem> processItems;

    List<DisplayRow> scanResults; // rows handed in for cleaning

    private boolean processScanEnabled;
    private AsyncConsumer<Runnable> callbackConsumer;

    public JunkScanEngine() {
        engine = new JunkEngine();

        this.junkDataList = new ArrayList<JunkCleanManager2>();

        this.sysCacheItems = null;
        this.sysFixedCacheItems = null;
        this.appCacheItems = null;
        this.groupedCacheItems = new HashMap<String, List<JunkItem>>();
        this.tempFolderItems = null;
        this.appLeftoverItems = null;
        this.advertisementItems = null;
        this.secondaryTempFolderItems = null;
        this.apkFileItems = null;
        this.processItems = null;

        this.scanResults = null;

        this.processScanEnabled = false;
        // Async consumer whose callback runs each Runnable it is handed.
        this.callbackConsumer = new AsyncConsumerBuilder<Runnable>().setCallback(new RunnableConsumerCallback(this)).build();
    }

    /**
     * Clears the map first so repeated calls don't duplicate items. Each app cache item must be a
     * JunkItem, or the cast throws. Example: items for packages a, b, a give two entries, with a
     * holding its two items in scan order.
     */
    private void groupCacheItems() {
        this.groupedCacheItems.clear();

        if (this.appCacheItems == null) {
            return;
        }

        for (BaseJunkItem item2 : this.appCacheItems) {
            JunkItem item = (JunkItem) item2;
            if (this.groupedCacheItems.containsKey(item.getPackageName())) {
                this.groupedCacheItems.get(item.getPackageName()).add(item);
            } else {
                List<JunkItem> gpItem = new ArrayList<JunkItem>();
                gpItem.add(item);
                this.groupedCacheItems.put(item.getPackageName(), gpItem);
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the map has a key only for types that had
     * rows. Row types 1, 17 and 2 contribute their whole cache item lists, while 12, 7, 6, 4 and 3
     * contribute a single item, and any other row type is skipped. Example: two type-2 rows with 3
     * and 2 items give SDCACHE mapped to 5 items. Rows built from secondaryTempFolderItems carry
     * type 4, so they land under TEMPFOLDER.
     */
    public static Map<JunkType, List<BaseJunkItem>> groupByType(List<DisplayRow> rows) {
        Map<JunkType, List<BaseJunkItem>> ret = null;

        if (rows == null || rows.isEmpty()) {
            return ret;
        }

        ret = new HashMap<JunkType, List<BaseJunkItem>>();
        for (DisplayRow row : rows) {
            if (1 == row.getRowType()) {
                List<JunkItem> items = row.getCacheItems();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.SYSCACHE);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.SYSCACHE, mappedItems);
                }

                mappedItems.addAll(items);
            } else if (17 == row.getRowType()) {
                List<JunkItem> items = row.getCacheItems();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.SYSFIXEDCACHE);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.SYSFIXEDCACHE, mappedItems);
                }

                mappedItems.addAll(items);
            } else if (2 == row.getRowType()) {
                List<JunkItem> items = row.getCacheItems();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.SDCACHE);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.SDCACHE, mappedItems);
                }

                mappedItems.addAll(items);
            } else if (12 == row.getRowType()) {
                ProcessModel item = row.getProcessModel();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.PROCESS);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.PROCESS, mappedItems);
                }

                mappedItems.add(item);
            } else if (7 == row.getRowType()) {
                ApkModel item = row.getApkModel();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.APKFILE);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.APKFILE, mappedItems);
                }

                mappedItems.add(item);
            } else if (6 == row.getRowType()) {
                JunkFileItem item = row.getJunkFileItem();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.ADVERTISEMENT);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.ADVERTISEMENT, mappedItems);
                }

                mappedItems.add(item);
            } else if (4 == row.getRowType()) {
                JunkFileItem item = row.getJunkFileItem();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.TEMPFOLDER);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.TEMPFOLDER, mappedItems);
                }

                mappedItems.add(item);
            } else if (3 == row.getRowType()) {
                JunkFileItem item = row.getJunkFileItem();

                List<BaseJunkItem> mappedItems = ret.get(JunkType.APPLEFTOVER);
                if (mappedItems == null) {
                    mappedItems = new ArrayList<BaseJunkItem>();
                    ret.put(JunkType.APPLEFTOVER, mappedItems);
                }

                mappedItems.add(item);
            }
        }

        return ret;
    }

    /**
     * Follows the same null-for-empty rule as groupByType, but puts the items of row types 1, 2,
     * 12, 7, 6, 4 and 3 into one list in row order. Rows of any other type add nothing.
     */
    public static ArrayList<BaseJunkItem> flattenItems(List<DisplayRow> rows) {
        ArrayList<BaseJunkItem> ret = null;

        if (rows == null || rows.isEmpty()) {
            return ret;
        }

        ret = new ArrayList<BaseJunkItem>();
        for (DisplayRow row : rows) {
            if (1 == row.getRowType() || 2 == row.getRowType()) {
                List<JunkItem> items = row.getCacheItems();
                ret.addAll(items);
            } else if (12 == row.getRowType()) {
                ProcessModel item = row.getProcessModel();
                ret.add(item);
            } else if (7 == row.getRowType()) {
                ApkModel item = row.getApkModel();
                ret.add(item);
            } else if (6 == row.getRowType() ||
                    4 == row.getRowType() ||
                    3 == row.getRowType()) {
                JunkFileItem item = row.getJunkFileItem();
                ret.add(item);
            }
        }

        return ret;
    }

    /**
     * Builds rows from the current lists in this order: process header and children, one shared
     * cache header, system cache, fixed system cache, per-package app cache, ads, temp, secondary
     * temp, leftover header and children, then APK header and children. A null or empty list
     * produces no rows. With sort set, children are sorted only within their own group, so the
     * group order stays the same.
     */
    public ArrayList<DisplayRow> buildResultTree(boolean sort, int otherMemoryStatus) {
        ArrayList<DisplayRow> rowList = new ArrayList<DisplayRow>();

        DisplayNameResolver resolver = new DisplayNameResolver();

        if ((processItems != null) && !processItems.isEmpty()) {
            DisplayRow parentRow = DisplayRow.createHeader(9,
                    processItems.size());
            parentRow.setExpanded(true);
            rowList.add(parentRow);

            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(processItems.size());
            for (BaseJunkItem item2 : processItems) {
                ProcessModel item = (ProcessModel) item2;

                DisplayRow child_row = new DisplayRow();
                child_row.setType(12);
                child_row.setParentType(9);
                child_row.setProcessModel(item);
                child_row.setProcessRow(true);
                child_row.setSourceList(processItems);

                itemList.add(child_row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        // Regrouped on every call, so the tree reflects appCacheItems as it stands now.
        this.groupCacheItems();

        // The shared cache header counts app cache by package, not by item. Example: 2 system
        // cache items, 1 fixed item and 5 app cache items across 2 packages give a count of 5.
        // When every term is zero the header is left out.
        int totalCount = 0;
        if (sysCacheItems != null) {
            totalCount += sysCacheItems.size();
        }
        if (sysFixedCacheItems != null) {
            totalCount += sysFixedCacheItems.size();
        }
        if (groupedCacheItems != null) {
            totalCount += groupedCacheItems.size();
        }
        if (advertisementItems != null) {
            totalCount += advertisementItems.size();
        }
        if (tempFolderItems != null) {
            totalCount += tempFolderItems.size();
        }
        if (secondaryTempFolderItems != null) {
            totalCount += secondaryTempFolderItems.size();
        }
        if (totalCount > 0) {
            DisplayRow parentRow = DisplayRow.createHeader(1, totalCount);
            rowList.add(parentRow);
        }

        if ((sysCacheItems != null) && !sysCacheItems.isEmpty()) {
            // Summary item for the group: its size is the sum of the child sizes, and its check
            // flag is cleared if any child is unchecked, otherwise left at JunkItem's starting
            // value.
            JunkItem parentInfo = new JunkItem(JunkType.SYSCACHE);
            parentInfo.setCacheType(0);
            parentInfo.setChildCount(sysCacheItems.size());

            ArrayList<JunkItem> itemList = new ArrayList<JunkItem>();
            for (BaseJunkItem item2 : sysCacheItems) {
                JunkItem item = (JunkItem) item2;

                itemList.add(item);
                parentInfo.setSize(parentInfo.getSize() + item.getSize());
                if (!item.isCheck()) {
                    parentInfo.setCheck(false);
                }
            }

            DisplayRow row = new DisplayRow();
            row.setType(1);
            row.setParentType(1);
            row.setCacheInfo(parentInfo);
            row.setCacheItems(itemList);

            rowList.add(row);

            if (sort) {
                Collections.sort(itemList);
            }
        }

        if ((sysFixedCacheItems != null) && !sysFixedCacheItems.isEmpty()) {
            JunkItem parentInfo = new JunkItem(JunkType.SYSFIXEDCACHE);
            parentInfo.setCacheType(3);
            parentInfo.setChildCount(sysFixedCacheItems.size());

            ArrayList<JunkItem> itemList = new ArrayList<JunkItem>();
            for (BaseJunkItem item2 : sysFixedCacheItems) {
                JunkItem item = (JunkItem) item2;

                itemList.add(item);
                parentInfo.setSize(parentInfo.getSize() + item.getSize());
                if (!item.isCheck()) {
                    parentInfo.setCheck(false);
                }
            }

            DisplayRow row = new DisplayRow();
            row.setType(17);
            row.setParentType(1);
            row.setCacheInfo(parentInfo);
            row.setCacheItems(itemList);

            rowList.add(row);

            if (sort) {
                Collections.sort(itemList);
            }
        }

        // HashMap iteration order is unspecified, so without sort the package rows come out in no
        // fixed order.
        if ((groupedCacheItems != null) && !groupedCacheItems.isEmpty()) {
            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(groupedCacheItems.size());

            Iterator<List<JunkItem>> it = groupedCacheItems.values().iterator();
            while (it.hasNext()) {
                List<JunkItem> its = it.next();
                if (its == null || its.size() <= 0) {
                    continue;
                }

                // The row info is the package's first item in scan order, taken before that list
                // is sorted.
                JunkItem item = its.get(0);
                DisplayRow row = new DisplayRow();
                row.setType(2);
                row.setParentType(1);
                row.setCacheInfo(item);
                row.setCacheItems(its);
                row.setName(resolver.resolveName(item.getPackageName()));
                row.setDescription(resolver.resolveDescription(item.getPackageName()));

                itemList.add(row);
                if (sort) {
                    Collections.sort(its);
                }
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        if ((advertisementItems != null) && !advertisementItems.isEmpty()) {
            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(advertisementItems.size());

            for (BaseJunkItem item2 : advertisementItems) {
                JunkFileItem item = (JunkFileItem) item2;

                DisplayRow row = new DisplayRow();
                row.setType(6);
                row.setParentType(1);
                row.setJunkFileItem(item);
                row.setSourceList(advertisementItems);

                itemList.add(row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        if ((tempFolderItems != null) && !tempFolderItems.isEmpty()) {
            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(tempFolderItems.size());

            for (BaseJunkItem item2 : tempFolderItems) {
                JunkFileItem item = (JunkFileItem) item2;

                DisplayRow row = new DisplayRow();
                row.setType(4);
                row.setParentType(1);
                row.setJunkFileItem(item);
                row.setSourceList(tempFolderItems);

                itemList.add(row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        // Rows from this list use row type 4, the same as temp folder rows, but keep their own
        // source list.
        if ((secondaryTempFolderItems != null) && !secondaryTempFolderItems.isEmpty()) {
            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(secondaryTempFolderItems.size());

            for (BaseJunkItem item2 : secondaryTempFolderItems) {
                JunkFileItem item = (JunkFileItem) item2;

                DisplayRow row = new DisplayRow();
                row.setType(4);
                row.setParentType(1);
                row.setJunkFileItem(item);
                row.setSourceList(secondaryTempFolderItems);

                itemList.add(row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        if ((appLeftoverItems != null) && !appLeftoverItems.isEmpty()) {
            DisplayRow parentRow = DisplayRow.createHeader(2,
                    appLeftoverItems.size());
            rowList.add(parentRow);

            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(appLeftoverItems.size());
            for (BaseJunkItem item2 : appLeftoverItems) {
                JunkFileItem item = (JunkFileItem) item2;

                DisplayRow child_row = new DisplayRow();
                child_row.setType(3);
                child_row.setParentType(2);
                child_row.setJunkFileItem(item);
                child_row.setSourceList(appLeftoverItems);

                itemList.add(child_row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        if ((apkFileItems != null) && !apkFileItems.isEmpty()) {
            DisplayRow parentRow = DisplayRow.createHeader(3, apkFileItems.size());
            rowList.add(parentRow);

            ArrayList<DisplayRow> itemList = new ArrayList<DisplayRow>(apkFileItems.size());
            for (BaseJunkItem item2 : apkFileItems) {
                ApkModel item = (ApkModel) item2;

                DisplayRow child_row = new DisplayRow();
                child_row.setType(7);
                child_row.setParentType(3);
                child_row.setApkModel(item);
                child_row.setSourceList(apkFileItems);

                itemList.add(child_row);
            }

            if (sort) {
                Collections.sort(itemList);
            }

            rowList.addAll(itemList);
        }

        // otherMemoryStatus picks the extra rows. 0 adds a top header plus the trailing header and
        // its type-13 row; 1 adds neither; any other value adds only the trailing pair. Nothing is
        // added to an empty list.
        if (!rowList.isEmpty() && otherMemoryStatus == 0) {
            DisplayRow rowOp = DisplayRow.createHeader(10, 0);
            rowList.add(0, rowOp);
        }

        if (!rowList.isEmpty() && otherMemoryStatus != 1) {
            DisplayRow rowOp = DisplayRow.createHeader(7, 0);
            rowList.add(rowOp);

            DisplayRow rowOpItem = new DisplayRow();
            rowOpItem.setType(13);
            rowOpItem.setParentType(7);
            rowList.add(rowOpItem);
        }

        return rowList;
    }

    public void setEventCommandInterface(JunkStandardScan$JunkEventCommandInterface eventCommandInterface) {
        this.eventCommandInterface = eventCommandInterface;
    }

    /**
     * Queues one request per junk type, each with a new callback bound to this engine. The process
     * request is added only after setProcessScanEnabled(true), and the APK request only when the
     * service config switch is on; the rest are always added.
     */
    private void addScanTasks() {
        if (this.processScanEnabled) {
            ProcessScanCallback callbackU = new ProcessScanCallback(this);
            JunkRequest reqU = new JunkRequest();
            reqU.setType(JunkType.PROCESS);
            reqU.setCallback(callbackU);
            engine.setRequest(reqU);
        }

        SysCacheScanCallback callbackL = new SysCacheScanCallback(this);
        JunkRequest reqL = new JunkRequest();
        reqL.setType(JunkType.SYSCACHE);
        reqL.setCallback(callbackL);
        engine.setRequest(reqL);

        SysFixedCacheScanCallback callbackM = new SysFixedCacheScanCallback(this);
        JunkRequest reqM = new JunkRequest();
        reqM.setType(JunkType.SYSFIXEDCACHE);
        reqM.setCallback(callbackM);
        engine.setRequest(reqM);

        AppCacheScanCallback callbackN = new AppCacheScanCallback(this);
        JunkRequest reqN = new JunkRequest();
        reqN.setType(JunkType.SDCACHE);
        reqN.setCallback(callbackN);
        engine.setRequest(reqN);

        AdvertisementScanCallback callbackR = new AdvertisementScanCallback(this);
        JunkRequest reqR = new JunkRequest();
        reqR.setType(JunkType.ADVERTISEMENT);
        reqR.setCallback(callbackR);
        engine.setRequest(reqR);

        TempFolderScanCallback callbackP = new TempFolderScanCallback(this);
        JunkRequest reqP = new JunkRequest();
        reqP.setType(JunkType.TEMPFOLDER);
        reqP.setCallback(callbackP);
        engine.setRequest(reqP);

        AppLeftoverScanCallback callbackQ = new AppLeftoverScanCallback(this);
        JunkRequest reqQ = new JunkRequest();
        reqQ.setType(JunkType.APPLEFTOVER);
        reqQ.setCallback(callbackQ);
        engine.setRequest(reqQ);

        ServiceConfigManager serviceCfg = ServiceConfigManager.getInstance(AppHolder.getInstance().getContext());
        if (serviceCfg.isApkJunkScanSwitch()) {
            ApkFileCallback apkCallback = new ApkFileCallback(this);
            JunkRequest apkJunkRequest = new JunkRequest();
            apkJunkRequest.setType(JunkType.APKFILE);
            apkJunkRequest.setCallback(apkCallback);
            engine.setRequest(apkJunkRequest);
        }

        SecondaryTempFolderScanCallback callbackS = new SecondaryTempFolderScanCallback(this);
        JunkRequest reqS = new JunkRequest();
        // The secondary temp callback is paired with the USELESSTHUMBNAIL request type.
        reqS.setType(JunkType.USELESSTHUMBNAIL);
        reqS.setCallback(callbackS);
        engine.setRequest(reqS);
    }

    private void addEmptyTasks() {
    }

    /**
     * Queues only system cache, app cache, ad, temp and leftover requests; there is no process,
     * fixed system cache, APK or secondary temp request here.
     */
    private void addLightScanTasks() {
        SysCacheScanCallback callbackL = new SysCacheScanCallback(this);
        JunkRequest reqL = new JunkRequest();
        reqL.setType(JunkType.SYSCACHE);
        reqL.setCallback(callbackL);
        engine.setRequest(reqL);

        AppCacheScanCallback callbackN = new AppCacheScanCallback(this);
        JunkRequest reqN = new JunkRequest();
        reqN.setType(JunkType.SDCACHE);
        reqN.setCallback(callbackN);
        engine.setRequest(reqN);

        AdvertisementScanCallback callbackR = new AdvertisementScanCallback(this);
        JunkRequest reqR = new JunkRequest();
        reqR.setType(JunkType.ADVERTISEMENT);
        reqR.setCallback(callbackR);
        engine.setRequest(reqR);

        TempFolderScanCallback callbackP = new TempFolderScanCallback(this);
        JunkRequest reqP = new JunkRequest();
        reqP.setType(JunkType.TEMPFOLDER);
        reqP.setCallback(callbackP);
        engine.setRequest(reqP);

        AppLeftoverScanCallback callbackQ = new AppLeftoverScanCallback(this);
        JunkRequest reqQ = new JunkRequest();
        reqQ.setType(JunkType.APPLEFTOVER);
        reqQ.setCallback(callbackQ);
        engine.setRequest(reqQ);
    }

    /**
     * Returns false with no effect unless the engine is IDLE. Only one task set is added: full
     * takes priority over empty, and empty over light, so flags 0x5 run a full scan. With none of
     * the three bits set, no tasks are queued, yet the engine is still configured and started and
     * true is returned.
     */
    public boolean startScan(int flags) {
        boolean ret = false;

        if (engine.getState() != ScanState.IDLE) {
            return ret;
        }

        if ((flags & FLAG_FULL_SCAN) != 0) {
            addScanTasks();
        } else if ((flags & FLAG_EMPTY_SCAN) != 0) {
            addEmptyTasks();
        } else if ((flags & FLAG_LIGHT_SCAN) != 0) {
            addLightScanTasks();
        }

        // Config and callbacks are set again on every start, before the engine begins scanning.
        // Each scan gets its own clean data, which takes that scan's results and its clean.
        resultCallback = new JunkCleanManager2();
        engine.setCleanDataConfig(resultCallback);
        engine.setCallback(this);
        engine.setEngineConfig(this);
        engine.startScan();

        ret = true;
        return ret;
    }

    /**
     * scanResults must be non-empty here, because groupByType returns null for empty input and
     * startClean rules that case out first. The result is whatever the engine reports when given
     * the request.
     */
    private boolean submitCleanRequest() {
        CleanRequest req = null;
        CleanCallbackAdapter callback = new CleanCallbackAdapter(this);

        Map<JunkType, List<BaseJunkItem>> items = groupByType(scanResults);
        req = new CleanRequest(items, callback);

        return engine.setCleanRequest(req);
    }

    /**
     * Fails with no side effects unless the engine is IDLE and rows were given through
     * setScanResults. The callback is set and cleaning started only after the engine accepts the
     * request.
     */
    public boolean startClean() {
        boolean ret = false;

        if (engine.getState() != ScanState.IDLE) {
            return ret;
        }

        if (scanResults == null || scanResults.isEmpty()) {
            return ret;
        }

        if (submitCleanRequest()) {
            engine.setCallback(this);
            engine.startClean();
            ret = true;
        }

        return ret;
    }

    public void pauseScan() {
        engine.pauseScan();
    }

    public void resumeScan() {
        engine.resumeScan();
    }

    public void setExecuteMode(boolean incId) {
        engine.cancelScan(incId);
    }

    // Called when the engine has finished a scan or a clean pass.
    @Override
    public void onFinalCompleted() {
        // The engine state at completion decides the branch: a scanning state hands the results
        // over, and any other state is treated as the end of a clean pass.
        ScanState s = engine.getState();
        if (s == ScanState.SCANNING) {
            // Results are copied only when tryBeginScan returns true, and the running flag is set
            // to the inverse of the engine's cancelled flag.
            if ((resultCallback != null) && resultCallback.tryBeginScan()) {
                resultCallback.setRunning(!engine.isScanCancelled());

                resultCallback.addImageItems(this.sysCacheItems);
                resultCallback.addAudioItems(this.sysFixedCacheItems);
                resultCallback.addUnsafeItems(this.appCacheItems);
                resultCallback.addSafeItems(this.appCacheItems);
                resultCallback.addPackageItems(this.tempFolderItems);
                resultCallback.addResidualItems(this.appLeftoverItems);
                resultCallback.addCacheItems(this.appLeftoverItems);
                resultCallback.addSystemCacheItems(this.advertisementItems);
                resultCallback.addJunkFiles(this.apkFileItems);
                resultCallback.addProcesses(this.processItems);

                resultCallback.updateTotalSize();
            }

            getCleanableSize();
        } else {
            getUncheckedSize();
        }

        // The state is read again to choose which completion event to send.
        if (eventCommandInterface != null) {
            if (engine.getState() == ScanState.SCANNING) {
                eventCommandInterface.onJunkEvent(28, 0, 0, null);
            } else {
                eventCommandInterface.onJunkEvent(13, 0, 0, null);
            }
        }
    }

    @Override
    public void onEngineStatus(int status) {
    }

    public List<DisplayRow> getResultTree(boolean sort, int otherMemoryStatus) {
        return buildResultTree(sort, otherMemoryStatus);
    }

    /**
     * Stores the reference as given and always returns true; startClean reads it later.
     */
    public boolean setScanResults(List<DisplayRow> result) {
        this.scanResults = result;
        return true;
    }

    public void setProcessScanEnabled(boolean value) {
        processScanEnabled = value;
    }

    /**
     * Delegates to getTotalSize without processes, so checked and unchecked items both count.
     */
    public long getCleanableSize() {
        return getTotalSize(false);
    }

    /**
     * Sums only the unchecked items from the eight file lists; process items are not included.
     * Each list must hold the element type that its helper casts to.
     */
    public long getUncheckedSize() {
        long size = 0;

        size += sumSizeByCheck(sysCacheItems, false);
        size += sumSizeByCheck(sysFixedCacheItems, false);
        size += sumSizeByCheck(appCacheItems, false);
        size += sumJunkSizeByCheck(tempFolderItems, false);
        size += sumJunkSizeByCheck(appLeftoverItems, false);
        size += sumJunkSizeByCheck(advertisementItems, false);
        size += sumJunkSizeByCheck(secondaryTempFolderItems, false);
        size += sumAppSizeByCheck(apkFileItems, false);

        return size;
    }

    public long getTotalSizeIncludingProcesses() {
        return getTotalSize(true);
    }

    /**
     * Covers the system cache, fixed system cache, app cache, temp, leftover, ad, secondary temp
     * and APK lists, checked or not. Process memory is added only when requested.
     */
    public long getTotalSize(boolean includingProcesses) {

        long size = 0;

        size += sumCacheSize(sysCacheItems);
        size += sumCacheSize(sysFixedCacheItems);
        size += sumCacheSize(appCacheItems);
        size += sumJunkSize(tempFolderItems);
        size += sumJunkSize(appLeftoverItems);
        size += sumJunkSize(advertisementItems);
        size += sumJunkSize(secondaryTempFolderItems);
        size += sumAppSize(apkFileItems);

        if (includingProcesses) {
            size += sumProcessMemory(processItems);
        }

        return size;
    }

    /**
     * Casts each element to JunkItem, so an element of another type throws ClassCastException.
     * Example: sizes of 10 (checked) and 4 (unchecked) give 4 when isChecked is false.
     */
    private long sumSizeByCheck(List<BaseJunkItem> items, boolean isChecked) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                if (((JunkItem) item).isCheck() == isChecked) {
                    size += ((JunkItem) item).getSize();
                }
            }
        }

        return size;
    }

    private long sumCacheSize(List<BaseJunkItem> items) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                size += ((JunkItem) item).getSize();
            }
        }

        return size;
    }

    /**
     * Same as sumSizeByCheck, but for lists of JunkFileItem.
     */
    private long sumJunkSizeByCheck(List<BaseJunkItem> items, boolean isChecked) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                if (((JunkFileItem) item).isCheck() == isChecked) {
                    size += ((JunkFileItem) item).getSize();
                }
            }
        }

        return size;
    }

    private long sumJunkSize(List<BaseJunkItem> items) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                size += ((JunkFileItem) item).getSize();
            }
        }

        return size;
    }

    /**
     * Same as sumSizeByCheck, but for lists of ApkModel.
     */
    public long sumAppSizeByCheck(List<BaseJunkItem> items, boolean isChecked) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                if (((ApkModel) item).isCheck() == isChecked) {
                    size += ((ApkModel) item).getSize();
                }
            }
        }

        return size;
    }

    public long sumAppSize(List<BaseJunkItem> items) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                size += ((ApkModel) item).getSize();
            }
        }

        return size;
    }

    /**
     * Sums getMemory over the ProcessModel items; a null or empty list gives 0.
     */
    public long sumProcessMemory(List<BaseJunkItem> items) {
        long size = 0;

        if (items != null && !items.isEmpty()) {
            for (BaseJunkItem item : items) {
                size += ((ProcessModel) item).getMemory();
            }
        }

        return size;
    }

    /**
     * Forwards each engine message as an event carrying subType and param, or drops it if no event
     * interface is set.
     */
    @Override
    public void onEngineMessage(int subType, int param) {
        if (eventCommandInterface != null) {
            eventCommandInterface.onJunkEvent(10, subType, param, null);
        }
    }

    public static void resetSharedState() {
        JunkEngine.resetJunkStat();
    }

    public void setPauseEnabled(boolean value) {
        engine.setStatisticsEnabled(value);
    }

    public void notifyProgress(int progress) {
        if (resultCallback != null) {
            resultCallback.updateStats(progress);
        }
    }

    public void notifyScanningPath(String path) {
        if (resultCallback != null) {
            resultCallback.onScanningPath(path);
        }
    }

    public void notifyCleanedPath(String path) {
        if (resultCallback != null) {
            resultCallback.onCleanedPath(path);
        }
    }

    /**
     * Only SYSCACHE items are passed on; other types, or a call before any scan, do nothing. A
     * SYSCACHE item must be a JunkItem for the cast.
     */
    public void notifyCacheItemChanged(BaseJunkItem item, int size) {
        if (item.getJunkDataType() == JunkType.SYSCACHE) {
            if (resultCallback != null) {
                resultCallback.scheduleRemoveFile((JunkItem) item, size);
            }
        }
    }

    public void terminateEngine() {
        engine.flushStatistics();
    }

    public long getApkFileSize() {
        return sumAppSize(apkFileItems);
    }

    /**
     * Counts system cache plus app cache items; fixed system cache is not included.
     */
    public int getSysCacheCount() {
        int ret = 0;
        if (sysCacheItems != null) {
            ret += sysCacheItems.size();
        }
        if (appCacheItems != null) {
            ret += appCacheItems.size();
        }

        return ret;
    }

    // type 0: cache entries, 1: app leftovers, 2: apk files
    public int getItemCount(int type) {
        // Case 0 adds the ad, system cache, app cache and temp counts, leaving out fixed cache and
        // secondary temp. Any type other than 0, 1 or 2 returns 0.
        int ret = 0;

        switch (type) {
            case 0:
                if (this.advertisementItems != null) {
                    ret += advertisementItems.size();
                }
                ret += getSysCacheCount();
                if (this.tempFolderItems != null) {
                    ret += tempFolderItems.size();
                }
                break;
            case 1:
                if (this.appLeftoverItems != null) {
                    ret += appLeftoverItems.size();
                }
                break;
            case 2:
                if (this.apkFileItems != null) {
                    ret = apkFileItems.size();
                }
                break;
        }
        return ret;
    }

    public List<BaseJunkItem> getProcessItems() {
        return this.processItems;
    }

    /**
     * Hands the item to the engine as a result message.
     */
    public void deleteItem(BaseJunkItem item) {
        engine.sendResultMessage(item);
    }

    @Override
    public void onReportRawData(int messageType, long cb) {

    }

    /**
     * Returns param unchanged for every messageType.
     */
    @Override
    public long onQueryRawData(int messageType, long param) {
        switch (messageType) {
            default:
                break;
        }

        return param;
    }
}
