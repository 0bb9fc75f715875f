package ks.cm.antivirus.applock.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the intruder photo into the share directory under the fixed temp name, so it can still
 * be shared after the photo screen closed.
 */
class SaveTempPhotoTask implements Runnable {
    private static final String TEMP_PHOTO_NAME = "CM_Security_applock.jpg";

    final ShowPhotoActivity activity;
    private final File photoFile;

    SaveTempPhotoTask(ShowPhotoActivity activity, File photoFile) {
        this.activity = activity;
        this.photoFile = photoFile;
    }

    @Override
    public void run() {
        if (activity.sharedDir == null || photoFile == null || !photoFile.exists()) {
            return;
        }
        File dir = new File(activity.sharedDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(photoFile);
            out = new FileOutputStream(new File(dir, TEMP_PHOTO_NAME));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
