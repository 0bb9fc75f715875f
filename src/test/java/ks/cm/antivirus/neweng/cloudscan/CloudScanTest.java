package ks.cm.antivirus.neweng.cloudscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudScanTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The cloud answers in reverse order: the first apk by its signature only, the others by
     * index; an apk whose package ends in ".bad" gets verdict 3 and the virus name from its
     * package. With status 500 it answers nothing.
     */
    private void startCloud(final int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apkq", exchange -> {
            byte[] answer = new byte[0];
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                JSONArray apks = request.getJSONArray("apks");
                JSONArray results = new JSONArray();
                for (int i = apks.length() - 1; i >= 0; i--) {
                    JSONObject apk = apks.getJSONObject(i);
                    boolean bad = apk.getString("pkg").endsWith(".bad");
                    JSONObject item = new JSONObject().put("status", 0).put("verdict", bad ? 3 : 1)
                            .put("virus", bad ? "V." + apk.getString("pkg") : "");
                    if (i == 0) {
                        item.put("sign", apk.getString("sign"));
                    } else {
                        item.put("index", i);
                    }
                    results.put(item);
                }
                answer = new JSONObject().put("results", results).put("src", request.getInt("src"))
                        .toString().getBytes("UTF-8");
            } catch (org.json.JSONException e) {
                // answers nothing
            }
            exchange.sendResponseHeaders(status, status == 200 ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(answer);
                }
            }
        });
        server.start();
        CloudScan.queryUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apkq";
    }

    @Test
    public void answersGoToTheirApkWhateverTheirOrder() throws Exception {
        startCloud(200);
        List<IScanData> apks = Arrays.<IScanData>asList(new ScanData("/a.apk", "aa11", "com.a.bad"),
                new ScanData("/b.apk", "bb22", "com.b"), new ScanData("/c.apk", "cc33", "com.c.bad"));
        final List<String> heard = new ArrayList<String>();
        CloudScan scan = new CloudScan(apks, (data, result) -> heard.add(data.getPackageName() + "="
                + result.getVerdict() + ":" + result.getVirusName() + ":" + result.getSign()), "u", 1, null);
        scan.start();
        scan.join(5000);
        assertEquals(Arrays.asList("com.c.bad=3:V.com.c.bad:cc33", "com.b=1::bb22", "com.a.bad=3:V.com.a.bad:aa11"),
                heard);
        assertEquals(3, scan.getResults().size());

        // A failed query leaves the callers' local results alone: nothing is reported.
        stop();
        startCloud(500);
        heard.clear();
        scan = new CloudScan(apks, (data, result) -> heard.add(data.getPackageName()), "u", 1, null);
        scan.start();
        scan.join(5000);
        assertTrue(heard.isEmpty());
        assertTrue(scan.getResults().isEmpty());
    }
}
