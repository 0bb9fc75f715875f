package ks.cm.antivirus.recommend.cmb;

import android.app.Activity;
import android.os.Bundle;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.notification.NotificationSender;
import ks.cm.antivirus.common.utils.IntentUtils;

/**
 * Opened from the browser promotion notification: records that the user followed it (so it is
 * not shown again) and opens the browser's store page.
 */
public class CMBPromoteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalPref.getInstance().setCmbRecommendClicked(true);
        NotificationSender.getInstance().cancelNotification(RecommendHelper.NOTIFICATION_ID);
        IntentUtils.openGooglePlay(this, CmbRecommendHelper.CMB_PACKAGE, CmbRecommendHelper.CMB_REFERRER);
        finish();
    }
}
