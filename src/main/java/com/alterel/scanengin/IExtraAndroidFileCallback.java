package com.alterel.scanengin;

import java.io.File;
import java.util.List;

/**
 * Hears a big-file scan of the card: the count of folders to scan, each folder and file looked
 * at, the big files found (alone or as a group), progress and the end of each folder.
 */
interface IExtraAndroidFileCallback {
    boolean isStop();

    void setScanCount(int count);

    void onScanPath(String path, int type);

    void onScanFile(int index, File parent, File file);

    void onScanMessage(String message);

    void onFoundFiles(List<File> files, int type);

    void onFoundFileGroup(List<File> files, int type);

    void onProgress(int progress);

    void onScanFinish(String path, int progress);
}
