package ks.cm.antivirus.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivityTest;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.defend.DefendServiceTest;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.pushnotification.gcm.PushRegistrar;
import ks.cm.antivirus.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Push broadcasts, as the system sends them, reach the handlers: a lock command, a new push id. */
@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private final List<String> reported = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // the push server takes a report that names a regid
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rpc/gcm/report", exchange -> {
            Map<String, String> form = AntitheftIndexActivityTest.parse(exchange.getRequestBody());
            String regId = form.get("regid");
            if (regId != null && !regId.isEmpty()) {
                synchronized (reported) {
                    reported.add(regId);
                }
            }
            exchange.sendResponseHeaders(regId != null && !regId.isEmpty() ? 200 : 400, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(PushRegistrar.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // nothing listens there: the anti-theft receipts fail fast, on this machine
        System.setProperty(RegistrationNotifier.SERVER_URL_PROPERTY, "http://127.0.0.1:9/");
    }

    @After
    public void tearDown() {
        System.clearProperty(PushRegistrar.SERVER_PROPERTY);
        System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
        server.stop(0);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pushedLockCommandLocksTheScreen() throws Exception {
        DefendServiceTest.resetSingleton(AntitheftManager.class, "instance");
        GCMRegistrar.setRegistrationId(app, "push-42");
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        PatternUtils.clearPattern();
        String sign = Md5Util.md5String("push-42" + "owner@gmail.com");
        broadcast(new Intent(GCMReceiver.ACTION_RECEIVE).putExtra("cmd", "3001").putExtra("msgid", "7")
                .putExtra("msg", "{\"token\":\"" + sign + "\",\"pwd\":\"1234\"}"));
        await(() -> AntitheftManager.getInstance().isScreenLocked());
    }

    @Test
    public void registrationKeepsTheIdForEachServiceAndUnregistrationDropsIt() throws Exception {
        GlobalPref pref = GlobalPref.getInstance();
        broadcast(new Intent(GCMReceiver.ACTION_REGISTRATION).putExtra("registration_id", "push-77"));
        assertEquals("push-77", GCMRegistrar.getRegistrationId(app));
        await(() -> "push-77".equals(pref.getAntiTheftRegId()) && "push-77".equals(pref.getFindFriendGcmRegId())
                && "push-77".equals(pref.getGcmRegId()));
        synchronized (reported) {
            assertEquals(List.of("push-77"), reported);
        }

        // a failed registration keeps the id; an unregistration drops it and the bound account
        broadcast(new Intent(GCMReceiver.ACTION_REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("push-77", GCMRegistrar.getRegistrationId(app));
        pref.setAntitheftAccount("owner@gmail.com");
        broadcast(new Intent(GCMReceiver.ACTION_REGISTRATION).putExtra("unregistered", app.getPackageName()));
        assertEquals("", GCMRegistrar.getRegistrationId(app));
        await(() -> pref.getAntitheftAccount().isEmpty());
    }
}
