package ks.cm.antivirus.applock.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import ks.cm.antivirus.applock.AppLockTestSupport;
import ks.cm.antivirus.applock.service.LockService;
import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.ui.AppLockActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.GlobalPref;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The theme list from the app list's menu: refresh fetches the themes from the theme server (a
 * local one, named by the setting) into the theme store; a tap applies an installed theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListActivityTest {
    private static final String[] IDS = {"ocean", "forest"};
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppLockTestSupport.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applock/", this::answer);
        server.start();
        GlobalPref.getInstance().putString("applock_theme_server",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/applock/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** hash, ThemeList.json and themes/ID.xml, each made from the request. */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring("/applock/".length());
        String body = null;
        try {
            if (path.equals("hash")) {
                body = Integer.toHexString(String.join(",", IDS).hashCode());
            } else if (path.equals("ThemeList.json")) {
                JSONObject list = new JSONObject();
                for (String id : IDS) {
                    list.put(id, new JSONObject().put("version", "2").put("cmsVersion", "1.0.0.1"));
                }
                body = list.toString();
            } else if (path.matches("themes/[a-z]+\\.xml")) {
                String id = path.substring(7, path.length() - 4);
                body = "<resources><String name=\"package\">com.example.theme." + id + "</String>"
                        + "<String name=\"version\">2</String><String name=\"cmsVersion\">1.0.0.1</String></resources>";
            }
        } catch (Exception e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void refreshFetchesThemesAndATapAppliesAnInstalledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.theme.ocean";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.firstInstallTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(installed);
        InstalledAppsHelper.getInstance().release();

        AppLockActivity list = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        list.findViewById(R.id.main_title_btn_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.applock_menu_item_theme).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ThemeListActivity.class.getName(), open.getComponent().getClassName());
        ThemeListActivity themeList = Robolectric.buildActivity(ThemeListActivity.class, open).setup().get();
        assertEquals(1, themeList.adapter.getCount()); // the built-in theme

        AppLockTestSupport.drainStartedServices();
        themeList.findViewById(R.id.custom_title_btn_refresh).performClick();
        // the command reaches the lock service that DefendService runs
        new LockService(app).handleCommand(shadowOf(app).getNextStartedService(), 0, 1);
        for (int i = 0; i < 500 && themeList.adapter.getCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, themeList.adapter.getCount());

        GridView grid = (GridView) themeList.findViewById(R.id.theme_app_gridView);
        int ocean = -1;
        for (int i = 0; i < 3; i++) {
            String pkg = ((ITheme) themeList.adapter.getItem(i)).getPackageName();
            assertEquals(pkg.endsWith("forest") ? View.VISIBLE : View.GONE, themeList.adapter.getView(i, null, grid)
                    .findViewById(R.id.applock_theme_item_download).getVisibility());
            ocean = pkg.endsWith("ocean") ? i : ocean;
        }
        grid.performItemClick(null, ocean, ocean);
        assertEquals("com.example.theme.ocean", AppLockPrefs.getInstance().getDisplayName());
        assertEquals(View.VISIBLE, themeList.adapter.getView(ocean, null, grid)
                .findViewById(R.id.applock_theme_item_applied).getVisibility());
    }
}
