/*
 * Reports whether usable external storage exists: mounted primary storage counts at once, and
 * otherwise the storage paths from FolderScanner decide.
 */
package ks.cm.antivirus.scan.sdscan;

import android.os.Environment;
import android.text.TextUtils;

import java.util.List;

import ks.cm.antivirus.storage.FolderScanner;

public class StorageUtils {

    public static boolean isStorageAvailable() {
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            return true;
        } else {
            final List<String> list = FolderScanner.getStoragePaths();
            if (null != list && list.size() > 0) {
                // a single USB disk does not count as storage
                if (list.size() == 1) {
                    String s = list.get(0);
                    if (!TextUtils.isEmpty(s) && s.toLowerCase().endsWith("udisk")) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }

    }
}
