package ks.cm.antivirus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antiharass.cloud.CloudUrlSafeQuery;
import ks.cm.antivirus.defend.browserhistory.BrowserHistoryDetector;
import ks.cm.antivirus.defend.browserhistory.UrlNotifyPrefs;
import ks.cm.antivirus.main.SplashActivity;
import ks.cm.antivirus.scan.result.RiskyUrlCategoryDetailActivity;
import ks.cm.antivirus.scan.result.RiskyUrlDetailActivity;
import ks.cm.antivirus.scan.result.RiskyUrlDetailActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stock browser's history holds a phishing bank page and a news page. */
@RunWith(RobolectricTestRunner.class)
public class SafeBrowsingTest {
    private static final String PHISHING = "http://phish-bank.example/login";
    private HttpServer urlCheck;

    /** The stock browser's history provider (content://browser/bookmarks). */
    public static class BrowserProvider extends ContentProvider {
        static SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, url TEXT, date INTEGER, bookmark INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            return db.query("bookmarks", p, s, a, null, null, order);
        }
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete("bookmarks", s, a); }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Before
    public void setUp() throws Exception {
        // The URL check reads the page from the request: a phish- host is phishing, a bank page of
        // category Bank (121), any other News (103).
        urlCheck = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        urlCheck.createContext("/sp/", exchange -> {
            String url = new String(Base64.getUrlDecoder().decode(exchange.getRequestURI().getPath().split("/")[2]), "UTF-8");
            byte[] answer = ("{\"urlid\":\"" + url.hashCode() + "\",\"is_fish\":" + (url.contains("//phish-") ? 1 : 0)
                    + ",\"url_type\":" + (url.contains("bank") ? 121 : 103) + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        urlCheck.start();
        System.setProperty(CloudUrlSafeQuery.SERVER_PROPERTY, "http://127.0.0.1:" + urlCheck.getAddress().getPort() + "/sp");

        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.android.browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        Robolectric.setupContentProvider(BrowserProvider.class, "browser");
        BrowserProvider.db.execSQL("INSERT INTO bookmarks (url, date, bookmark) VALUES (?, ?, 0), (?, ?, 0)", new Object[] {
                PHISHING, System.currentTimeMillis() - 60000, "http://news.example/today", System.currentTimeMillis() - 30000 });
    }

    @After
    public void tearDown() {
        urlCheck.stop(0);
    }

    private static int historyRows() {
        try (Cursor c = BrowserProvider.db.rawQuery("SELECT url FROM bookmarks", null)) {
            return c.getCount();
        }
    }

    private static void assertListsOnlyThePhishingPage(final android.app.Activity page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.risky_url_list);
        ScanMainActivityTest.idleUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getCount());
        assertEquals(PHISHING, ((TextView) list.getChildAt(0).findViewById(R.id.tv_url)).getText().toString());
    }

    @Test
    public void scanFromTheLauncherListsTheFlaggedUrlUnderItsCategoryAndTheCleanEmptiesTheHistory() throws Exception {
        ScanMainActivityTest.makeScanServiceBindable();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ScanMainActivityTest.idleUntil(() -> main.getScanEngine() != null);
        main.findViewById(R.id.btn_scan).performClick();
        ScanMainActivityTest.idleUntil(() -> main.findViewById(R.id.result_info) != null
                && main.findViewById(R.id.result_info).isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The bank page's category makes it a financial risk: the item names it.
        assertEquals(ScanSubType.RISKY_URL_FINANCIAL_ONLY, PageShareData.getInstance().getUrlCategory());
        assertEquals(1, PageShareData.getInstance().getSummary().urlCount);
        ListView results = (ListView) main.findViewById(R.id.result_info);
        View item = null;
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView title = (TextView) results.getChildAt(i).findViewById(R.id.scanresult_item_title);
            if (title != null && title.getText().toString().equals(main.getString(R.string.intl_scan_result_type_risky_url))) {
                item = results.getChildAt(i);
            }
        }
        assertEquals(main.getString(R.string.intl_url_clean_financial_title),
                ((TextView) item.findViewById(R.id.scanresult_item_subtitle)).getText().toString());

        item.findViewById(R.id.scanresult_item_action).performClick();
        final RiskyUrlScanActivity urls = Robolectric.buildActivity(RiskyUrlScanActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ScanMainActivityTest.idleUntil(() -> urls.findViewById(R.id.risky_url_layout).isShown());
        ListView categories = (ListView) urls.findViewById(R.id.risky_url_category_list);
        View financial = categories.getChildAt(0);
        assertEquals(urls.getString(R.string.intl_url_clean_private_scan_financial_title),
                ((TextView) financial.findViewById(R.id.risky_url_category_title)).getText().toString());
        assertEquals("1", ((TextView) financial.findViewById(R.id.risky_url_category_count)).getText().toString());

        categories.performItemClick(financial, 0, 0);
        assertListsOnlyThePhishingPage(Robolectric.buildActivity(RiskyUrlCategoryDetailActivity.class,
                shadowOf(urls).getNextStartedActivity()).setup().get());
        assertListsOnlyThePhishingPage(Robolectric.buildActivity(RiskyUrlDetailActivity.class).setup().get());
        assertListsOnlyThePhishingPage(Robolectric.buildActivity(RiskyUrlDetailActivity2.class,
                new Intent().putExtra(RiskyUrlDetailActivity2.EXTRA_TYPE, "FINANCIAL")).setup().get());

        // The risky page's clean deletes both pages from the browser's history.
        assertEquals(2, historyRows());
        urls.findViewById(R.id.risky_url_resolve_btn).performClick();
        ScanMainActivityTest.idleUntil(() -> historyRows() == 0);
    }

    /** The stock browser's history holds two pages, so the scanner answers that it has history. */
    @Test
    public void scannerSeesTheStockBrowsersHistory() throws Exception {
        assertTrue(com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl.getInstance(RuntimeEnvironment.getApplication())
                .hasHistory(com.drarivik.duba.urlSafe.BrowserType.AndroidBrowser));
    }

    /** The session clock is the detector's: its package runs on the looper's time. */
    @Test
    @Config(instrumentedPackages = "ks.cm.antivirus.defend.browserhistory")
    public void noRiskyNotificationsTapAsksToCleanTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserHistoryDetector detector = new BrowserHistoryDetector(app);
        detector.onComponentChanged(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
        UrlNotifyPrefs.addVisitedUrlCount(12);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        detector.onComponentChanged(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(134).contentIntent).getSavedIntent();
        RiskyUrlScanNotificationActivity notice = Robolectric.buildActivity(RiskyUrlScanNotificationActivity.class, tap)
                .setup().get();
        assertFalse(notice.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A tap for a browser whose history holds nothing to count closes the notice, not an empty screen. */
    @Test
    public void noticeForABrowserWithNoHistoryCountCloses() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), RiskyUrlScanNotificationActivity.class)
                .putExtra("intent_extra_browser_name", com.drarivik.duba.urlSafe.BrowserType.Chrome.getDisplayName());
        assertTrue(Robolectric.buildActivity(RiskyUrlScanNotificationActivity.class, tap).setup().get().isFinishing());
    }

    /** The clean button of the stock browser's history notice starts the history scan. */
    @Test
    public void noticesCleanButtonStartsTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, RiskyUrlScanNotificationActivity.class).putExtra("intent_extra_browser_history_count", 2)
                .putExtra("intent_extra_browser_name", com.drarivik.duba.urlSafe.BrowserType.AndroidBrowser.getDisplayName());
        Robolectric.buildActivity(RiskyUrlScanNotificationActivity.class, tap).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(RiskyUrlScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
