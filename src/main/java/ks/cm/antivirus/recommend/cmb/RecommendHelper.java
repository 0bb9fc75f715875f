package ks.cm.antivirus.recommend.cmb;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationInfo;
import ks.cm.antivirus.notification.NotificationSender;

/**
 * Hears the foreground app changes of the app lock monitor: when the user leaves a browser, it
 * posts the browser promotion notification (id 900), at most once per waiting period.
 */
public class RecommendHelper {
    static final int NOTIFICATION_ID = 900;

    private final Context context;
    private String browserPackage;

    public RecommendHelper(Context context) {
        this.context = context;
        BrowserUtils.initBrowserList(context);
    }

    public void onForeground(ComponentName component) {
        if (component == null) {
            return;
        }
        String packageName = component.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (BrowserUtils.getInstalledBrowsers().contains(packageName)
                && !CmbRecommendHelper.CMB_PACKAGE.equals(packageName)) {
            browserPackage = packageName;
            return;
        }
        if (browserPackage == null) {
            return;
        }
        browserPackage = null;
        if (CmbRecommendHelper.canRecommend()) {
            showNotification();
        }
    }

    private void showNotification() {
        GlobalPref.getInstance().setCmbRecommendTimestamp(System.currentTimeMillis());
        String title = context.getString(R.string.intl_cmb_recommend_notify_title);
        String text = context.getString(R.string.intl_cmb_recommend_notify_text);
        NotificationInfo info = new NotificationInfo();
        info.packageName = CmbRecommendHelper.CMB_PACKAGE;
        info.title = title;
        info.message = text;
        NotificationSender.getInstance().sendNotification(NOTIFICATION_ID, title, title, text, info);
    }
}
