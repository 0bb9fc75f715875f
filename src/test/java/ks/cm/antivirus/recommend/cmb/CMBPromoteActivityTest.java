package ks.cm.antivirus.recommend.cmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaving a browser brings the browser promotion; following it opens the store once. */
@RunWith(RobolectricTestRunner.class)
public class CMBPromoteActivityTest {
    @Test
    public void promotionAfterBrowserUseOpensTheStoreOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(app.getPackageManager()).installPackage(chrome);
        GlobalPref.getInstance().setCmbRecommendClicked(false);
        GlobalPref.getInstance().setCmbRecommendTimestamp(0);

        RecommendHelper helper = new RecommendHelper(app);
        helper.onForeground(new ComponentName("com.android.chrome", "Main"));
        helper.onForeground(new ComponentName("com.example.other", "Main"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(RecommendHelper.NOTIFICATION_ID);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CMBPromoteActivity.class.getName(), tap.getComponent().getClassName());

        CMBPromoteActivity promote = Robolectric.buildActivity(CMBPromoteActivity.class, tap).setup().get();
        assertTrue(promote.isFinishing());
        Intent store = shadowOf(promote).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("id=" + CmbRecommendHelper.CMB_PACKAGE));
        assertNull(shadowOf(nm).getNotification(RecommendHelper.NOTIFICATION_ID));
        assertEquals(false, CmbRecommendHelper.canRecommend());
    }
}
