/*
 * Holds what is needed to show a share target: whether the app is installed and, only if it is,
 * its id, icon, display name, package name and the hash string kept as summary.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

public class ShareData {
    String packageName;
    String summary;
    public Drawable icon;
    public String title;
    public boolean exists;
    public int appId;

    public ShareData(int appID, int appNameID, String appPkgName, String appHash) {
        exists = ShareHelper.isAppInstalled(appID, appPkgName);
        Log.d(ShareHelper.TAG, (new StringBuilder()).append("ShareData(), the app").append(exists ? " exist, initial the member data of ShareData." : " not exist.").toString());
        // When the app is missing every field but exists stays at its default, null or 0.
        if (exists) {
            Context context = MobileDubaApplication.getInstance();
            appId = appID;
            icon = IntentUtils.getAppIcon(context, appPkgName);
            title = context.getResources().getString(appNameID);
            packageName = appPkgName;
            summary = appHash;
        }
    }
}
