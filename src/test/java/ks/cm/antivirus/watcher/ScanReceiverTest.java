package ks.cm.antivirus.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.installmonitor.InstallMonitorNoticeActivity;
import ks.cm.antivirus.installmonitor.InstallMonitorSKNoticeActivity;
import ks.cm.antivirus.installmonitor.InstallMonitorTowelrootNoticeActivity;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.DataImpl;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.cloudscan.CloudScan;
import ks.cm.antivirus.neweng.db.ScanDbManager;
import ks.cm.antivirus.neweng.db.ScanRecord;
import ks.cm.antivirus.neweng.service.ScanService;
import ks.cm.antivirus.notification.NotificationSender;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanReceiverTest {
    private HttpServer server;

    /** A cloud that names every apk whose package has "evil" in it a virus, the rest safe. */
    private void startCloud() throws Exception {
        server = startEvilCloud();
    }

    public static HttpServer startEvilCloud() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apkq", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] answer;
            try {
                JSONArray apks = new JSONObject(body).getJSONArray("apks");
                JSONArray results = new JSONArray();
                for (int i = 0; i < apks.length(); i++) {
                    boolean evil = apks.getJSONObject(i).getString("pkg").contains("evil");
                    results.put(new JSONObject().put("index", i).put("status", 0)
                            .put("verdict", evil ? 3 : 1).put("virus", evil ? "Test.Evil" : ""));
                }
                answer = new JSONObject().put("results", results).toString().getBytes("UTF-8");
            } catch (org.json.JSONException e) {
                answer = new byte[0];
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        CloudScan.queryUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apkq";
        return server;
    }

    /** An app as the package manager knows it once installed, signed. */
    public static void install(String packageName) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.versionName = "1.0";
        pi.signatures = new Signature[] { new Signature("30820122300d06092a") };
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @After
    public void stopCloud() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void installedVirusOpensTheInstallNotice() throws Exception {
        startCloud();
        Application app = RuntimeEnvironment.getApplication();
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        Intent bind = new Intent("ks.cm.antivirus_x86.watcher.ACTION_EXAM.SECURITY").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScanService.class), service.onBind(bind));

        install("com.example.evil");

        // The app starts DefendService at launch; it holds the live package receiver.
        Robolectric.buildService(ks.cm.antivirus.defend.DefendService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.evil")));
        Intent notice = null;
        for (int i = 0; i < 500 && notice == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            notice = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(notice);
        assertEquals(InstallMonitorNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(1, notice.getIntExtra("install_monitor_scan_result_type", 0));
        IApkResult result = notice.getParcelableExtra("install_monitor_scan_result");
        assertEquals("com.example.evil", result.getPackageName());

        // The notice the user sees names the cloud's verdict and offers the uninstall.
        InstallMonitorNoticeActivity notice2 = Robolectric.buildActivity(InstallMonitorNoticeActivity.class, notice)
                .setup().get();
        assertEquals("(Test.Evil)", ((TextView) notice2.findViewById(R.id.textVirusName)).getText().toString());
        notice2.findViewById(R.id.btnUninstall).performClick();
        Intent delete = shadowOf(notice2).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.evil", delete.getDataString());

        // Trusting it instead goes to the engine, which stores the choice in the scan database.
        ShadowLooper.idleMainLooper();
        notice2.findViewById(R.id.btnMore).performClick();
        notice2.findViewById(R.id.popupMenuTrust).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(notice2.isFinishing());
        ScanRecord stored = null;
        for (int i = 0; i < 500 && (stored == null || stored.white == 0); i++) {
            Thread.sleep(20);
            stored = ScanDbManager.getInstance(app).findRecord("com.example.evil");
        }
        assertEquals(1L, stored.white & 1L);
    }

    @Test
    public void aVirusBesideARiskyAppStillPostsTheProblemNotification() {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.evil");
        install("com.example.adware");
        ScanListManager.getInstance().setVirusNames(Arrays.asList("com.example.evil"));
        ScanListManager.getInstance().setRiskNames(Arrays.asList("com.example.adware"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(504));
        NotificationSender.getInstance().sendNotification(504, "Evil", "Title", "Evil", null);
        assertNotNull(shadowOf(nm).getNotification(504));
    }

    /** The notice that an installed virus opens, for the installed com.example.evil. */
    private static Intent virusNotice(Class<?> notice) {
        install("com.example.evil");
        ApkResultImpl virus = new ApkResultImpl();
        virus.packageName = "com.example.evil";
        virus.virusData = new DataImpl.VirusDataImpl();
        virus.virusData.virusName = "Test.Evil";
        virus.virusData.virusLevel = 1;
        return new Intent(RuntimeEnvironment.getApplication(), notice)
                .putExtra("install_monitor_scan_result_type", 1).putExtra("install_monitor_scan_result", virus);
    }

    @Test
    public void aVirusNoticeRecreatedBeforeTheEngineAnswersStaysOpen() {
        Intent intent = virusNotice(InstallMonitorSKNoticeActivity.class);
        ActivityController<InstallMonitorSKNoticeActivity> notice =
                Robolectric.buildActivity(InstallMonitorSKNoticeActivity.class, intent).setup();
        assertFalse(notice.get().isFinishing());

        // Turned, say: the new notice resumes before its engine binding is through.
        notice.recreate();
        assertFalse(notice.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void theTowelrootNoticeInChineseShowsTheVirusDetail() {
        InstallMonitorTowelrootNoticeActivity notice = Robolectric.buildActivity(
                InstallMonitorTowelrootNoticeActivity.class, virusNotice(InstallMonitorTowelrootNoticeActivity.class)).setup().get();
        LinearLayout detail = (LinearLayout) notice.findViewById(R.id.layoutDetail);
        assertEquals("\u2022 " + notice.getString(R.string.intl_install_monitor_notice_default_detail),
                ((TextView) detail.getChildAt(1)).getText().toString());
    }
}
