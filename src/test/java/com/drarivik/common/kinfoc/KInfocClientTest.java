package com.drarivik.common.kinfoc;

import static org.junit.Assert.*;

import android.content.*;

import com.alterel.security_x86.R;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Reports go to the server that kctrl.dat names: here a local server that takes a record when it
 * carries the common fields and answers in the reply format the client parses.
 */
@RunWith(RobolectricTestRunner.class)
public class KInfocClientTest {
    private HttpServer server;
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/c/", exchange -> {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), "UTF-8");
            bodies.add(body);
            int result = body.startsWith("product=") && body.contains("&uuid=") ? 1 : 0;
            byte[] reply = ("[common]\r\nresult=" + result + "\r\ntime=" + body.length() + "\r\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        FileWriter ctrl = new FileWriter(new File(context.getFilesDir(), "kctrl.dat"));
        ctrl.write("[common]\nproduct=81\nserver2=http://127.0.0.1:" + server.getAddress().getPort()
                + "/c/\n[cmsecurity_install]\npriority=2\n");
        ctrl.close();
        Field instance = KInfocClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void settingChangeIsReportedToTheConfiguredServer() throws Exception {
        GlobalPref.getInstance().setUserExperienceEnabled(true);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        boolean on = GlobalPref.getInstance().isAutoUpdateEnabled();
        settings.findViewById(R.id.setting_auto_update_layout).performClick();

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        assertTrue(body, body.startsWith("product=81&uuid="));
        assertTrue(body, body.endsWith("&scheduled=0&real_time=0&safe_browser=0&auto_update="
                + (on ? 1 : 2) + "&url_clean=0&eng_open=0&upapp_open=0&ver=4"));

        // A synchronous report returns what the server answered.
        assertTrue(KInfocClient.getInstance(settings).report());
        assertTrue(bodies.poll(10, TimeUnit.SECONDS).contains("&userflag=0&pkgflag=0&osver="));
    }

    @Test
    public void serverReplyParsing() {
        ServerResponse ok = ServerResponse.parse("[common]\r\nresult=1\r\ntime=1400000000\r\n");
        assertEquals(1, ok.result);
        assertEquals(1400000000L, ok.time);
        assertEquals(null, ServerResponse.parse("[other]\r\nresult=1\r\ntime=1\r\n"));
        assertEquals(null, ServerResponse.parse("[common]\r\ntime=1\r\nresult=1\r\n"));
        assertEquals(null, ServerResponse.parse(""));
        assertEquals(0, ServerResponse.parse("[common]\r\nresult=1\r\n").result);
        assertEquals(0, ServerResponse.parse("[common]\r\nresult=x\r\ntime=5\r\n").result);
    }
}
