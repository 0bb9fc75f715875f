package com.drarivik.common.kinfoc;

import static org.junit.Assert.*;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.*;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Reports go to the server that kctrl.dat names: here a local server that takes a record when it
 * carries the common fields, and answers in the reply format the client parses.
 */
@RunWith(RobolectricTestRunner.class)
public class KInfocClientTest {
    @Test
    public void settingChangeIsReportedToTheConfiguredServer() throws Exception {
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/c/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            bodies.add(body);
            int result = body.startsWith("product=") && body.contains("&uuid=") ? 1 : 0;
            byte[] reply = ("[common]\r\nresult=" + result + "\r\ntime=" + body.length() + "\r\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        FileWriter ctrl = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "kctrl.dat"));
        ctrl.write("[common]\nproduct=81\nserver2=http://127.0.0.1:" + server.getAddress().getPort() + "/c/\n");
        ctrl.close();
        Field instance = KInfocClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            GlobalPref.getInstance().setUserExperienceEnabled(true);
            SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
            boolean on = GlobalPref.getInstance().isAutoUpdateEnabled();
            settings.findViewById(R.id.setting_auto_update_layout).performClick();
            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(body, body.startsWith("product=81&uuid="));
            assertTrue(body, body.endsWith("&scheduled=0&real_time=0&safe_browser=0&auto_update="
                    + (on ? 1 : 2) + "&url_clean=0&eng_open=0&upapp_open=0&ver=4"));
            // A synchronous report returns what the server answered.
            assertTrue(KInfocClient.getInstance(settings).report());
            assertTrue(bodies.poll(10, TimeUnit.SECONDS).contains("&userflag=0&pkgflag=0&osver="));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverReplyParsing() {
        ServerResponse ok = ServerResponse.parse("[common]\r\nresult=1\r\ntime=1400000000\r\n");
        assertEquals(1, ok.result);
        assertEquals(1400000000L, ok.time);
        assertNull(ServerResponse.parse("[other]\r\nresult=1\r\ntime=1\r\n"));
        assertNull(ServerResponse.parse("[common]\r\ntime=1\r\nresult=1\r\n"));
        assertEquals(0, ServerResponse.parse("[common]\r\nresult=x\r\ntime=5\r\n").result);
    }

    /** A three-digit network code, as in the SIM operator "310260", is reported whole. */
    @Test
    public void threeDigitNetworkCodeIsKeptWhole() {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        assertEquals("260", InfocCommonUtils.getSimMnc(app));
    }
}
