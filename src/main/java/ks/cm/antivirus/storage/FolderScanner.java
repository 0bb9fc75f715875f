package ks.cm.antivirus.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The storage volumes to scan: the primary external storage and any secondary ones (SD cards)
 * that the system lists for the app.
 */
public class FolderScanner {

    /** Root paths of the mounted storage volumes, the primary one first. */
    public static List<String> getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Context context = MobileDubaApplication.getInstance();
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir == null) {
                        continue;
                    }
                    String path = dir.getAbsolutePath();
                    int idx = path.indexOf("/Android/data/");
                    String root = idx > 0 ? path.substring(0, idx) : path;
                    if (!paths.contains(root)) {
                        paths.add(root);
                    }
                }
            }
        }
        return paths;
    }
}
