package ks.cm.antivirus.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.antitheft.gcm.RegistrationNotifier;
import ks.cm.antivirus.defend.DefendService;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.remotedata.RemoteDataServer;
import ks.cm.antivirus.scan.ScanMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The anti-theft account against a local server: activation, change of account, deactivation. */
@RunWith(RobolectricTestRunner.class)
public class AntitheftIndexActivityTest {
    private HttpServer server;
    final Map<String, String> lastRequest = new HashMap<String, String>();

    /**
     * A local anti-theft server: errno 0 for a register request that names an email and a push id,
     * for a logout that names an email, and for a switch to another email.
     */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> form = parse(exchange.getRequestBody());
            synchronized (lastRequest) {
                lastRequest.putAll(form);
                lastRequest.put("actions", lastRequest.get("actions") + "," + form.get("action"));
            }
            String action = form.get("action");
            boolean ok = !form.get("email").isEmpty() && ("logout".equals(action)
                    || "register".equals(action) && !form.get("regid").isEmpty()
                    || "switch".equals(action) && !form.get("email").equals(form.get("oldemail")));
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

    public static Map<String, String> parse(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    @Test
    public void activateBindsAccountAndRegistersPushId() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("owner@gmail.com", "com.google"));
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", 0)
                .edit().putString("regId", "push-42").commit();

        AntitheftIndexActivity activity = Robolectric.buildActivity(AntitheftIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AntitheftIndexActivity.class)).setup().get();
        activity.findViewById(R.id.antitheft_index_activate).performClick();

        assertEquals("owner@gmail.com", GlobalPref.getInstance().getAntitheftAccount());
        for (int i = 0; i < 500 && !GlobalPref.getInstance().isAntitheftDeviceRegistered(); i++) {
            Thread.sleep(20);
        }
        assertTrue(GlobalPref.getInstance().isAntitheftDeviceRegistered());
        synchronized (lastRequest) {
            assertEquals("owner@gmail.com", lastRequest.get("email"));
            assertEquals("push-42", lastRequest.get("regid"));
        }
        assertTrue(activity.isFinishing());
        // the pattern is made next, after the rights to lock and erase are asked for the admin receiver
        Intent admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(ks.cm.antivirus.cmsgesture.ui.SavePatternActivity.class.getName(), admin.getComponent().getClassName());
        admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(antivirus.antitheft.AntitheftAdminReceiver.class.getName(), ((android.content.ComponentName)
                admin.getParcelableExtra(android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN)).getClassName());
    }

    @Test
    public void deactivateFromSettingsLogsOutAndUnbinds() throws Exception {
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        AntitheftSettingActivity settings = Robolectric.buildActivity(AntitheftSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AntitheftSettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_deactive_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(ScanMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", GlobalPref.getInstance().getAntitheftAccount());
        synchronized (lastRequest) {
            assertTrue(lastRequest.get("actions").contains(",logout"));
        }
    }

    @Test
    public void changeAccountFromSettingsSwitchesAtTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@gmail.com", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("new@gmail.com", "com.google"));
        GlobalPref.getInstance().setAntitheftAccount("owner@gmail.com");
        // the remote-data binder the settings screen binds to is the one DefendService hands out
        Intent bind = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY")
                .putExtra("IsRemoteDataBind", true).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DefendService.class), RemoteDataServer.getInstance().getBinder());
        AntitheftSettingActivity settings = Robolectric.buildActivity(AntitheftSettingActivity.class,
                new Intent(app, AntitheftSettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.setting_change_account_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.content_listview).getRootView();
        ListView accounts = (ListView) dialog.findViewById(R.id.content_listview);
        shadowOf(accounts).performItemClick(1);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();

        TextView shown = (TextView) settings.findViewById(R.id.setting_change_account_tip);
        for (int i = 0; i < 500 && !"new@gmail.com".equals(shown.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("new@gmail.com", shown.getText().toString());
        assertEquals("new@gmail.com", GlobalPref.getInstance().getAntitheftAccount());
    }
}
