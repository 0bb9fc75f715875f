/*
 * Decides once, when the class loads, whether external storage is emulated. The platform must
 * report it as emulated, and the mount table must not show an ext-family file system from a
 * /dev/block device on /storage_int or /data/media. hasSdcardProcess separately scans /proc for a
 * process whose command line starts with /system/bin/sdcard and mentions /data/.
 */
package com.alterel.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class StorageDetector {
    public static boolean emulated = isEmulated();

    private static boolean isEmulated() {
        // Environment.isExternalStorageEmulated exists only from API 11, so older releases count
        // as not emulated.
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }
        return Environment.isExternalStorageEmulated() && isEmulatedMount();
    }

    private static boolean isEmulatedMount() {
        // Starts true, so a missing or unreadable mount table leaves the answer to the platform
        // check.
        boolean result = true;
        File file = new File("/proc/self/mounts");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Mount lines give device, mount point, type, options and so on; lines with
                    // fewer than four fields are skipped.
                    String[] columns = line.split(" ");
                    if (!(columns == null || columns.length <= 3)) {
                        String mountPoint = columns[1];
                        String type = columns[2];
                        if (type.startsWith("ext") && mountPoint.startsWith("/storage_int") && columns[0].startsWith("/dev/block")) {
                            result = false;
                            break;
                        } else if (type.startsWith("ext") && mountPoint.startsWith("/data/media") && columns[0].startsWith("/dev/block")) {
                            result = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // mount table not readable: keep the current result
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    private static boolean hasSdcardProcess() {
        File[] files = PathOperFunc.listFiles(new File("/proc/").getPath());
        if (files == null || files.length <= 0) {
            return false;
        }
        for (File childfile : files) {
            try {
                // Only numeric names are process directories; entries such as self throw
                // NumberFormatException and are skipped.
                int pid = Integer.parseInt(childfile.getName());
                if (pid > 0) {
                    String cmdline = getProcessCmdline(pid);
                    // A null or empty command line fails the TextUtils check, and the scan moves
                    // on.
                    if (!TextUtils.isEmpty(cmdline) && cmdline.startsWith("/system/bin/sdcard") && cmdline.indexOf("/data/") != -1) {
                        return true;
                    }
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    private static String getProcessCmdline(int pid) {
        return SystemStatReader.readCmdline(pid);
    }
}
