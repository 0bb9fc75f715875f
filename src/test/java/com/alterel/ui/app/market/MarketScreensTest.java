package com.alterel.ui.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.ui.app.market.transport.CmMarketHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void topListPagesOpensPlayAndCategories() throws Exception {
        try (MarketServer server = new MarketServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MarketViewUtils.openTopList(caller);
            MarketCatalogActivity catalog = open(caller, MarketCatalogActivity.class);
            View root = catalog.getWindow().getDecorView();
            await(() -> texts(root).contains("App 29-0"));
            assertTrue(texts(root).contains("App 29-1"));
            assertTrue(server.requests().toString().contains("/list?posid=29&offset=0&count=20"));

            // The first entry's Download button opens its Google Play page.
            shown(root, "Download").performClick();
            ShadowLooper.idleMainLooper();
            Intent play = shadowOf(catalog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=test.app0", play.getDataString());

            // Scrolled to its end, the list asks for the next page.
            View row = shown(root, "App 29-0");
            while (!(row instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row;
            list.setSelection(list.getCount() - 1);
            await(() -> server.requests().toString().contains("posid=29&offset=20&count=20"));
            assertTrue(server.requests().toString().contains("posid=29&offset=20&count=20"));

            // The categories tab: a tapped category opens its own list.
            row = shown(root, "App 14-1");
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            View category = open(catalog, MarketCategoryItemActivity.class).getWindow().getDecorView();
            await(() -> texts(category).contains("App 1001-0"));
            assertTrue(texts(category).contains("App 14-1\n"));
        }
    }

    @Test
    public void guideAndCollectionShowTheirLists() throws Exception {
        try (MarketServer server = new MarketServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MarketGuideActivity.startDefault(caller);
            View guide = open(caller, MarketGuideActivity.class).getWindow().getDecorView();
            await(() -> texts(guide).contains("App 3002-0"));
            assertTrue(texts(guide).contains("App 3002-0"));

            MarketApp collection = new MarketApp().parse(new JSONObject()
                    .put("id", 101).put("type", MarketApp.TYPE_COLLECTION).put("title", "Tools"));
            MarketViewUtils.handleAppClick(caller, "29", collection, null, false);
            View list = open(caller, MarketCollectionActivity.class).getWindow().getDecorView();
            await(() -> texts(list).contains("App 101-0"));
            assertTrue(texts(list).contains("Tools\n"));
            assertTrue(texts(list).contains("App 101-0"));
        }
    }

    @Test
    public void collectionWithoutTitleShowsTheDefaultTitle() throws Exception {
        try (MarketServer server = new MarketServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MarketViewUtils.handleAppClick(caller, "29", new MarketApp().parse(new JSONObject()
                    .put("id", 102).put("type", MarketApp.TYPE_COLLECTION)), null, false);
            View list = open(caller, MarketCollectionActivity.class).getWindow().getDecorView();
            assertTrue(texts(list), texts(list).contains("Editors' picks\n"));
        }
    }

    @Test
    public void failedNextPageOffersRetryInTheFooter() throws Exception {
        MarketServer server = new MarketServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MarketViewUtils.openTopList(caller);
        View root = open(caller, MarketCatalogActivity.class).getWindow().getDecorView();
        await(() -> texts(root).contains("App 29-0"));
        server.close();
        System.setProperty(CmMarketHttpClient.SERVER_PROPERTY, "http://127.0.0.1:1/");
        try {
            View row = shown(root, "App 29-0");
            while (!(row instanceof ListView)) {
                row = (View) row.getParent();
            }
            ((ListView) row).setSelection(((ListView) row).getCount() - 1);
            await(() -> shown(root, "Retry") != null);
            assertTrue(texts(root), shown(root, "Retry") != null);
        } finally {
            System.clearProperty(CmMarketHttpClient.SERVER_PROPERTY);
        }
    }

    @Test
    public void gamesWithoutNetworkShowRetryAndTheReturningNetworkLoadsThem() throws Exception {
        try (MarketServer server = new MarketServer()) {
            server.collectionAt = 0;
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ConnectivityManager cm = caller.getSystemService(ConnectivityManager.class);
            NetworkInfo connected = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            MarketViewUtils.openGames(caller);
            Activity games = open(caller, MarketCategoryItemActivity.class);
            View root = games.getWindow().getDecorView();
            String offline = "No network connection";
            await(() -> texts(root).contains(offline));
            assertTrue(texts(root).contains(offline));
            assertTrue(server.requests().isEmpty());

            shadowOf(cm).setActiveNetworkInfo(connected);
            games.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> texts(root).contains("App 12-0"));
            assertTrue(texts(root).contains("App 12-0"));
            // The categories page waits for its Retry button.
            shown(root, "Retry").performClick();
            await(() -> texts(root).contains("App 13-0"));
            assertFalse(texts(root), texts(root).contains(offline));

            // A collection tapped in the Popular list opens its own list.
            View row = shown(root, "App 12-0");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            View collection = open(games, MarketCollectionActivity.class).getWindow().getDecorView();
            await(() -> texts(collection).contains("App 1000-0"));
            assertTrue(texts(collection).contains("App 12-0\n"));
        }
    }

    @Test
    public void editorsPicksShowTheEditorAndHisApps() throws Exception {
        try (MarketServer server = new MarketServer()) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MarketApp ad = new MarketApp().parse(new JSONObject().put("name", "Editor 1")
                    .put("extra", new JSONObject().put("desc", "Likes tools").toString()));
            PicksEditorActivity.startVsAd(caller, ad);
            View root = open(caller, PicksEditorActivity.class).getWindow().getDecorView();
            await(() -> texts(root).contains("App 20-1"));
            assertTrue(texts(root), texts(root).contains("Likes tools"));
            assertFalse(texts(root).contains("App 20-0\n"));
        }
    }

    @Test
    public void entryWithoutPackageOpensItsPageInTheWebScreen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:1/offer.html";
        MarketViewUtils.openDetail(caller, "29", new MarketApp().parse(new JSONObject()
                .put("title", "Offer").put("url", url)), null, false);
        MarketAppWebActivity web = open(caller, MarketAppWebActivity.class);
        View root = web.getWindow().getDecorView();
        assertTrue(texts(root).contains("Offer\n"));
        WebView page = findWebView(root);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void updateScreenMovesAnUpdatedPackageToOpen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, MarketApp> updates = new LinkedHashMap<String, MarketApp>();
        for (String pkg : new String[] {"test.a", "test.b"}) {
            updates.put(pkg, new MarketApp().parse(new JSONObject()
                    .put("pkg", pkg).put("title", "Title " + pkg).put("version_code", 5)));
        }
        MarketUpdateActivity.startDefault(caller, updates, MarketUpdateActivity.FROM_PICKS);
        View root = open(caller, MarketUpdateActivity.class).getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(root), texts(root).contains("Updates (2)"));
        assertTrue(texts(root).contains("Title test.b"));

        PackageInfo info = new PackageInfo();
        info.packageName = "test.a";
        info.versionCode = 5;
        shadowOf(caller.getPackageManager()).installPackage(info);
        caller.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:test.a"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(root), texts(root).contains("Updates (1)"));
        assertTrue(texts(root).contains("Open (1)"));
    }
}
