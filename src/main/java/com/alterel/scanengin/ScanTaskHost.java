package com.alterel.scanengin;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import com.alterel.junk.engine.JunkType;
import com.alterel.util.IProgressCtrl;
import com.drarivik.junk.model.JunkFileItem;
import com.keniu.security.AppHolder;

import java.io.File;

/**
 * The advanced leftover scan run inside the rubbish scan: folders on the card named after a
 * package ("com.xxx") whose package is no longer installed are reported as leftovers.
 * Flag 1 computes their sizes, flag 2 checks them by default. Messages: 3 starts, 4 gives the
 * step count, 1 the folder looked at, 6 (arg1 0) a leftover found, 5 a step done.
 */
class ScanTaskHost extends BaseScanTask {

    static final int FLAG_SIZE = 1;
    static final int FLAG_CHECKED = 2;

    private int scanFlags = -1;
    private byte threadPriority = 0;
    private boolean finalizing = false;

    final RubbishFileScanTask engine;

    ScanTaskHost(RubbishFileScanTask engine) {
        this.engine = engine;
    }

    public void setScanFlags(int flags) {
        scanFlags = flags;
    }

    public int getScanFlags() {
        return scanFlags;
    }

    public void setThreadPriority(byte priority) {
        threadPriority = priority;
    }

    public void setFinalizing() {
        finalizing = true;
    }

    @Override
    public String getTaskName() {
        return "ScanTaskHost";
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        if (threadPriority != 0) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        IProgressCtrl ctrl = new ScanProgressCtrl(this, controller);
        File root = Environment.getExternalStorageDirectory();
        String[] names = root.list();
        if (names == null) {
            return true;
        }
        ComPackageFilter filter = new ComPackageFilter(this);
        PackageManager pm = AppHolder.getInstance().getContext().getPackageManager();
        if (callback != null) {
            callback.onMessage(RubbishFileScanTask.EVENT_STARTED, 0, 0, null);
            callback.onMessage(RubbishFileScanTask.EVENT_ADD_STEPS, 0, names.length, null);
        }
        for (String name : names) {
            if (ctrl.isStop()) {
                return false;
            }
            File dir = new File(root, name);
            boolean isDir = dir.isDirectory();
            if (isDir && filter.accept(root.getPath(), name, true) && !isInstalled(pm, name)) {
                if (callback != null) {
                    callback.onMessage(RubbishFileScanTask.EVENT_SCAN_PATH, 0, 0, name);
                }
                JunkFileItem item = new JunkFileItem(JunkType.APPLEFTOVER_ADV);
                item.setPath(dir.getPath());
                item.setSignId(dir.getPath());
                item.setPackageName(name);
                item.setName(name);
                item.setCategory(0);
                item.setCheck((scanFlags & FLAG_CHECKED) != 0);
                if ((scanFlags & FLAG_SIZE) != 0) {
                    long[] stats = new long[3];
                    measure(dir, stats, ctrl);
                    item.setSize(stats[0]);
                    item.setFolderCount(stats[1]);
                    item.setFileCount(stats[2]);
                }
                if (engine.isFiltered(dir.getPath())) {
                    item.setIgnore(true);
                }
                if (callback != null) {
                    callback.onMessage(RubbishFileScanTask.EVENT_FOUND_ITEM, 0, 0, item);
                }
            }
            if (callback != null) {
                callback.onMessage(RubbishFileScanTask.EVENT_STEP, 0, 0, null);
            }
        }
        return true;
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Adds size, folder count and file count under dir into stats[0..2]. */
    private static void measure(File dir, long[] stats, IProgressCtrl ctrl) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (ctrl.isStop()) {
                return;
            }
            if (child.isDirectory()) {
                stats[1]++;
                measure(child, stats, ctrl);
            } else {
                stats[0] += child.length();
                stats[2]++;
            }
        }
    }
}
