package com.alterel.scanengin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.keniu.security.AppHolder;

import java.io.File;

/**
 * Finds the files of one kind (a LIKE pattern such as "%.tmp") through the media store and
 * reports each as a PathTimestamp carrying its path and size. Messages: 3 starts, 20 gives the
 * count, 1 the file being looked at, 2 a found file, 21 advances the progress, 4 ends.
 */
public class TempFileScanTask extends BaseScanTask {

    /** What to look for, and what to leave out. */
    public interface IPathScanConfig {
        /** A LIKE pattern on the full path, e.g. "%.log". */
        String getPathPattern();

        byte getScanType();

        /** True when this kind of junk is white-listed, so nothing is reported. */
        boolean isWhiteListed();

        boolean isPathFiltered(String path, String filename);

        boolean isFileFiltered(String path, String filename);
    }

    private IPathScanConfig filter = null;
    private byte priority = 0;
    private boolean firstScanMode = false;

    public void setFilter(IPathScanConfig filter) {
        this.filter = filter;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setFirstScanMode() {
        this.firstScanMode = true;
    }

    @Override
    public String getTaskName() {
        return "TempFileScanTask" + (filter != null ? "_" + filter.getScanType() : "");
    }

    @Override
    public boolean scan(IScanTaskController controller) {
        if (callback != null) {
            callback.onMessage(3, 0, 0, null);
        }
        Cursor cursor = null;
        try {
            if (filter == null || filter.isWhiteListed()) {
                return true;
            }
            ContentResolver resolver = AppHolder.getInstance().getContext().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            cursor = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.DATA + " LIKE ?", new String[] {filter.getPathPattern()}, null);
            if (cursor == null) {
                return true;
            }
            if (callback != null) {
                callback.onMessage(20, cursor.getCount(), 0, null);
            }
            while (cursor.moveToNext()) {
                if (controller != null && controller.isStop()) {
                    return false;
                }
                String path = cursor.getString(0);
                if (callback != null) {
                    callback.onMessage(21, 0, 0, null);
                }
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                String dir = file.getParent();
                String name = file.getName();
                if (callback != null) {
                    callback.onMessage(1, 0, 0, dir);
                }
                if (filter.isPathFiltered(dir, name) || filter.isFileFiltered(dir, name)) {
                    continue;
                }
                if (!file.isFile()) {
                    continue;
                }
                if (callback != null) {
                    callback.onMessage(2, 0, 0, new PathTimestamp(path, file.length()));
                }
            }
            return true;
        } catch (RuntimeException e) {
            // The media store may be missing or refuse the query; the scan then finds nothing.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (callback != null) {
                callback.onMessage(4, 0, 0, null);
            }
        }
    }
}
