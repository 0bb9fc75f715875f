package com.alterel.ui.app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;
import com.alterel.ui.app.market.transport.CmMarketHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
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
}
