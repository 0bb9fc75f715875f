package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Where the app keeps its files: the app's own data folder, and its folder on the external
 * storage ("cms") with the photo, share and log folders under it. A folder is created when asked
 * for; null (or "") when it cannot be had.
 */
public class PathUtils {
    private static final String ROOT_DIR_NAME = "cms";
    private static final String PHOTO_DIR_NAME = "photo";
    private static final String SHARE_DIR_NAME = "share";

    private static String ensureDir(File dir) {
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    private static String withSeparator(String path) {
        if (path == null) {
            return null;
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The path on the external storage for name, or the storage root when name is null. */
    public static String resolvePath(String name) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return null;
        }
        return name == null ? root.getAbsolutePath() : new File(root, name).getAbsolutePath();
    }

    /** The app's folder on the external storage; null when the storage is not mounted. */
    public static String getRootDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return ensureDir(new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME));
    }

    /** The app's external folder with a trailing separator, "" when there is none. */
    public static String getBaseDir() {
        String root = getRootDirectory();
        return root == null ? "" : withSeparator(root);
    }

    /** A sub-folder of the app's external folder. */
    public static String getPath(String name) {
        String root = getRootDirectory();
        return root == null ? null : ensureDir(new File(root, name));
    }

    /** The app's private data folder. */
    public static String getDataDir(Context context) {
        Context c = context != null ? context : MobileDubaApplication.getInstance();
        if (c == null) {
            return null;
        }
        return ensureDir(c.getFilesDir());
    }

    public static String getDataPath(Context context) {
        return withSeparator(getDataDir(context));
    }

    /** Photos that app lock takes; kept in the private data folder. */
    public static String getPhotoDirectory(Context context) {
        String data = getDataDir(context);
        return data == null ? null : ensureDir(new File(data, PHOTO_DIR_NAME));
    }

    /** Files handed to other apps must be on the external storage. */
    public static String getShareDir(Context context) {
        String root = getRootDirectory();
        return root == null ? null : ensureDir(new File(root, SHARE_DIR_NAME));
    }
}
