package com.alterel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * File-system walks of the junk scanners: listings, sizes, empty folders. Size arrays are
 * {bytes, folders, files}; every walk asks its IProgressCtrl (when given) whether to stop.
 */
public class PathOperFunc {

    /** Size walks do not go deeper than this below their start. */
    private static final int MAX_WALK_DEPTH = 64;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** A list of names that can be shortened in place and released when done with. */
    public interface IKStringList extends Iterable<String> {
        int size();

        String get(int index);

        void set(int index, String value);

        /** Keeps the first count names. */
        void truncate(int count);

        void release();

        default void dispose() {
            release();
        }
    }

    /** A directory listing: all names, and the file names and folder names apart. */
    public interface IFilesAndFoldersStringList extends IKStringList {
        IKStringList getFileList();

        IKStringList getFolderList();

        /** A new list of all names, which the caller releases. */
        default IKStringList getNameList() {
            List<String> names = new ArrayList<String>();
            for (String name : this) {
                names.add(name);
            }
            return new ListBase(names, null);
        }
    }

    /** Hears a copy's progress; the int answers of the failure hooks are 0 to go on. */
    public interface ICopyCallback {
        void onCopyFileBegin(String srcFile, String dstFile);

        void onCopyFolderBegin(String srcFile, String dstFile);

        int onWriteFailed(File file);

        int onReadFailed(File file);

        void onCopyFileEnd(String srcFile, String dstFile);

        void onCopyFolderEnd(String srcFile, String dstFile);

        int onDeleteFailed(File file);

        int onMkdirFailed(File file);

        int onCopyFailed(File src, File dst);
    }

    /** Hears an empty-folder search. */
    public interface IEmptyFolderCallback {
        void onEmptyFolder(String path);

        void onScanPath(String path);

        void onDepth(int depth);

        void onFinished();
    }

    // ------------------------------------------------------------------ small helpers

    public static String[] copyOf(String[] src, int length) {
        String[] dst = new String[length];
        System.arraycopy(src, 0, dst, 0, Math.min(length, src.length));
        return dst;
    }

    private static boolean stopped(IProgressCtrl ctrl) {
        return ctrl != null && ctrl.isStop();
    }

    public static File[] listFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path).listFiles();
    }

    /** The names in a folder, or null when it can't be listed. */
    public static IKStringList listFileNames(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] names = new File(path).list();
        return names == null ? null : new StringArrayList(names);
    }

    /** The names in a folder that the filter accepts (all with a null filter), split lazily. */
    public static IFilesAndFoldersStringList listFilesAndFolders(String path, INameFilter filter) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        String[] names = filter == null ? dir.list() : dir.list(new NameFilterAdapter(filter));
        return names == null ? null : new FileFolderSplitList(path, names);
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static long computeFileSize(String path) {
        return getFileSize(path);
    }

    /** Whether the path has more than depth segments, e.g. "/a/b/c" with 2 is true. */
    public static boolean isDeepPath(String path, int depth) {
        if (path == null) {
            return false;
        }
        int count = 0;
        for (String part : path.split("/")) {
            if (part.length() > 0) {
                count++;
            }
        }
        return count > depth;
    }

    public static boolean checkPathDepth(String path, int depth) {
        return isDeepPath(path, depth);
    }

    // ------------------------------------------------------------------ size walks

    /**
     * The one walk behind every size call. Adds into sizes {bytes, folders, files}; a folder
     * itself is not counted in sizes[1], only the folders below it.
     */
    private static void walk(File start, long[] sizes, IProgressCtrl ctrl, MediaFileCounter media,
            IPathCallback callback, boolean withHidden, boolean recursive, long olderThan, List<String> fileList) {
        if (start == null || sizes == null || !start.exists()) {
            return;
        }
        if (start.isFile()) {
            countFile(start, 0, sizes, media, callback, olderThan, fileList);
            return;
        }
        LinkedList<File> dirs = new LinkedList<File>();
        LinkedList<Integer> levels = new LinkedList<Integer>();
        dirs.add(start);
        levels.add(0);
        while (!dirs.isEmpty()) {
            if (stopped(ctrl)) {
                return;
            }
            File dir = dirs.removeFirst();
            int level = levels.removeFirst();
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (stopped(ctrl)) {
                    return;
                }
                if (!withHidden && child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    sizes[1]++;
                    if (callback != null) {
                        callback.report(child.getPath(), 0, 0, 1, 0);
                    }
                    if (recursive && level + 1 < MAX_WALK_DEPTH) {
                        dirs.add(child);
                        levels.add(level + 1);
                    }
                } else {
                    countFile(child, level + 1, sizes, media, callback, olderThan, fileList);
                }
            }
        }
    }

    private static void countFile(File file, int level, long[] sizes, MediaFileCounter media, IPathCallback callback,
            long olderThan, List<String> fileList) {
        long len = file.length();
        boolean counted = olderThan <= 0 || file.lastModified() < olderThan;
        if (counted) {
            sizes[0] += len;
            sizes[2]++;
            if (fileList != null) {
                fileList.add(file.getPath());
            }
        }
        if (media != null) {
            media.onScanPath(file.getPath(), len, (int) sizes[2], counted ? 1 : 0, level);
        }
        if (callback != null) {
            callback.report(file.getPath(), len, 0, 0, 0);
        }
    }

    public static void computeSize(String path, long[] sizes, IProgressCtrl ctrl) {
        if (!TextUtils.isEmpty(path)) {
            walk(new File(path), sizes, ctrl, null, null, true, true, 0, null);
        }
    }

    public static void computePathSize(String path, long[] sizes, IProgressCtrl ctrl) {
        computeSize(path, sizes, ctrl);
    }

    public static void computePathSize(String path, long[] sizes, IProgressCtrl ctrl, MediaFileCounter media) {
        if (!TextUtils.isEmpty(path)) {
            walk(new File(path), sizes, ctrl, media, null, true, true, 0, null);
        }
    }

    public static void computeFolderSize(String path, long[] sizes, IProgressCtrl ctrl) {
        computeSize(path, sizes, ctrl);
    }

    public static void calcFolderSize(String path, long[] sizes, IProgressCtrl ctrl) {
        computeSize(path, sizes, ctrl);
    }

    public static void calcFolderStats(String path, long[] stats, IProgressCtrl ctrl) {
        computeSize(path, stats, ctrl);
    }

    public static void calcPathSize(String path, long[] sizes, IProgressCtrl ctrl, IPathCallback callback) {
        if (!TextUtils.isEmpty(path)) {
            walk(new File(path), sizes, ctrl, null, callback, true, true, 0, null);
        }
    }

    public static void calcFolderStatsWithMedia(String path, long[] stats, IProgressCtrl ctrl, MediaFileCounter media) {
        computePathSize(path, stats, ctrl, media);
    }

    /** Walk flag: go into sub folders. */
    public static final int STATS_RECURSIVE = 4;
    /** Walk flag: count entries whose name starts with a dot. */
    public static final int STATS_WITH_HIDDEN = 8;

    public static void calcFolderStatsByFlags(String path, int flags, IProgressCtrl ctrl, long[] stats,
            IPathCallback callback) {
        if (!TextUtils.isEmpty(path)) {
            walk(new File(path), stats, ctrl, null, callback, (flags & STATS_WITH_HIDDEN) != 0,
                    (flags & STATS_RECURSIVE) != 0, 0, null);
        }
    }

    /**
     * Sizes the files under path into fileInfo; with checkModifyTime only files older than
     * cleanDays days count, and their paths go into fileList. mediaInfo gets {bytes, files} of
     * the counted files.
     * @return whether any file counted
     */
    public static boolean computePathInfo(String path, boolean recursive, boolean checkModifyTime, int cleanDays,
            long[] fileInfo, long[] mediaInfo, IProgressCtrl ctrl, List<String> fileList, IPathListCallback callback) {
        if (TextUtils.isEmpty(path) || fileInfo == null) {
            return false;
        }
        long olderThan = checkModifyTime ? System.currentTimeMillis() - cleanDays * DAY_MILLIS : 0;
        long filesBefore = fileInfo[2];
        long bytesBefore = fileInfo[0];
        int listBefore = fileList != null ? fileList.size() : 0;
        walk(new File(path), fileInfo, ctrl, null, null, true, recursive, olderThan,
                checkModifyTime ? fileList : null);
        long files = fileInfo[2] - filesBefore;
        if (mediaInfo != null && mediaInfo.length >= 2) {
            mediaInfo[0] += fileInfo[0] - bytesBefore;
            mediaInfo[1] += files;
        }
        if (callback != null && fileList != null) {
            callback.onPathCount(fileList.size() - listBefore);
        }
        return files > 0;
    }

    /**
     * Whether a file lies within depth levels below path. Files and folders passed on the way go
     * into the lists when they are given.
     */
    public static boolean hasContent(String path, int depth, IProgressCtrl ctrl, List<String> files,
            List<String> folders) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return hasContent(new File(path), depth, ctrl, files, folders);
    }

    private static boolean hasContent(File dir, int depth, IProgressCtrl ctrl, List<String> files,
            List<String> folders) {
        if (depth < 0 || stopped(ctrl)) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean found = false;
        for (File child : children) {
            if (stopped(ctrl)) {
                break;
            }
            if (child.isDirectory()) {
                if (folders != null) {
                    folders.add(child.getPath());
                }
                if (hasContent(child, depth - 1, ctrl, files, folders)) {
                    found = true;
                    if (files == null && folders == null) {
                        return true;
                    }
                }
            } else {
                found = true;
                if (files == null) {
                    if (folders == null) {
                        return true;
                    }
                } else {
                    files.add(child.getPath());
                }
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ folder searches

    /** The deepest folder level the empty-folder search goes to below a storage root. */
    private static final int EMPTY_FOLDER_DEPTH = 6;

    /**
     * Looks through external storage for folders that hold no file at any depth, telling the
     * callback about each (only the top one of an empty subtree) and about its progress.
     */
    public static void findEmptyFolders(Context context, INameFilter filter, IEmptyFolderCallback callback) {
        if (callback == null) {
            return;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File root = Environment.getExternalStorageDirectory();
            if (root != null && root.isDirectory()) {
                File[] children = root.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory()
                                && (filter == null || filter.accept(root.getPath(), child.getName(), true))) {
                            if (searchEmpty(child, 1, filter, callback)) {
                                callback.onEmptyFolder(child.getPath());
                            }
                        }
                    }
                }
            }
        }
        callback.onFinished();
    }

    /** @return whether dir holds no file at any depth */
    private static boolean searchEmpty(File dir, int depth, INameFilter filter, IEmptyFolderCallback callback) {
        callback.onScanPath(dir.getPath());
        callback.onDepth(depth);
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean empty = true;
        List<String> emptyChildren = new ArrayList<String>();
        for (File child : children) {
            if (!child.isDirectory()) {
                empty = false;
                continue;
            }
            if (depth >= EMPTY_FOLDER_DEPTH) {
                // too deep to look into: counted as holding something
                empty = false;
                continue;
            }
            if (filter != null && !filter.accept(dir.getPath(), child.getName(), true)) {
                empty = false;
                continue;
            }
            if (searchEmpty(child, depth + 1, filter, callback)) {
                emptyChildren.add(child.getPath());
            } else {
                empty = false;
            }
        }
        if (empty) {
            return true;
        }
        // this folder holds something: its empty sub folders are reported one by one
        for (String path : emptyChildren) {
            callback.onEmptyFolder(path);
        }
        return false;
    }

    /**
     * Walks the folders below root down to maxDepth levels: each accepted folder goes into
     * candidates, and those at the last level that have sub folders go into subFolders, for the
     * caller to walk on from.
     */
    public static void collectFolders(String root, int maxDepth, INameFilter filter, List<String> candidates,
            List<String> subFolders) {
        if (TextUtils.isEmpty(root)) {
            return;
        }
        collectFolders(new File(root), 1, maxDepth, filter, candidates, subFolders);
    }

    private static void collectFolders(File dir, int depth, int maxDepth, INameFilter filter, List<String> candidates,
            List<String> subFolders) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            if (filter != null && !filter.accept(dir.getPath(), child.getName(), true)) {
                continue;
            }
            if (candidates != null) {
                candidates.add(child.getPath());
            }
            if (depth < maxDepth) {
                collectFolders(child, depth + 1, maxDepth, filter, candidates, subFolders);
            } else if (subFolders != null && hasSubFolder(child)) {
                subFolders.add(child.getPath());
            }
        }
    }

    private static boolean hasSubFolder(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    return true;
                }
            }
        }
        return false;
    }
}
