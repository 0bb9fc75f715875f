package ks.cm.antivirus.scan.sdscan;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the SD card on a thread of its own and hands every file to a SecurityScanDispatcher. The
 * total size in KB goes first, so the callback can turn sizes into progress.
 */
class SecurityScanManagerImpl implements ISDCardSecurityScan$ISecurityScanManager {

    /** Folders deeper than this are not entered. */
    private static final int MAX_DEPTH = 8;

    private SecurityScanDispatcher dispatcher;
    private Thread walker;
    private volatile boolean cancelled = false;

    @Override
    public int init(int scanMode, ISDCardSecurityScan$ISecurityScanInnerCallBack callback) {
        dispatcher = new SecurityScanDispatcher();
        return dispatcher.start(scanMode, callback, true);
    }

    @Override
    public int start() {
        if (dispatcher == null) {
            return 1;
        }
        cancelled = false;
        walker = new Thread("SecurityScanWalker") {
            @Override
            public void run() {
                walk();
            }
        };
        walker.start();
        return 0;
    }

    private void walk() {
        List<String> files = new ArrayList<String>();
        if (StorageUtils.isStorageAvailable()) {
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                collect(root, 0, files);
            }
        }
        SecurityScanDispatcher current = dispatcher;
        if (current == null || cancelled) {
            return;
        }
        long totalKb = 0;
        for (String path : files) {
            totalKb += ScanFileUtils.getFileSize(path) / 1024;
        }
        current.reset(totalKb);
        for (String path : files) {
            if (cancelled) {
                return;
            }
            current.scanPath(path);
        }
        if (!cancelled) {
            current.finish();
        }
    }

    private void collect(File dir, int depth, List<String> out) {
        if (cancelled || depth > MAX_DEPTH) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (TextUtils.isEmpty(name) || name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, depth + 1, out);
            } else if (child.isFile()) {
                out.add(child.getAbsolutePath());
            }
        }
    }

    @Override
    public int stop() {
        cancelled = true;
        if (dispatcher != null) {
            dispatcher.cancel();
        }
        return 0;
    }

    @Override
    public int release() {
        cancelled = true;
        if (dispatcher != null) {
            dispatcher.stop();
            dispatcher = null;
        }
        walker = null;
        return 0;
    }
}
