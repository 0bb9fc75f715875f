package ks.cm.antivirus.cloudconfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ProcessType;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.utils.Md5Util;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * The cloud config update in the service process, from the configured update server (here a local
 * one): the main config lists the sections; each newer one is fetched, checked against its md5,
 * saved and loaded into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCfgIntentServiceTest {
    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A section's text names the section that the request's path asks for. */
    private static String section(String name) {
        return "[" + name + "]\nasked=" + name + "\n";
    }

    /** A sync that loads the main config and every file it lists reports success. */
    @Test
    public void syncOfACompleteConfigReportsSuccess() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getDir("files", Context.MODE_PRIVATE), "cloud_config");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "main_cfg").toPath(), "[main_cfg]\n[sync_test]\n".getBytes());
        java.nio.file.Files.write(new File(dir, "sync_test").toPath(), section("sync_test").getBytes());
        assertTrue(CloudCfgManager.getInstance().syncConfig());
        assertEquals("sync_test", CloudCfgManager.getInstance().getConfig("sync_test", "asked", null));
    }

    @Test
    public void updateActionFetchesAndLoadsNewerSections() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/controller/CloudCfg.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String type = query.replaceAll(".*cloudcfgtype=([^&]*).*", "$1");
            int next = Integer.parseInt(query.replaceAll(".*fileversion=([^&]*).*", "$1")) + 1;
            String md5;
            try {
                md5 = Md5Util.toHex(MessageDigest.getInstance("MD5").digest(section("shell_test").getBytes("UTF-8")));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            reply(exchange, "[" + type + "]\nversion=" + next + "\n[shell_test]\nversion=" + next
                    + "\npath=/cfg/shell_test\nmd5=" + md5 + "\n");
        });
        server.createContext("/cfg/", exchange ->
                reply(exchange, section(exchange.getRequestURI().getPath().substring("/cfg/".length()))));
        server.start();
        Field service = ProcessType.class.getDeclaredField("serviceProcess");
        service.setAccessible(true);
        boolean wasService = service.getBoolean(null);
        try {
            UpdateManager.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            GlobalPref.getInstance().setCloudUpdateTime(0);
            service.setBoolean(null, true);
            Intent intent = new Intent(CloudCfgIntentService.ACTION_UPDATE_CLOUD_CFG);
            Robolectric.buildService(CloudCfgIntentService.class, intent).create().get().onHandleIntent(intent);
            String value = null;
            for (int i = 0; i < 500 && value == null; i++) {
                Thread.sleep(50);
                value = CloudCfgManager.getInstance().getConfig("shell_test", "asked", null);
            }
            assertEquals("shell_test", value);
        } finally {
            service.setBoolean(null, wasService);
            server.stop(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new File(context.getDir("files", 2), "cloud_config/shell_test").isFile());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
