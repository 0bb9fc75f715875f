package ks.cm.antivirus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.alterel.security_x86.R;

import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.service.ScanService;
import ks.cm.antivirus.scan.trust.ScanTrustActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanMainActivityTest {

    /** The host's part of a bind: the app's ScanEngineConnection gets the real service's binder. */
    public static void makeScanServiceBindable() {
        Application app = RuntimeEnvironment.getApplication();
        // A new service process: the engine lists the installed apps afresh.
        ks.cm.antivirus.common.utils.InstalledAppsHelper.getInstance().release();
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        Intent bind = new Intent("ks.cm.antivirus_x86.watcher.ACTION_EXAM.SECURITY").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScanService.class), service.onBind(bind));
    }

    public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The engine is bound from the start-up task's background thread: real time passes too.
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** A risk found in a new process joins the risks an earlier process stored; none is lost. */
    @Test
    public void aRiskFoundAfterARestartKeepsTheStoredRisks() throws Exception {
        android.content.pm.PackageInfo old = new android.content.pm.PackageInfo();
        old.packageName = "com.example.oldrisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        GlobalPref.getInstance().setRiskPackages("com.example.oldrisk|");
        java.lang.reflect.Field instance = ScanListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ScanListManager.getInstance().addRiskName("com.example.newrisk");
        assertEquals(2, ScanListManager.getInstance().riskCount());
        assertTrue(GlobalPref.getInstance().getRiskPackages().contains("com.example.oldrisk|"));
    }

    @Test
    public void scanButtonRunsTheScanToTheRiskyResultAndARepairSticks() throws Exception {
        // As on a fresh install: the protections are off (the singletons outlive one test).
        GlobalPref.getInstance().setInstallProtect(false);
        GlobalPref.getInstance().setUrlProtect(false);
        PageShareData.getInstance().updateProtects();
        makeScanServiceBindable();
        final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        idleUntil(() -> main.getScanEngine() != null);

        main.findViewById(R.id.btn_scan).performClick();
        idleUntil(() -> main.findViewById(R.id.result_info) != null
                && main.findViewById(R.id.result_info).isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The fresh install has its protections off: each is an issue of the risky page.
        int issues = PageShareData.getInstance().getIssueCount();
        assertTrue(issues > 0);
        assertEquals(main.getString(R.string.intl_scan_scanning_problem_dscp, issues),
                ((TextView) main.findViewById(R.id.index_text2)).getText().toString());

        ListView list = (ListView) main.findViewById(R.id.result_info);
        View installRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.scanresult_item_title);
            if (rowTitle != null && rowTitle.getText().toString()
                    .equals(main.getString(R.string.intl_scan_result_type_protect_install))) {
                installRow = list.getChildAt(i);
            }
        }
        assertNotNull(installRow);
        assertFalse(GlobalPref.getInstance().isInstallProtectDisabled());
        installRow.findViewById(R.id.scanresult_item_action).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(issues - 1, PageShareData.getInstance().getIssueCount());

        // Stored: the next scan's protection check leaves it out.
        assertTrue(GlobalPref.getInstance().isInstallProtectDisabled());
        PageShareData.getInstance().updateProtects();
        assertEquals(issues - 1, PageShareData.getInstance().getIssueCount());

        // The title's menu button offers the trust list.
        main.getTitleRightButton().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ignore).performClick();
        Intent trust = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanTrustActivtiy.class.getName(), trust.getComponent().getClassName());
        ScanTrustActivtiy trustList = Robolectric.buildActivity(ScanTrustActivtiy.class, trust).setup().get();
        idleUntil(() -> trustList.findViewById(R.id.trust_empty).isShown());
    }

    @Test
    public void safeScanShowsTheSafePageWhoseReportCardOpensTheReport() throws Exception {
        GlobalPref.getInstance().setInstallProtect(true);
        GlobalPref.getInstance().setUrlProtect(true);
        GlobalPref.getInstance().setCloudProtect(true);
        PageShareData.getInstance().updateProtects();
        makeScanServiceBindable();
        final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        idleUntil(() -> main.getScanEngine() != null);
        main.findViewById(R.id.btn_scan).performClick();
        idleUntil(() -> main.findViewById(R.id.scan_result_list) != null
                && main.findViewById(R.id.scan_result_list).isShown());

        assertEquals(main.getString(R.string.intl_phone_security_safe),
                ((TextView) main.findViewById(R.id.tv_current_state)).getText().toString());
        ListView cards = (ListView) main.findViewById(R.id.scan_result_list);
        View reportCard = cards.getChildAt(0);
        assertEquals(main.getString(R.string.intl_scan_safe_result_detail_scan_report_card_title),
                ((TextView) reportCard.findViewById(R.id.tvCardTitle)).getText().toString());
        reportCard.findViewById(R.id.tvAction).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ks.cm.antivirus.scan.result.DetailScanReportActivity.class.getName(),
                report.getComponent().getClassName());
    }

    @Test
    public void scanFindsTheCloudsVirusWhichTheUserCanUninstallOrIgnore() throws Exception {
        // The local cloud names every app with "evil" in its package a virus.
        com.sun.net.httpserver.HttpServer cloud = ks.cm.antivirus.watcher.ScanReceiverTest.startEvilCloud();
        try {
            GlobalPref.getInstance().setInstallProtect(true);
            GlobalPref.getInstance().setUrlProtect(true);
            GlobalPref.getInstance().setCloudProtect(true);
            PageShareData.getInstance().updateProtects();
            ks.cm.antivirus.watcher.ScanReceiverTest.install("com.example.evil");
            makeScanServiceBindable();
            final ScanMainActivity main = scanFromTheMainScreen();

            idleUntil(() -> rowOf(main, "com.example.evil") != null);
            View row = rowOf(main, "com.example.evil");
            assertEquals("Test.Evil", ((TextView) row.findViewById(R.id.scanresult_item_subtitle)).getText().toString());
            row.findViewById(R.id.scanresult_item_action).performClick();
            Intent delete = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            assertEquals("package:com.example.evil", delete.getDataString());

            // Ignored instead (more, ignore, OK), the engine trusts it and the row leaves: the next scan is safe.
            row.findViewById(R.id.more).performClick();
            row.findViewById(R.id.ignore).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
            idleUntil(() -> rowOf(main, "com.example.evil") == null);
            assertTrue(main.getScanEngine().queryApkResult("com.example.evil").isInstalled());
            scanFromTheMainScreen();
            for (ks.cm.antivirus.neweng.IApkResult left : PageShareData.getInstance().getVirusResults()) {
                assertFalse("com.example.evil".equals(left.getPackageName()));
            }
        } finally {
            cloud.stop(0);
        }
    }

    /** An app hole the user ignores on the risky page leaves the scan data's hole list. */
    @Test
    public void ignoredAppHoleLeavesTheHoleResults() throws Exception {
        GlobalPref.getInstance().setInstallProtect(true);
        GlobalPref.getInstance().setUrlProtect(true);
        GlobalPref.getInstance().setCloudProtect(true);
        PageShareData.getInstance().updateProtects();
        ks.cm.antivirus.watcher.ScanReceiverTest.install("com.example.holed");
        ks.cm.antivirus.neweng.ApkResultImpl hole = new ks.cm.antivirus.neweng.ApkResultImpl();
        hole.packageName = "com.example.holed";
        PageShareData.getInstance().addHoleResult(hole);
        makeScanServiceBindable();
        final ScanMainActivity main = scanFromTheMainScreen();
        View row = rowOf(main, "com.example.holed");
        row.findViewById(R.id.more).performClick();
        row.findViewById(R.id.ignore).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(0, PageShareData.getInstance().getHoleResultCount());
    }

    @Test
    public void virusInstalledWhileTheMainScreenShowsJoinsItsDataUntrusted() throws Exception {
        com.sun.net.httpserver.HttpServer cloud = ks.cm.antivirus.watcher.ScanReceiverTest.startEvilCloud();
        try {
            makeScanServiceBindable();
            final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
            idleUntil(() -> main.getScanEngine() != null);
            ks.cm.antivirus.watcher.ScanReceiverTest.install("com.example.evil2");
            // What the package watcher asks of the engine for a new app; the engine tells the screen.
            main.getScanEngine().setPackageCategory("com.example.evil2", "com.android.vending");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            boolean joined = false;
            for (ks.cm.antivirus.neweng.IApkResult found : PageShareData.getInstance().getVirusResults()) {
                joined |= "com.example.evil2".equals(found.getPackageName());
            }
            assertTrue(joined);
            assertFalse(main.getScanEngine().queryApkResult("com.example.evil2").isInstalled());
        } finally {
            cloud.stop(0);
        }
    }

    @Test
    public void enginesCpuErrorShowsTheCloseDialog() throws Exception {
        makeScanServiceBindable();
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        // What the engine (AvlWrapper) broadcasts when its library can't load on this CPU.
        main.sendBroadcast(new Intent("ks.cm.security.report.result.virus").putExtra("cpu_error", "app_close"));
        ShadowLooper.idleMainLooper();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(shown.findViewById(R.id.version_tip));
    }

    private static View rowOf(ScanMainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.result_info);
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.scanresult_item_title);
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Returns once the scan has ended on the risky or the safe result. */
    private static ScanMainActivity scanFromTheMainScreen() throws Exception {
        final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().get();
        idleUntil(() -> main.getScanEngine() != null);
        main.findViewById(R.id.btn_scan).performClick();
        idleUntil(() -> (main.findViewById(R.id.result_info) != null && main.findViewById(R.id.result_info).isShown())
                || (main.findViewById(R.id.scan_result_list) != null && main.findViewById(R.id.scan_result_list).isShown()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main;
    }

    public static void texts(android.view.View v, StringBuilder out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append(" | ").append(v.getId()<=0?"":v.getResources().getResourceEntryName(v.getId())).append('\n');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The closed main screen's safe result page no longer waits for an ad card. */
    @Test
    public void closedScreensResultPageLeavesTheAdLoader() throws Exception {
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class).setup().destroy().get();
        java.lang.reflect.Field observers = ks.cm.antivirus.common.utils.FacebookAdUtility.class.getDeclaredField("observers");
        observers.setAccessible(true);
        assertFalse(((java.util.List<?>) observers.get(ks.cm.antivirus.common.utils.FacebookAdUtility.getInstance()))
                .contains(main.scanPageResultSafe));
    }
}
