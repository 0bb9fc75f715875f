package com.alterel.common;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.keniu.security.AppHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes (internal shared storage and SD cards) as paths.
 */
public class StorageVolumes {

    /** Every storage volume the system knows, mounted or not; the primary one first. */
    public ArrayList<String> getVolumePaths() {
        return collect(false, false);
    }

    /** The volumes that are mounted now. */
    public ArrayList<String> getMountedPaths() {
        return collect(true, false);
    }

    /** The mounted volumes, each a root to look for files under. */
    public ArrayList<String> getSdCardPaths() {
        return getMountedPaths();
    }

    /** The mounted volumes other than the primary one (SD cards and USB storage). */
    public ArrayList<String> getExternalStoragePaths() {
        return collect(true, true);
    }

    /** All roots except the one at index: the other volumes, to stay out of while walking it. */
    public static List<String> getOtherPaths(List<String> roots, int index) {
        List<String> others = new ArrayList<String>();
        if (roots != null) {
            for (int i = 0; i < roots.size(); i++) {
                if (i != index && roots.get(i) != null) {
                    others.add(roots.get(i));
                }
            }
        }
        return others;
    }

    /** The primary external storage when it is mounted, else null. */
    public static String getExternalStorageDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getPath();
    }

    private ArrayList<String> collect(boolean mountedOnly, boolean skipPrimary) {
        ArrayList<String> paths = new ArrayList<String>();
        Context context = AppHolder.getInstance().getAppContext();
        StorageManager sm = context == null ? null : (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = null;
        try {
            volumes = sm == null ? null : sm.getStorageVolumes();
        } catch (RuntimeException e) {
            volumes = null;
        }
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                if (skipPrimary && volume.isPrimary()) {
                    continue;
                }
                if (mountedOnly && !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    continue;
                }
                File dir = volume.getDirectory();
                if (dir != null && !paths.contains(dir.getPath())) {
                    if (volume.isPrimary()) {
                        paths.add(0, dir.getPath());
                    } else {
                        paths.add(dir.getPath());
                    }
                }
            }
        }
        if (!skipPrimary) {
            // the primary storage is always listed, even where the volume list lacks it
            File primary = Environment.getExternalStorageDirectory();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (primary != null && (mounted || !mountedOnly) && !paths.contains(primary.getPath())) {
                paths.add(0, primary.getPath());
            }
        }
        return paths;
    }
}
