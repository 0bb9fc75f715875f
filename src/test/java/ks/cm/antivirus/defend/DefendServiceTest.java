package ks.cm.antivirus.defend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.antitheft.ui.AntitheftIndexActivityTest;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SplashActivity;
import ks.cm.antivirus.remotedata.IRemoteDataBinder;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.remotedata.RemoteDataServer;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.scan.ScanMainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The background service: the receivers it registers, its start command and its data binder. */
@RunWith(RobolectricTestRunner.class)
public class DefendServiceTest {
    @Before
    public void freshFirewall() {
        resetFirewall();
    }

    /** The firewall and its black-list query are process singletons; each test has a new app. */
    public static void resetFirewall() {
        resetSingleton(ks.cm.antivirus.antiharass.policy.firewall.FirewallService.class, "instance");
        resetSingleton(ks.cm.antivirus.antiharass.blacklist.BlacklistQuery.class, "resolver");
    }

    /** Clears a static field that holds an object made for an earlier test's application. */
    public static void resetSingleton(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's start as a user gets it: the host carries out the start the application asked for
     * (MobileDubaApplication.onCreate), then the launcher opens the main screen, whose start-up
     * task makes the main process's first call to the service over the socket binder.
     */
    public static ScanMainActivity startTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DefendService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DefendService.class, started).create().startCommand(0, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScanMainActivity main = Robolectric.buildActivity(ScanMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ScanMainActivityTest.idleUntil(DefendServiceImpl::isRunning2);
        return main;
    }

    private static Set<String> registeredActions() {
        Set<String> actions = new HashSet<String>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (int i = 0; i < w.getIntentFilter().countActions(); i++) {
                actions.add(w.getIntentFilter().getAction(i));
            }
        }
        return actions;
    }

    @Test
    public void registersReceiversStartsFirewallAndHandsOutDataBinder() {
        Application app = RuntimeEnvironment.getApplication();
        // the application asked for the service on start; the test builds it
        assertEquals(DefendService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<DefendService> controller =
                Robolectric.buildService(DefendService.class, new Intent(app, DefendService.class)).create();
        Set<String> actions = registeredActions();
        assertTrue(actions.contains("android.provider.Telephony.SMS_RECEIVED"));
        assertTrue(actions.contains(Intent.ACTION_SCREEN_ON));
        assertTrue(actions.contains(Intent.ACTION_BATTERY_LOW));
        assertTrue(actions.contains(Intent.ACTION_PACKAGE_ADDED));
        assertTrue(actions.contains(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertFalse(actions.contains("android.provider.Telephony.SMS_RECEIVED2"));

        // with the ad monitor on (the default) it starts EcmoService, which shows the foreground
        // notice and stops itself
        Intent ecmo = shadowOf(app).getNextStartedService();
        assertEquals(EcmoService.class.getName(), ecmo.getComponent().getClassName());
        EcmoService ecmoService = Robolectric.buildService(EcmoService.class, ecmo).create().get();
        assertEquals(1220, shadowOf(ecmoService).getLastForegroundNotificationId());
        assertTrue(shadowOf(ecmoService).isStoppedBySelf());

        // the start the app's controller sends when nothing started the service before
        controller.withIntent(new Intent(app, DefendService.class)
                .putExtra(DefendService.extraServiceStartFrom, true)).startCommand(0, 1);
        assertTrue(registeredActions().contains("android.provider.Telephony.SMS_RECEIVED2"));
        assertFalse(DefendSwitch.getInstance().isEnabled());
        DefendSwitch.getInstance().setPaused(false);

        // the data bind the app makes through RemoteDataCaller gets the service's binder
        Intent bind = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY")
                .putExtra("IsRemoteDataBind", true).setPackage(app.getPackageName());
        IBinder binder = controller.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DefendService.class), binder);
        RemoteDataCaller.getInstance().bindDefendService(null);
        ShadowLooper.idleMainLooper();
        assertTrue(RemoteDataCaller.getInstance().isServiceAvailable());
        assertSame(binder, RemoteDataCaller.getInstance().getRemoteDataBinder().asBinder());

        controller.destroy();
        assertFalse(registeredActions().contains(Intent.ACTION_SCREEN_ON));
        assertFalse(registeredActions().contains("android.provider.Telephony.SMS_RECEIVED2"));
    }

    /** A screen closed before the data service answered its bind lets the bind go. */
    @Test
    public void unbindBeforeTheConnectionCompletesReleasesTheBind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY")
                .putExtra("IsRemoteDataBind", true).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DefendService.class), RemoteDataServer.getInstance().getBinder());
        RemoteDataCaller.getInstance().unbindDefendService(null);
        RemoteDataCaller.getInstance().bindDefendService(null);
        RemoteDataCaller.getInstance().unbindDefendService(null);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** Auto-update turned on through the data binder reads back on. */
    @Test
    public void autoUpdateSetThroughTheDataBinderReadsBack() throws Exception {
        IRemoteDataBinder data = IRemoteDataBinder.Stub.asInterface(RemoteDataServer.getInstance().getBinder());
        data.setAutoUpdate(true);
        assertTrue(data.isAutoUpdate());
    }

    /** A connectivity change books the anti-theft sync once activated; the pass sends the version. */
    @Test
    public void connectivityChangeSyncsVersionOnlyWhenActivated() throws Exception {
        LinkedBlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<Map<String, String>>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            requests.add(AntitheftIndexActivityTest.parse(exchange.getRequestBody()));
            byte[] body = "{\"errno\":\"0\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(RegistrationNotifier.SERVER_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            DefendService service = Robolectric.buildService(DefendService.class,
                    shadowOf(app).getNextStartedService()).create().get();
            ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(0, service.syncCount);

            GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
            // changes within 100 ms of the last are dropped; the first booking waits a random hour,
            // the next one three seconds
            for (int i = 0; i < 2; i++) {
                Thread.sleep(150);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                ShadowLooper.idleMainLooper();
                assertEquals(1, service.syncCount);
            }
            Map<String, String> sync = requests.poll(10, TimeUnit.SECONDS);
            assertEquals("version", sync.get("action"));
            assertEquals("owner@gmail.com", sync.get("email"));
        } finally {
            System.clearProperty(RegistrationNotifier.SERVER_URL_PROPERTY);
            server.stop(0);
        }
    }
}
