/*
 * Shares a subject, text and optional image file with one specific installed app, using an
 * ACTION_SEND intent aimed at that app's matching activity. shareToFacebook is the entry point and
 * shows a toast when the share cannot start. shareWithPackage does the lookup and launch, and
 * getExistingFile decides whether an image is attached.
 */
package com.drarivik.duba.antiharass.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterel.security_x86.R;

import java.io.File;
import java.util.List;

import ks.cm.antivirus.common.utils.IntentUtils;

public class FacebookShareHelper {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void shareToFacebook(final Context context,
            final String subject, String msg, final String imagePath) {
        if (!shareWithPackage(context, FACEBOOK_PACKAGE, subject, msg, imagePath)) {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            R.string.toast_not_installed_facebook), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private static boolean shareWithPackage(Context context,
            String packageName, final String subject, final String msg,
            final String imagePath) {
        boolean result = false;
        if (context == null || packageName == null) {
            return false;
        }
        // An image is attached only when the path names an existing regular file; otherwise the
        // share is plain text.
        File imageFile = getExistingFile(imagePath);
        boolean withImage = imageFile != null;
        try {
            final PackageManager pm = context.getPackageManager();
            // A package with no launch intent counts as not installed, and the method returns
            // false without querying.
            boolean installed = pm.getLaunchIntentForPackage(packageName) != null;
            if (installed) {
                Intent share = new Intent(Intent.ACTION_SEND);
                if (withImage) {
                    share.setType("image/*");// 不同类型
                } else {
                    share.setType("text/plain");// 不同类型
                }
                // Lists the activities that accept this send type. The first whose package matches
                // case-insensitively is used; if none matches, result stays false.
                final List<ResolveInfo> resInfo = pm.queryIntentActivities(share,PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo launch = null;
                if (resInfo != null) {
                    for (ResolveInfo res : resInfo) {
                        if (res.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                            launch = res;
                            break;
                        }
                    }
                }
                if (launch != null) {
                    // The explicit component sends the intent straight to that activity instead of
                    // letting the system pick a handler.
                    share.setComponent(new ComponentName(launch.activityInfo.packageName, launch.activityInfo.name));// 设置分享的包名跟类名
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, msg);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    if (withImage) {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ imagePath));
                    }
                    IntentUtils.startActivity(context, share);

                    result = true;
                }
            }
        } catch (Exception e) {
            // A failure before result is set leaves it false, so the caller shows the toast.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for a null or empty path, a missing path or a directory.
     */
    private static File getExistingFile(final String filePath) {
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            File temp = new File(filePath);
            if (temp.exists() && temp.isFile()) {
                file = temp;
            }
        }
        return file;
    }
}
