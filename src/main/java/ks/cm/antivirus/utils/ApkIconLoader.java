/*
 * Loads the launcher icon of an APK file that need not be installed and hands it to a Handler. A
 * caller sets the context, archive path and handler through the three setters, then runs the
 * object, typically on a worker thread. run parses the archive and, when an icon loads, sends it
 * as the obj of one Message so the handler's thread can use it.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ApkIconLoader implements GetDrawableRunnable {
    private Context context;
    private String apkPath;
    private Handler handler;
    
    @Override
    public void run() {
        Drawable apkIcon = loadApkIcon(this.context, this.apkPath);
        // Nothing is sent when the archive can't be parsed or the icon fails to load, so the
        // handler never receives a null obj from here.
        if (apkIcon != null){
            Message msg = handler.obtainMessage();
            msg.obj = apkIcon;
            handler.sendMessage(msg);
        }
    }
    
    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
    
    @Override
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * load apk package icon.
     */
    private static Drawable loadApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for an unreadable or non-APK file, which leads
        // straight to the null result.
        if (pInfo != null) {
            ApplicationInfo appInfo = pInfo.applicationInfo;
            // How to load icon from the apk package.
            appInfo.sourceDir = apkPath;
            // Pointing both source directories at the archive makes loadIcon read resources from
            // that file rather than from an installed location.
            appInfo.publicSourceDir = apkPath;
            // OutOfMemoryError is caught along with exceptions, so a very large icon only logs and
            // yields null instead of ending the thread.
            try {
                return appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            } catch (Exception e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }
}
