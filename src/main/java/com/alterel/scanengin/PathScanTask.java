package com.alterel.scanengin;

import android.content.Context;
import android.os.Environment;

import com.alterel.cleanhelper.Inotify.IApkModelAssemblage;
import com.alterel.junk.engine.JunkType;
import com.alterel.model.ApkModel;
import com.alterel.util.IPathScanCallback;
import com.alterel.util.PathScanFilter;
import com.drarivik.junk.model.JunkFileItem;
import com.keniu.security.AppHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Walks the storage folders and reports what it finds: APK files go to a parser thread whose
 * models come back as message 5; temp files (type 1) and files of the scanned folders (type 2)
 * are gathered in two file items sent as message 8. Message 4 carries the folder being scanned,
 * 7 starts the progress, 6 advances it and -1 ends the task.
 */
public class PathScanTask extends BaseScanTask implements IApkModelAssemblage {

    public static final int FLAG_TEMP_FILE = 1;
    public static final int FLAG_FOLDER_FILE = 2;
    public static final int FLAG_APK = 4;
    public static final int FLAG_SUB_DIRS = 8;
    public static final int FLAG_HIDDEN = 0x20;

    IScanTaskController controller = null;
    Context context = null;
    boolean filterApkPaths = false;
    int apkProgress = 0;
    JunkFileItem primaryFileItem = new JunkFileItem(JunkType.TEMPFOLDER);
    JunkFileItem folderFileItem = new JunkFileItem(JunkType.TEMPFOLDER);
    List<String> excludedSubPaths = null;
    List<String> scanFolders = new ArrayList<String>();
    final AtomicInteger apkFileCount = new AtomicInteger(0);
    ApkScanThread apkScanThread = null;

    private byte priority = 0;
    private byte scanSource = 0;
    private boolean firstScanMode = false;
    private Object filterConfig = null;
    private int scanMask = FLAG_APK | FLAG_SUB_DIRS | FLAG_HIDDEN;
    private int maxDepth = 4;
    private boolean scanHidden = false;
    private boolean scanSubDirs = true;
    private boolean checkInstalled = false;
    private boolean checkBackup = false;
    private boolean checkDuplicate = false;
    private boolean checkDamaged = false;
    private boolean apkScanEnabled = true;
    private long recentTime = 0;
    private final List<String> rootPaths = new ArrayList<String>();

    public PathScanTask() {
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setScanSource(byte source) {
        this.scanSource = source;
    }

    public void setFirstScanMode() {
        this.firstScanMode = true;
    }

    public void enableFirstScanMode() {
        this.firstScanMode = true;
    }

    public void setFilterConfig(Object config) {
        this.filterConfig = config;
        this.filterApkPaths = config != null;
    }

    public void setScanConfig(int mask) {
        this.scanMask = mask;
    }

    public void setScanMask(int mask) {
        this.scanMask = mask;
    }

    public int getScanMask() {
        return scanMask;
    }

    public void setScanLevel(int depth) {
        this.maxDepth = depth;
    }

    public void setMaxDepth(int depth) {
        this.maxDepth = depth;
    }

    public void setIncludeHidden(boolean hidden) {
        this.scanHidden = hidden;
    }

    public void setScanHidden(boolean hidden) {
        this.scanHidden = hidden;
    }

    public void setScanSubDirs(boolean subDirs) {
        this.scanSubDirs = subDirs;
    }

    public void setCheckInstalled(boolean check) {
        this.checkInstalled = check;
    }

    public void setCheckBackup(boolean check) {
        this.checkBackup = check;
    }

    public void setCheckDuplicate(boolean check) {
        this.checkDuplicate = check;
    }

    public void setCheckDamaged(boolean check) {
        this.checkDamaged = check;
    }

    public void setApkScanEnabled(boolean enabled) {
        this.apkScanEnabled = enabled;
    }

    /** Only files changed within this many milliseconds count; 0 takes every file. */
    public void setRecentTime(long millis) {
        this.recentTime = millis;
    }

    /** Folders whose files are gathered as type 2. */
    public void addScanFolder(String folder) {
        if (folder != null) {
            scanFolders.add(folder);
        }
    }

    /** Roots to walk; the external storage when none is given. */
    public void addRootPath(String path) {
        if (path != null) {
            rootPaths.add(path);
        }
    }

    @Override
    public String getTaskName() {
        return "PathScanTask";
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        controller = ctrl;
        context = AppHolder.getInstance().getContext();
        try {
            if (callback != null) {
                callback.onMessage(7, 0, 0, null);
            }
            boolean apk = apkScanEnabled && (scanMask & FLAG_APK) != 0;
            if (apk) {
                apkScanThread = new ApkScanThread(this, this);
                apkScanThread.start();
                Thread preload = new Thread(new ScanPriorityRunnable(this));
                preload.start();
            }

            List<String> roots = new ArrayList<String>(rootPaths);
            if (roots.isEmpty() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            IPathScanCallback cb = new ScanResultCallback(this);
            for (String root : roots) {
                if (isStopped()) {
                    break;
                }
                scanPath(root, scanMask, cb, null);
            }

            if (apkScanThread != null) {
                apkScanThread.requestStop();
                try {
                    apkScanThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            if (callback != null && !isStopped()) {
                if (primaryFileItem.getFileCount() > 0) {
                    callback.onMessage(8, 1, 0, primaryFileItem);
                }
                if (folderFileItem.getFileCount() > 0) {
                    callback.onMessage(8, 2, 0, folderFileItem);
                }
            }
        } finally {
            if (callback != null) {
                callback.onMessage(-1, 0, 0, null);
            }
        }
        return !isStopped();
    }

    private boolean isStopped() {
        return controller != null && controller.isStop();
    }

    /**
     * Walks path down to the maximum depth. Each file is offered to the filters (each with its
     * own callback when it has one); without filters it is classified by the flags and handed to
     * callback with its type.
     */
    void scanPath(String path, int flags, IPathScanCallback pathCallback, List filters) {
        if (path == null) {
            return;
        }
        File root = new File(path);
        if (!root.exists()) {
            return;
        }
        walk(root, 0, flags, pathCallback, filters);
    }

    private void walk(File dir, int depth, int flags, IPathScanCallback pathCallback, List filters) {
        if (isStopped()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        if (callback != null) {
            callback.onMessage(4, 0, 0, dir.getAbsolutePath());
        }
        long now = System.currentTimeMillis();
        for (File child : children) {
            if (isStopped()) {
                return;
            }
            boolean hidden = child.getName().startsWith(".");
            if (hidden && !scanHidden && (flags & FLAG_HIDDEN) == 0) {
                continue;
            }
            if (child.isDirectory()) {
                if ((scanSubDirs || (flags & FLAG_SUB_DIRS) != 0) && depth + 1 < maxDepth) {
                    walk(child, depth + 1, flags, pathCallback, filters);
                }
                continue;
            }
            if (recentTime > 0 && now - child.lastModified() > recentTime) {
                continue;
            }
            String filePath = child.getAbsolutePath();
            long size = child.length();
            if (filters != null && !filters.isEmpty()) {
                for (Object o : filters) {
                    PathScanFilter filter = (PathScanFilter) o;
                    if (matches(filter, filePath, child.lastModified())) {
                        IPathScanCallback target = filter.mCallback != null ? filter.mCallback : pathCallback;
                        if (target != null) {
                            target.onFile(filePath, size, classify(filePath, flags));
                        }
                    }
                }
                continue;
            }
            int type = classify(filePath, flags);
            if (type != 0 && pathCallback != null) {
                pathCallback.onFile(filePath, size, type);
            }
        }
    }

    /** 4 for an APK, 1 for a temp file, 2 for a file inside a scanned folder, 0 otherwise. */
    private int classify(String filePath, int flags) {
        String lower = filePath.toLowerCase(Locale.US);
        if ((flags & FLAG_APK) != 0 && apkScanEnabled && lower.endsWith(".apk")) {
            return 4;
        }
        if ((flags & FLAG_TEMP_FILE) != 0 && (lower.endsWith(".tmp") || lower.endsWith(".temp"))) {
            return 1;
        }
        if ((flags & FLAG_FOLDER_FILE) != 0) {
            for (String folder : scanFolders) {
                if (filePath.startsWith(folder)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    static boolean matches(PathScanFilter filter, String path, long modified) {
        if (filter.mStrPath != null && !path.startsWith(filter.mStrPath)) {
            return false;
        }
        if (filter.mTimeLine > 0 && modified > filter.mTimeLine) {
            return false;
        }
        String name = new File(path).getName();
        if (filter.mContainsArr != null) {
            boolean any = false;
            for (String s : filter.mContainsArr) {
                if (name.contains(s)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        if (filter.mNotContainsArr != null) {
            for (String s : filter.mNotContainsArr) {
                if (name.contains(s)) {
                    return false;
                }
            }
        }
        if (filter.mStartsWithArr != null) {
            boolean any = false;
            for (String s : filter.mStartsWithArr) {
                if (name.startsWith(s)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        if (filter.mEndsWithArr != null) {
            boolean any = false;
            for (String s : filter.mEndsWithArr) {
                if (name.endsWith(s)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        if (filter.mFullsMatchArr != null && !filter.mFullsMatchArr.contains(name)) {
            return false;
        }
        if (filter.mStrRegex != null && !Pattern.matches(filter.mStrRegex, name)) {
            return false;
        }
        return true;
    }

    /** A parsed APK comes back from the parser thread. */
    @Override
    public void loadModel(File file, ApkModel model) {
        if (model == null || isStopped()) {
            return;
        }
        if (callback != null) {
            callback.onMessage(5, 0, 0, model);
        }
    }
}
