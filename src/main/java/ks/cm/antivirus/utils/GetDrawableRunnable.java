package ks.cm.antivirus.utils;

import android.content.Context;
import android.os.Handler;

/**
 * A job that loads one icon off the UI thread and sends it to the handler as the message's obj.
 */
public interface GetDrawableRunnable extends Runnable {
    void setHandler(Handler handler);

    void setApkPath(String apkPath);

    void setContext(Context context);
}
