package ks.cm.antivirus.antitheft.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.sms.SmsCtrlTest;
import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivityTest;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A pushed locate command answers the server with a fix, and plugging in a charger locates again;
 * an SMS "locate#" reports its fix too.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateCommandTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private final List<Map<String, String>> commands = new ArrayList<Map<String, String>>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> form = AntitheftIndexActivityTest.parse(exchange.getRequestBody());
            String action = form.get("action");
            boolean ok = "commond".equals(action) && !form.get("msgid").isEmpty()
                    || "smscommond".equals(action) && !form.get("cmd").isEmpty();
            if (ok) {
                synchronized (commands) {
                    commands.add(form);
                }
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
    }

    @After
    public void stopServer() {
        System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
        server.stop(0);
    }

    private Map<String, String> fixAndAwaitReport(LocationManager lm, double lat, int count) throws Exception {
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(2.35);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(LocationManager.FUSED_PROVIDER, fix);
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (commands) {
                if (commands.size() >= count) {
                    return commands.get(count - 1);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no report " + count);
    }

    @Test
    public void locateReportsTheFixAndAgainOnPowerConnect() throws Exception {
        app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "push-42").commit();
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // a phone with the platform's fused provider
        shadowOf(lm).setProviderProperties(LocationManager.FUSED_PROVIDER,
                (org.robolectric.shadows.ShadowLocationManager.ProviderProperties) null);
        shadowOf(lm).setProviderEnabled(LocationManager.FUSED_PROVIDER, true);

        new GcmMessageHandler().onMessage(app, new Intent().putExtra("cmd", "1001")
                .putExtra("msgid", "m1").putExtra("deviceid", "d1")
                .putExtra("msg", "{\"token\":\"" + Md5Util.md5String("push-42owner@gmail.com") + "\"}"));
        Map<String, String> report = fixAndAwaitReport(lm, 48.85, 1);
        assertEquals("1001", report.get("cmd"));
        assertEquals("1", report.get("status"));
        assertEquals("48.85", report.get("lat"));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        report = fixAndAwaitReport(lm, 48.86, 2);
        assertEquals("m1", report.get("msgid"));
        assertEquals("48.86", report.get("lat"));
    }

    @Test
    public void smsLocateReportsTheFirstFix() throws Exception {
        DefendServiceTest.resetFirewall();
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PatternUtils.savePattern(PatternUtils.stringToCells("03678"));
        Method extract = PatternUtils.class.getDeclaredMethod("extractShortPassword", String.class);
        extract.setAccessible(true);
        String shortPassword = (String) extract.invoke(null, PatternUtils.encodePassword("03678"));
        Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class))
                .create().startCommand(0, 1);

        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] {SmsCtrlTest.deliverPdu("+15550100", "locate#" + shortPassword)}));
        for (int i = 0; i < 500 && shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.87);
        fix.setLongitude(2.35);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Map<String, String> report = null;
        for (int i = 0; i < 500 && report == null; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (commands) {
                for (Map<String, String> c : commands) {
                    if ("smscommond".equals(c.get("action"))) {
                        report = c;
                    }
                }
            }
            Thread.sleep(20);
        }
        assertEquals("1001", report.get("cmd"));
        assertEquals("48.87", report.get("lat"));
    }
}
