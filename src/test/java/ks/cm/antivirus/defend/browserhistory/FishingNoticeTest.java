package ks.cm.antivirus.defend.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Browser;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ks.cm.antivirus.antiharass.cloud.CloudUrlSafeQuery;
import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.defend.activity.FishingUrlNoticeActivity;
import ks.cm.antivirus.defend.activity.ShellshockUrlNoticeActivity;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanMainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A phishing page browsed in the stock browser opens its warning, a clean one does not, and with
 * safe browsing off nothing opens; a shellshock warning's "continue" counts no block.
 */
@RunWith(RobolectricTestRunner.class)
public class FishingNoticeTest {
    /** The stock browser's history, as the host's browser keeps it. */
    public static class BrowserProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE bookmarks (url TEXT, date INTEGER, bookmark INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return db.query("bookmarks", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("bookmarks", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("bookmarks", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("bookmarks", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void freshMonitor() {
        // The monitor is a process singleton; each test has a new application.
        DefendServiceTest.resetSingleton(BrowserHistoryMonitor.class, "instance");
    }

    private static void browse(String url, long date) {
        ContentValues row = new ContentValues();
        row.put("url", url);
        row.put("date", date);
        row.put("bookmark", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Browser.BOOKMARKS_URI, row);
    }

    /** The next phishing warning started within the wait, or null. */
    private static Intent nextWarning(long waitMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (FishingUrlNoticeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return i;
                }
            }
        }
        return null;
    }

    @Test
    public void phishingPageOpensTheWarningCleanOneAndSafeBrowsingOffDoNot() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sp/", exchange -> {
            String url = new String(Base64.getUrlDecoder().decode(exchange.getRequestURI().getPath().split("/")[2]),
                    StandardCharsets.UTF_8);
            asked.add(url);
            byte[] body = ("{\"urlid\":\"7\",\"is_fish\":" + (url.contains("phish") ? 1 : 0) + ",\"url_type\":-1}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(CloudUrlSafeQuery.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/sp");
        Robolectric.setupContentProvider(BrowserProvider.class, "browser");
        try {
            ScanMainActivity main = DefendServiceTest.startTheApp();
            long now = System.currentTimeMillis();
            browse("http://news.example/today", now + 1000);
            browse("http://phish-bank.example/login", now + 2000);
            Intent notice = nextWarning(20000);
            assertEquals("http://phish-bank.example/login", notice.getStringExtra("fish_url"));
            assertTrue(asked.contains("http://news.example/today"));

            FishingUrlNoticeActivity warning = Robolectric.buildActivity(FishingUrlNoticeActivity.class, notice)
                    .setup().get();
            assertEquals("http://phish-bank.example/login",
                    ((TextView) warning.findViewById(R.id.urlView)).getText().toString());
            int blocked = GlobalPref.getInstance().getUrlDenyCount();
            warning.findViewById(R.id.btnClose).performClick();
            assertEquals(blocked + 1, GlobalPref.getInstance().getUrlDenyCount());

            // Settings (from the main screen's menu): safe browsing off
            main.findViewById(R.id.main_title_btn_right).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.menu_item_setting).performClick();
            SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.setting_safe_scan_layout).performClick();
            int visited = UrlNotifyPrefs.getVisitedUrlCount();
            browse("http://phish-pay.example/login", now + 3000);
            ScanMainActivityTest.idleUntil(() -> UrlNotifyPrefs.getVisitedUrlCount() > visited);
            assertNull(nextWarning(1000));
            assertFalse(asked.contains("http://phish-pay.example/login"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shellshockWarningContinueCountsNoBlock() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserHistoryMonitor.getInstance().openShellshockNotice("http://cgi.example/cgi-bin/x", "Browser", "cloud");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(ShellshockUrlNoticeActivity.class.getName(), notice.getComponent().getClassName());

        ShellshockUrlNoticeActivity activity = Robolectric.buildActivity(ShellshockUrlNoticeActivity.class, notice)
                .setup().get();
        assertEquals("http://cgi.example/cgi-bin/x",
                ((TextView) activity.findViewById(R.id.urlView)).getText().toString());
        int blocked = GlobalPref.getInstance().getUrlDenyCount();
        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals(blocked, GlobalPref.getInstance().getUrlDenyCount());
        assertTrue(activity.isFinishing());
    }
}
