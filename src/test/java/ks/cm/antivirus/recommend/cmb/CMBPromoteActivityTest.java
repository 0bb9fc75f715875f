package ks.cm.antivirus.recommend.cmb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;

import ks.cm.antivirus.main.GlobalPref;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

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
