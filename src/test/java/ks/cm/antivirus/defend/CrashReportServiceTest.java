package ks.cm.antivirus.defend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash report is a request to the report address, made from the report service. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportServiceTest {
    @Test
    public void reportCrashFetchesTheReportAddress() throws Exception {
        BlockingQueue<String> seen = new ArrayBlockingQueue<String>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            seen.add(exchange.getRequestURI().getQuery());
            // answers OK only for a report that names its version
            int status = exchange.getRequestURI().getQuery().contains("ver=") ? 200 : 400;
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash?ver=1.0&e=npe";
            CrashReportService.reportCrash(url);
            Intent started = shadowOf(app).getNextStartedService();
            while (!CrashReportService.actionCrashReport.equals(started.getAction())) {
                started = shadowOf(app).getNextStartedService();
            }
            Robolectric.buildService(CrashReportService.class, started).create().startCommand(0, 1);
            assertEquals("ver=1.0&e=npe", seen.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
