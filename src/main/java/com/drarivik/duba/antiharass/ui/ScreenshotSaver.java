/*
 * Captures what a View currently draws as a bitmap and writes it as a PNG file under the directory
 * given by FileUtil.getCmsDir(). saveViewToFile builds the view's drawing cache, passes that
 * bitmap to saveBitmapToFile, then destroys the cache. Both methods report success as a boolean
 * and swallow failures.
 */
package com.drarivik.duba.antiharass.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ks.cm.antivirus.utils.FileUtil;

public class ScreenshotSaver {
    public static final String sharePicFileName = "am_share_pic.png";
    public static final int pngQuality = 80;

    public static boolean saveViewToFile(View view, String fileName) {
        boolean result = false;
        if (view != null) {
            // Cache the view to bitmap
            view.setDrawingCacheEnabled(true);
            // Returns false for a null view; the cache is built before getDrawingCache so the
            // bitmap reflects the current drawing.
            view.buildDrawingCache();
            result = saveBitmapToFile(view.getDrawingCache(), fileName);
            // Destroy bitmap
            view.destroyDrawingCache();
        }
        return result;
    }

    /**
     * Save bitmap to a file. The bitmap will be saved as PNG, with a fixed
     * compress quality. Returns true if success, otherwise return false.
     */
    public static boolean saveBitmapToFile(Bitmap savePicture, String fileName) {
        boolean bSaved = false;
        // A null bitmap or an empty name ends early with false, before any file is touched.
        if (savePicture == null || TextUtils.isEmpty(fileName)) {
            return bSaved;
        }

        String targetDirName = FileUtil.getCmsDir();
        if (TextUtils.isEmpty(targetDirName)) {
            return bSaved;
        }
        File pictureFile = new File(FileUtil.ensureTrailingSeparator(targetDirName) + fileName);
        // Creates the file when it is missing, and a thrown creation error ends with false; an
        // existing file is overwritten, since append is false below.
        if (!pictureFile.exists() || !pictureFile.isFile()) {
            try {
                pictureFile.createNewFile();
            } catch (Exception e1) {
                return bSaved;
            }
        }

        String targetFilePath = pictureFile.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            // Save bitmap as file
            fos = new FileOutputStream(targetFilePath, false);
            if (fos != null) {
                savePicture.compress(Bitmap.CompressFormat.PNG, pngQuality, fos);
                fos.flush();
                // Success is set only after the bitmap is written and flushed; an IOException
                // leaves it false, and errors while closing do not change it.
                bSaved = true;
            }
        } catch (IOException e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }
        }
        return bSaved;
    }
}
