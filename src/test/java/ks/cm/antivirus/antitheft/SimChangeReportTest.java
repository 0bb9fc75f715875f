package ks.cm.antivirus.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivityTest;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** After an upgrade from 1.4.0.566 with anti-theft on, a swapped SIM is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class SimChangeReportTest {
    private HttpServer server;

    @After
    public void stopServer() {
        System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void swappedSimReachesTheServer() throws Exception {
        LinkedBlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<Map<String, String>>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> form = AntitheftIndexActivityTest.parse(exchange.getRequestBody());
            boolean ok = "email".equals(form.get("action")) && !form.get("nsim").equals(form.get("osim"));
            if (ok) {
                reports.add(form);
            }
            byte[] body = ("{\"errno\":\"" + (ok ? 0 : 1) + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(RegistrationNotifier.SERVER_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        GlobalPref.getInstance().putString("migration_version", "1.4.0.566");
        GlobalPref.getInstance().checkVersion(app);
        assertTrue(GlobalPref.getInstance().isSimAlertEnabled());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimSerialNumber("8901001");
        GlobalPref.getInstance().setSavedSimSerialNumber("8901001");
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class)).create();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);

        shadowOf(tm).setSimSerialNumber("8902002");
        shadowOf(tm).setServiceState(new ServiceState());
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        Map<String, String> report = reports.poll(10, TimeUnit.SECONDS);
        assertEquals("2", report.get("type"));
        assertEquals("8901001", report.get("osim"));
        assertEquals("8902002", report.get("nsim"));
    }
}
