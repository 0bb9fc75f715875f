package ks.cm.antivirus.junk.ui;

import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.await;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.finishing;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.make;
import static ks.cm.antivirus.junk.ui.JunkCleanDialogTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.widget.TextView;

import com.alterel.cleancloud.core.base.NetQueryTask;
import com.alterel.junk.engine.JunkScanEngine;
import com.alterel.scanengin.SdCardCacheScanTask;
import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import ks.cm.antivirus.scan.PageShareData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Card caches (Android/data/PKG/cache, and folders only the cleaning cloud knows) in the main scan's junk. */
@RunWith(RobolectricTestRunner.class)
public class CardCacheTest {
    private HttpServer server;

    @Before
    public void forgetKeptResults() {
        JunkScanEngine.resetSharedState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        System.clearProperty(NetQueryTask.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    static void install(String name, long cardCache) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        PackageStats stats = new PackageStats(name);
        stats.externalCacheSize = cardCache;
        shadowOf(context.getPackageManager()).installPackage(app);
        shadowOf(context.getPackageManager()).addPackage(app, stats);
    }

    @Test
    public void cardCachesAndLeftoverAreFoundAndCleaned() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        install("test.carda", 8 << 20);
        install("test.cardb", 4 << 20);
        File[] junk = {make(new File(sd, "Android/data/test.carda/cache/a.bin"), 5 << 20),
                make(new File(sd, "Android/data/test.carda/cache/b/c.bin"), 3 << 20),
                make(new File(sd, "Android/data/test.cardb/cache/d.bin"), 4 << 20),
                make(new File(sd, "com.example.gone/data.bin"), 6 << 20)};
        File song = make(new File(sd, "Music/song.mp3"), 3 << 20);
        PageShareData.getInstance().setJunkItems(scan());
        assertEquals(18 << 20, PageShareData.getInstance().getJunkSize());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        new JunkScanResultDialogHelper(activity, finishing(finished)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView system = dialog.findViewById(R.id.clean_system_junk_tv);
        TextView leftovers = dialog.findViewById(R.id.clean_uninstall_junk_tv);
        assertTrue(system.getText().toString(), system.getText().toString().endsWith("12.0MB"));
        assertTrue(leftovers.getText().toString().endsWith("6.0MB"));
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        await(finished::get);
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        assertTrue(song.exists());
    }

    /** The cloud server's answer: for each package asked about, its cache folder PKG/imagecache. */
    static byte[] answer(JSONObject request) throws JSONException {
        JSONArray asked = request.getJSONArray("pkgs");
        JSONArray answers = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            String name = asked.getJSONObject(i).getString("name");
            JSONObject item = new JSONObject().put("id", String.valueOf(100 + i)).put("path", name + "/imagecache")
                    .put("type", 1).put("title", "Image cache");
            answers.put(new JSONObject().put("name", name).put("items", new JSONArray().put(item)));
        }
        return new JSONObject().put("s", answers.length()).put("d", answers).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Starts the cleaning cloud's server, which gives answer() to each query. */
    void startCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cache", exchange -> {
            byte[] body;
            try {
                body = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(NetQueryTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void cardCacheOnlyTheCloudKnowsIsFound() throws Exception {
        startCloud();
        install("test.cloud", 0);
        File cache = make(new File(Environment.getExternalStorageDirectory(), "test.cloud/imagecache/img.bin"), 7 << 20);

        PageShareData.getInstance().setJunkItems(scan());
        assertEquals(7 << 20, PageShareData.getInstance().getJunkSize());
        assertTrue(cache.exists());
    }

    /** The card cache task run a second time finds the cloud's folder again. */
    @Test
    public void cardCacheTaskFindsAgainOnItsSecondRun() throws Exception {
        startCloud();
        install("test.cloud", 0);
        make(new File(Environment.getExternalStorageDirectory(), "test.cloud/imagecache/img.bin"), 7 << 20);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        SdCardCacheScanTask task = new SdCardCacheScanTask();
        task.setPackageManager(packageManager);
        task.setPackageInfos(Arrays.asList(packageManager.getPackageInfo("test.cloud", 0)));
        task.setScanFlags(-97);
        List<Object> found = new ArrayList<Object>();
        task.setCallback((msgId, arg1, arg2, data) -> {
            if (msgId == SdCardCacheScanTask.MSG_ITEM_FOUND) {
                found.add(data);
            }
        });
        task.scan(null);
        assertEquals(1, found.size());
        task.scan(null);
        assertEquals(2, found.size());
    }
}
