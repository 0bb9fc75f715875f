package ks.cm.antivirus.scan.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alterel.security_x86.R;

import com.sun.net.httpserver.HttpServer;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.installmonitor.InstallMonitorNoticeActivity;
import ks.cm.antivirus.main.SettingMainActivity;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanMainActivityTest;
import ks.cm.antivirus.watcher.ScanReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTrustActivtiyTest {

    /** Two viruses trusted from the install notice are listed; one taken back is flagged by the next scan. */
    @Test
    public void appsTrustedFromTheNoticeAreListedAndOneTakenBackIsFlaggedAgain() throws Exception {
        HttpServer cloud = ScanReceiverTest.startEvilCloud();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ScanMainActivityTest.makeScanServiceBindable();
            Robolectric.buildService(ks.cm.antivirus.defend.DefendService.class).create();
            for (String pkg : new String[] { "com.example.evil.one", "com.example.evil.two" }) {
                ScanReceiverTest.install(pkg);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
                Intent[] notice = new Intent[1];
                ScanMainActivityTest.idleUntil(() -> notice[0] != null
                        || (notice[0] = shadowOf(app).getNextStartedActivity()) != null);
                assertEquals(InstallMonitorNoticeActivity.class.getName(), notice[0].getComponent().getClassName());
                InstallMonitorNoticeActivity shown = Robolectric.buildActivity(InstallMonitorNoticeActivity.class,
                        notice[0]).setup().get();
                ShadowLooper.idleMainLooper();
                shown.findViewById(R.id.btnMore).performClick();
                shown.findViewById(R.id.popupMenuTrust).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
                assertTrue(ShadowToast.getTextOfLatestToast().toString().length() > 0);
            }

            SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
            settings.findViewById(R.id.setting_ignore_list_layout).performClick();
            Intent open = shadowOf(settings).getNextStartedActivity();
            final ScanTrustActivtiy trust = Robolectric.buildActivity(ScanTrustActivtiy.class, open).setup().get();
            final ListView list = (ListView) trust.findViewById(R.id.trust_list);
            ScanMainActivityTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

            String taken = ((IApkResult) list.getAdapter().getItem(0)).getPackageName();
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
            trust.findViewById(R.id.top_bar_delete).performClick();
            assertEquals(1, list.getAdapter().getCount());

            ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
            ScanMainActivityTest.idleUntil(() -> main.getScanEngine() != null);
            main.findViewById(R.id.btn_scan).performClick();
            ScanMainActivityTest.idleUntil(() -> main.findViewById(R.id.result_info) != null
                    && main.findViewById(R.id.result_info).isShown());
            HashSet<String> flagged = new HashSet<String>();
            for (IApkResult found : PageShareData.getInstance().getVirusResults()) {
                flagged.add(found.getPackageName());
            }
            assertTrue(flagged.contains(taken));
            assertEquals(1, flagged.size());
        } finally {
            cloud.stop(0);
        }
    }
}
