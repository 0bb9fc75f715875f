/*
 * Reports free space on the data partition, and gives the external storage root only after
 * checking that a writable directory exists there, creating it if needed.
 */
package ks.cm.antivirus.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import ks.cm.antivirus.common.utils.PathUtils;

public class StorageUtils {
     public static long getAvailableDataSize() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long freeBlocks = stat.getAvailableBlocks();
        // Both factors are long, so the product is computed in 64 bits: 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000, beyond the int range.
        return freeBlocks * blockSize;
    }
     
     private static boolean isExternalStorageWritable() {
         String state = Environment.getExternalStorageState();
         try {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String filePath = PathUtils.resolvePath((String) null);
                File externalStorageFile = new File(filePath);
                
                if (externalStorageFile != null) {
                	if (externalStorageFile.exists() && externalStorageFile.canWrite()) {
                		return true;
                	}
                	
                	// mkdir returns false when the parent is missing or the directory already
                	// exists unwritable, which ends the check as not writable.
                	if (!externalStorageFile.mkdir()) {
                		return false;
                	}
                	
                	if (externalStorageFile.exists() && externalStorageFile.canWrite()) {
                		return true;
                	}
                }
            }
        } catch (Exception e) {
        }
		return false;
    }
     
     public static String getExternalStoragePath() {
         if (!isExternalStorageWritable()) {
        	 return null;
         } else {
        	 // The result is the storage root with a trailing separator, not the directory checked
        	 // above; null means unmounted, unwritable, or the check threw.
        	 return FileUtil.ensureTrailingSeparator(Environment.getExternalStorageDirectory().getPath());
         }
     }
}
