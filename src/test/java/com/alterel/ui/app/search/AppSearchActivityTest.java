package com.alterel.ui.app.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.search.SearchRequester;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app search screen against a search server on 127.0.0.1 (the search.server property): the
 * hot words, then a search for the word it was opened with, whose hits the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSearchActivityTest {
    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** "/hot/appm": _n hot words; "/": the page s_page of 3 hits for the word kw. */
    static JSONObject answer(String path, Map<String, String> query) throws Exception {
        JSONObject answer = new JSONObject().put("ext", "x");
        if (path.startsWith("/hot/")) {
            JSONArray words = new JSONArray();
            for (int i = 0; i < Math.min(3, Integer.parseInt(query.get("_n"))); i++) {
                words.put(new JSONObject().put("su", "hot" + i).put("at", 1).put("av", "1").put("ct", 0));
            }
            return answer.put("_s", words);
        }
        String word = query.get("kw");
        JSONArray matches = new JSONArray();
        for (int i = 0; i < 3; i++) {
            matches.put(new JSONObject().put("attrs", new JSONObject().put("title", word + " app " + i)
                    .put("clkurl", "market://details?id=test." + i).put("datepublished", "2014")
                    .put("genre", "Tools").put("logourl", "").put("pkgname", "test." + word + i)
                    .put("name", word + i).put("ratingvalue", 4.0).put("reviewers", 10)
                    .put("numdownloads", "1000+").put("app_tag", 0).put("versioncode", 1).put("v_crc", "0")));
        }
        return answer.put("pageinfo", new JSONObject().put("total_found", 3)).put("matches", matches)
                .put("match_mode", 0);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void searchShowsTheServersHits() throws Exception {
        List<String> requests = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try {
                body = answer(path, query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                body = new byte[0];
            }
            synchronized (requests) {
                requests.add(path);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(SearchRequester.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            AppSearchActivity.start(caller, "chess", 1);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
            View root = search.getWindow().getDecorView();
            for (int i = 0; i < 500 && !texts(root).contains("chess app 0"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue(texts(root), texts(root).contains("chess app 0"));
            assertTrue(texts(root).contains("chess app 2"));
            synchronized (requests) {
                assertTrue(requests.toString(), requests.contains("/hot/appm") && requests.contains("/"));
            }
        } finally {
            System.clearProperty(SearchRequester.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
