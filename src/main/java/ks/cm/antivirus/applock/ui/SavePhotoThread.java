/*
 * Writes the activity's drawingCacheBitmap as a JPEG into activity.savePath on a background
 * thread. In selfie mode it then shares the file through the component in PhotoShareInfo. Normal
 * photos get a timestamped name and are registered with MediaStore and the media scanner. Selfies
 * reuse a fixed name that shareSelfie looks up afterwards, so savePhoto must finish first, and the
 * activity hears of each new photo through postPhotoUpdate.
 */
package ks.cm.antivirus.applock.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.MyCrashHandler;

class SavePhotoThread extends Thread {
    private PhotoShareInfo shareInfo;
    final ShowPhotoActivity activity;
    /**
     * Selects the fixed selfie file name and the share step instead of MediaStore registration.
     */
    private boolean selfieMode = false;

    public SavePhotoThread(ShowPhotoActivity activity, boolean isSelfie, PhotoShareInfo shareInfo) {
        super();
        this.activity = activity;
        selfieMode = isSelfie;
        this.shareInfo = shareInfo;
        this.setName("ShowPhotoActivity:SavePhotoThread");
    }

    public void run() {
        savePhoto();

        if (selfieMode) {
            shareSelfie();
        }        
    }
    
    private void shareSelfie() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Same fixed name that savePhoto writes in selfie mode; if the file is missing, the intent
        // goes out with no image stream or type.
        File file = new File(activity.savePath, "CM_Security_applock.jpg");

        if (file != null && file.exists() == true) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setType("image/jpg");
        }

        // For that one package only the image is sent; every other target also gets a subject and
        // a text formatted from the share content.
        if (!"com.tencent.mm".equals(shareInfo.getPackageName())) {
            String messageContent = activity.appContext.getString(R.string.intl_applock_setting_intruder_selfie_share_content);
            messageContent = String.format(messageContent, shareInfo.getContent());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.appContext.getString(R.string.intl_applock_setting_intruder_selfie_share_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT, messageContent);
        }

        // NEW_TASK lets the share screen start from the context passed in even when it is not an
        // Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setComponent(shareInfo.getComponent());
        AppInfoUtil.startActivity(activity.appContext, shareIntent);
    }

    private void savePhoto() {
        try {
            // Nothing is written when no bitmap has been captured, but run still goes on to share
            // in selfie mode.
            if (activity.drawingCacheBitmap == null) {
                return;
            }

            File path = new File(activity.savePath);
            if (path == null) {
                return;
            }
            Date date = new Date();
            
            String photoName;
            if (!selfieMode) {
                // The millisecond prefix keeps each normal photo distinct; e.g. time 12345 gives
                // "12345camera.jpg".
                photoName = String.valueOf(date.getTime()) + "camera.jpg";
            }
            else {
                photoName = "CM_Security_applock.jpg";
            }

            File file = new File(path, photoName);
            if (file == null) {
                return;
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file.getAbsolutePath());
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                // Writes a quality-80 JPEG into the stream, which the finally block flushes and
                // closes.
                activity.drawingCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                        fileOutputStream);

              // The activity is notified right after compression and before any MediaStore work,
              // in both modes.
              activity.postPhotoUpdate();

              if (!selfieMode) {
                  // Create a ContentValues object with the photo file name and path
                  ContentValues values = new ContentValues(2);
                  values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                  values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                  // The date taken is the last unlock time from preferences, not the time of
                  // saving.
                  values.put(MediaStore.Images.Media.DATE_TAKEN, 
                          AppLockPrefs.getInstance().getLastUnlockTime());
                  // Put the photo in the MediaStore. This will both register the file
                  // and give a URI if that uri is needed.
                  activity.appContext.getContentResolver().
                      insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                  // Send a system message to media scanner to add the photo to MediaStore
                  Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                  scanFileIntent.setData(Uri.fromFile(file));
                  activity.appContext.sendBroadcast(scanFileIntent);
              }
            } catch (Exception error) {
                // Write and registration errors are only printed; the outer catch passes anything
                // else thrown to the crash handler.
                error.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            MyCrashHandler.getInstance().reportException(e);
        }
    }
}
