/*
 * Maps integer app-type constants to Android package names and uses the package manager to tell
 * whether a target app can be shared to. It also fetches that app's icon and label and launches
 * its send activity with text or an image. PHONE has an empty package name and is handled apart:
 * it always counts as installed, gets a bundled icon and string label, and is ignored by the share
 * methods, with dialNumber used for it instead. Other types are matched against ACTION_SEND
 * activities by package name: exact equality for text sharing and a substring test elsewhere.
 */
package ks.cm.antivirus.find.friends;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.common.utils.IntentUtils;

public class ShareAppHelper {
    public static final int FACEBOOK = 0;
    public static final int WHATSAPP = 1;
    public static final int LINE = 2;
    public static final int SKYPE = 3;
    public static final int PHONE = 4;
    public static final int WECHAT = 5;
    public static final int SKYPE_ROVER = 6;
    public static final int GOOGLE_TALK = 7;
    public static final int KAKAO_TALK = 8;
    public static final int TANGO = 9;
    public static final int QQ = 10;

    /**
     * Keyed by the constants above, so only app types 0 to 10 have an entry.
     */
    public static final SparseArray<String> PACKAGE_NAMES;

    static {
        PACKAGE_NAMES = new SparseArray<String>();
        PACKAGE_NAMES.put(FACEBOOK, "com.facebook.orca");
        PACKAGE_NAMES.put(WHATSAPP, "com.whatsapp");
        PACKAGE_NAMES.put(LINE, "jp.naver.line.android");
        PACKAGE_NAMES.put(SKYPE, "com.skype.raider");
        PACKAGE_NAMES.put(PHONE, "");
        PACKAGE_NAMES.put(WECHAT, "com.tencent.mm");
        PACKAGE_NAMES.put(SKYPE_ROVER, "com.skype.rover");
        PACKAGE_NAMES.put(GOOGLE_TALK, "com.google.android.talk");
        PACKAGE_NAMES.put(KAKAO_TALK, "com.kakao.talk");
        PACKAGE_NAMES.put(TANGO, "com.sgiggle.production");
        PACKAGE_NAMES.put(QQ, "com.tencent.mobileqq");
    }

    public static boolean isAppInstalled(int appType, Context context) {
        // PHONE is answered directly because its empty package name cannot be looked up.
        if (appType == PHONE) {
            return true;
        }
        final PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws when the package is absent, which leaves installed false. A
            // present package counts as installed only if getAppIcon finds a plain-text send
            // activity for it with an icon.
            pm.getPackageInfo(PACKAGE_NAMES.get(appType), 0);
            Drawable icon = getAppIcon(appType, context);
            installed = icon != null;
        } catch (Exception e) {
            // app not installed
        }
        return installed;
    }

    public static void dialNumber(String number, Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // NEW_TASK lets the activity start from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    public static void shareText(int appType, String text, Context context) {
        if (appType == PHONE) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Lists every activity that accepts a plain-text ACTION_SEND, then targets those whose
        // package name exactly equals the app type's package.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (null != resInfos && !resInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfos) {
                if (resolveInfo.activityInfo.packageName.equals(PACKAGE_NAMES.get(appType))) {
                    // For this app type, only the send activity with the given class name is
                    // launched; other share targets in the same package are passed over.
                    if (appType == QQ) {
                        if (resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity")) {
                            intent.setClassName(resolveInfo.activityInfo.packageName,
                                    resolveInfo.activityInfo.name);
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            // open as a new task
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentUtils.startActivity(context, intent);
                        }
                    } else {
                        // The loop does not stop after a match, so each matching activity of the
                        // package is launched, reusing one intent with its class name replaced.
                        intent.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        // open as a new task
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils.startActivity(context, intent);
                    }
                }
            }
        }
    }

    public static void shareTextAndImage(int appType, String text, Uri imgUri, Context context) {
        if (appType == PHONE) {
            return;
        }

        // A null image falls back to a plain-text share with the same app type and text.
        if (imgUri == null) {
            shareText(appType, text, context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (null != resInfos && !resInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfos) {
                if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAMES.get(appType))) {
                    intent.setClassName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    intent.putExtra(Intent.EXTRA_STREAM,
                            imgUri);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // open as a new task
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivity(context, intent);
                }
            }
        }
    }

    public static Drawable getAppIcon(int appType, Context context) {
        Drawable d = null;
        // PHONE uses a bundled drawable. Other types take the icon of the first plain-text send
        // activity whose package name contains the target package, or null when nothing matches.
        if (appType == PHONE) {
            d = getPhoneIcon(context);
        } else {

            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
            if (null != resInfos && !resInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfos) {
                    if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAMES.get(appType))) {
                        d = getActivityIcon(resolveInfo.activityInfo, pm);
                        break;
                    }
                }
            }
        }
        return d;
    }

    private static Drawable getPhoneIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_call_btn);
    }

    private static Drawable getActivityIcon(ActivityInfo actInfo, PackageManager pm) {
        Drawable icon;
        try {
            // Prefers the activity's own icon. If the component cannot be resolved, it falls back
            // to the application icon, and the result is null if the package cannot be found
            // either.
            icon = pm.getActivityIcon(new ComponentName(actInfo.packageName, actInfo.name));
        } catch (PackageManager.NameNotFoundException e) {
            // fallback by packageName
            icon = getAppIconByPackage(actInfo.packageName, pm);
        }
        return icon;
    }

    private static Drawable getAppIconByPackage(String packName, PackageManager pm) {
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static CharSequence getAppLabel(int appType, Context context) {
        CharSequence label = null;
        // Mirrors getAppIcon: a string resource for PHONE, otherwise the application label of the
        // first matching plain-text send activity, or null when nothing matches.
        if (appType == PHONE) {
            label = context.getResources().getString(R.string.intl_findmyfamily_shareapp_phone);
        } else {

            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
            if (null != resInfos && !resInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfos) {
                    if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAMES.get(appType))) {
                        label = resolveInfo.activityInfo.applicationInfo.loadLabel(pm);
                        break;
                    }
                }
            }
        }
        return label;
    }
}
