package ks.cm.antivirus.watcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;

import com.alterel.security_x86.R;

import java.io.*;

import ks.cm.antivirus.cloudconfig.CloudCfgLoader;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.guide.GuideInstallCmDialog;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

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

    /**
     * Removing an app, with the cloud's uninstall switch on and none of the cleaning apps
     * installed, offers the cleaner; its button opens the cleaner's store page.
     */
    @Test
    public void packageRemovedOffersTheCleaner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "cfg_test");
        dir.mkdirs();
        write(new File(dir, "main_cfg"), "[main_cfg]\nversion=1\n[push_cfg]\nversion=1\n");
        write(new File(dir, "push_cfg"), "[cm_push_switch]\nuninstall_switch=1\nuninstall_switch_percent=10\n");
        new CloudCfgLoader().loadConfig(dir.getAbsolutePath() + "/");
        DefendService defend = Robolectric.buildService(DefendService.class).create().get();
        Intent bind = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY");
        bind.setPackage(app.getPackageName());
        bind.putExtra("IsRemoteDataBind", true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DefendService.class), defend.onBind(bind));
        RemoteDataCaller.getInstance().bindDefendService(null);
        ShadowLooper.idleMainLooper();
        GlobalPref pref = GlobalPref.getInstance();
        pref.setGuideDialogCount(0);
        pref.putLong("guide_check_time", 0);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        Intent guide = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && GuideInstallCmDialog.class.getName().equals(next.getComponent().getClassName())) {
                guide = next;
            }
        }
        assertEquals("com.example.game", guide.getStringExtra(GuideInstallCmDialog.EXTRA_UNINSTALL_APP));

        GuideInstallCmDialog dialog = Robolectric.buildActivity(GuideInstallCmDialog.class, guide).setup().get();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(dialog.isFinishing());
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.alterel.mguard"));
        RemoteDataCaller.getInstance().unbindDefendService(null);
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
