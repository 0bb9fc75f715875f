package ks.cm.antivirus.cloudconfig;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ProcessType;
import ks.cm.antivirus.update.UpdateManager;
import ks.cm.antivirus.utils.Md5Util;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud config update in the service process: the main config lists the sections, each newer
 * section is fetched, checked against its md5, saved and loaded into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCfgIntentServiceTest {
    private HttpServer server;
    private boolean wasUi;
    private boolean wasService;

    /** A section's text names the section that the request's path asks for. */
    static byte[] section(String name) throws Exception {
        return ("[" + name + "]\nasked=" + name + "\n").getBytes("UTF-8");
    }

    @After
    public void restore() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        setFlag("uiProcess", wasUi);
        setFlag("serviceProcess", wasService);
    }

    private static boolean setFlag(String name, boolean value) throws Exception {
        Field f = ProcessType.class.getDeclaredField(name);
        f.setAccessible(true);
        boolean old = f.getBoolean(null);
        f.setBoolean(null, value);
        return old;
    }

    @Test
    public void updateActionFetchesAndLoadsNewerSections() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/controller/CloudCfg.php", exchange -> {
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            String type = query.replaceAll(".*cloudcfgtype=([^&]*).*", "$1");
            int have = Integer.parseInt(query.replaceAll(".*fileversion=([^&]*).*", "$1"));
            String sub = "shell_test";
            String md5;
            try {
                md5 = Md5Util.toHex(MessageDigest.getInstance("MD5").digest(section(sub)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            reply(exchange, ("[" + type + "]\nversion=" + (have + 1) + "\n[" + sub + "]\nversion="
                    + (have + 1) + "\npath=/cfg/" + sub + "\nmd5=" + md5 + "\n").getBytes("UTF-8"));
        });
        server.createContext("/cfg/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                reply(exchange, section(path.substring("/cfg/".length())));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        UpdateManager.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        GlobalPref.getInstance().setCloudUpdateTime(0);
        wasUi = setFlag("uiProcess", false);
        wasService = setFlag("serviceProcess", true);

        Intent intent = new Intent(CloudCfgIntentService.ACTION_UPDATE_CLOUD_CFG);
        CloudCfgIntentService service = Robolectric.buildService(CloudCfgIntentService.class, intent).create().get();
        service.onHandleIntent(intent);

        String value = null;
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(50);
            value = CloudCfgManager.getInstance().getConfig("shell_test", "asked", null);
        }
        assertEquals("shell_test", value);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(true, new File(context.getDir("files", 2), "cloud_config/shell_test").isFile());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
