package com.alterel.ui.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;
import com.alterel.ui.app.market.transport.CmMarketHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {
    /** Runs one loader to its end and tells which hook it reached. */
    static class Probe extends MarketDataLoader {
        final List<String> calls = new ArrayList<String>();
        MarketAppList list;
        final boolean refresh;

        Probe(int page, int size, String posId, boolean refresh) {
            super(page, size, posId);
            this.refresh = refresh;
        }

        @Override public boolean isRefresh() { return refresh; }
        @Override public void onPageLoaded(MarketAppList l) { list = l; calls.add("page"); }
        @Override public void onLoadProgress(MarketAppList l) { calls.add("last"); }
        @Override public void onLoadEnd(MarketAppList l) { calls.add("end"); }
        @Override public void onLoadFailed() { calls.add("failed"); }

        Probe run() throws InterruptedException {
            execute();
            MarketScreensTest.await(() -> !calls.isEmpty());
            return this;
        }
    }

    @Test
    public void loaderPagesThroughTheListKeepsPagesAndReportsItsEnd() throws Exception {
        MarketServer server = new MarketServer();
        try {
            Probe first = new Probe(0, 10, "77", false).run();
            assertEquals("[page]", first.calls.toString());
            assertEquals(10, first.list.getApps().size());
            assertEquals("App 77-0", first.list.getApps().get(0).getTitle());
            assertEquals("77", first.list.getApps().get(0).getPosId());

            Probe last = new Probe(2, 10, "77", false).run();
            assertEquals("[page, last]", last.calls.toString());
            assertEquals("App 77-20", last.list.getApps().get(0).getTitle());
            assertEquals(5, last.list.getApps().size());
            assertEquals(MarketAppList.STATE_END, last.list.getState());

            assertEquals("[end]", new Probe(3, 10, "77", false).run().calls.toString());

            int asked = server.requests().size();
            Probe kept = new Probe(0, 10, "77", false).run();
            assertEquals("[page]", kept.calls.toString());
            assertEquals(asked, server.requests().size());
            assertTrue(server.requests().get(1).contains("offset=20&count=10"));
        } finally {
            server.close();
        }
        System.setProperty(CmMarketHttpClient.SERVER_PROPERTY, "http://127.0.0.1:1/");
        try {
            assertEquals("[failed]", new Probe(0, 10, "77", true).run().calls.toString());
        } finally {
            System.clearProperty(CmMarketHttpClient.SERVER_PROPERTY);
        }
    }

    @Test
    public void serverConfigAndIntervalsAreStored() throws Exception {
        try (MarketServer server = new MarketServer()) {
            assertEquals(20, MarketConfig.getPageSize());
            server.configPageSize = 30;
            CmMarketHttpClient.getInstance().refreshConfig();
            assertEquals(30, MarketConfig.getPageSize());
            assertTrue(MarketConfig.getReddot());
            server.configPageSize = 0;
            CmMarketHttpClient.getInstance().refreshConfig();
            assertEquals(30, MarketConfig.getPageSize());
            assertFalse(MarketConfig.getReddot());
        }
        assertTrue(MarketConfig.isIntervalPassed("t_key", 60000L));
        assertFalse(MarketConfig.isIntervalPassed("t_key", 60000L));
        assertTrue(MarketConfig.isIntervalPassed("t_key", -1L));
        assertTrue(MarketConfig.isResetNeeded());
        MarketConfig.reset();
        assertFalse(MarketConfig.isResetNeeded());
        assertEquals(20, MarketConfig.getPageSize());
    }

    @Test
    public void netReceiverTellsWifiAndNetworkChanges() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<String>();
        PickNetStatReceiver receiver = new PickNetStatReceiver(context);
        receiver.setListener(new MarketNetworkListener() {
            @Override public void onOpenWifi() { calls.add("openWifi"); }
            @Override public void onShowLoading() { calls.add("loading"); }
            @Override public void onReloadAndLoad() { calls.add("reload"); }
            @Override public void onShowNoNet() { calls.add("noNet"); }
        });
        for (int state : new int[] {WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLING,
                WifiManager.WIFI_STATE_DISABLING}) {
            context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ShadowLooper.idleMainLooper();
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("[openWifi, loading, loading, noNet, noNet]", calls.toString());
        context.unregisterReceiver(receiver);
    }

    /** Every resource that the market and search screens name as a string resolves. */
    @Test
    public void resourcesNamedByTheMarketScreensResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Pattern call = Pattern.compile("ResourceHelper\\.get(\\w+)\\((?:[^,()\"]+,\\s*)?\"(\\w+)\"\\)");
        List<String> missing = new ArrayList<String>();
        int checked = 0;
        for (String dir : new String[] {"src/main/java/com/alterel/ui", "src/main/java/com/alterel/search"}) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                    Matcher m = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                    while (m.find()) {
                        String method = m.group(1);
                        String name = m.group(2);
                        int id;
                        switch (method) {
                            case "Id": case "ViewId": id = ResourceHelper.getId(context, name); break;
                            case "LayoutId": case "Layout": id = ResourceHelper.getLayoutId(context, name); break;
                            case "DrawableId": id = ResourceHelper.getDrawableId(context, name); break;
                            case "ColorId": id = ResourceHelper.getColorId(context, name); break;
                            case "StyleId": id = ResourceHelper.getStyleId(context, name); break;
                            case "AnimId": id = ResourceHelper.getAnimId(context, name); break;
                            case "StringId": id = ResourceHelper.getStringId(name); break;
                            default: continue;
                        }
                        checked++;
                        if (id == 0) {
                            missing.add(method + ":" + name + " in " + file.getFileName());
                        }
                    }
                }
            }
        }
        assertTrue(checked > 200);
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /** Two addresses that redirect to each other: following them stops (1000 requests stand for never). */
    @Test
    public void redirectLoopEnds() {
        int[] requests = {0};
        RedirectHandler loop = new RedirectHandler() {
            @Override public HttpResponse request(String url) {
                if (++requests[0] == 1000) {
                    return null;
                }
                HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
                response.addHeader("Location", url.endsWith("/a") ? "http://example.com/b" : "http://example.com/a");
                return response;
            }
            @Override public void handleResolvedUrl(String url) { }
        };
        new RedirectFollowTask(loop).resolveRedirects("http://example.com/a");
        assertTrue(requests[0] < 1000);
    }
}
