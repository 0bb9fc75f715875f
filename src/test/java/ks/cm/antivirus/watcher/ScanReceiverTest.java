package ks.cm.antivirus.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A newly installed app is announced as being scanned and handed to the scan engine. */
@RunWith(RobolectricTestRunner.class)
public class ScanReceiverTest {
    @Test
    public void packageAddedIsAnnouncedAndQueuedForTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Space Game";
        shadowOf(app.getPackageManager()).installPackage(info);
        GlobalPref.getInstance().putBoolean("install_monitor_enabled", true);

        // The defend service registers the receiver that acts on package broadcasts.
        Robolectric.buildService(DefendService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(nm).getNotification(501);
        }
        assertNotNull(shown);
        assertTrue(String.valueOf(shown.tickerText), String.valueOf(shown.tickerText).contains("Space Game"));
        ScanEngineHelper helper = ScanEngineHelper.getInstance(null);
        synchronized (helper.pendingScans) {
            assertEquals("com.example.game", helper.pendingScans.get(helper.pendingScans.size() - 1).packageName);
        }
    }
}
