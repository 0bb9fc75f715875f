package ks.cm.antivirus.find.friends.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * A family-location service on 127.0.0.1 for tests: each POST body goes to the answer function,
 * whose reply (computed from the request) is sent back; a null reply gives 404. The executor's
 * address is pointed here while it runs.
 */
public class LocalFamilyServer implements AutoCloseable {
    public interface Answer {
        JSONObject answer(String path, JSONObject body) throws Exception;
    }

    public final List<String> paths = new CopyOnWriteArrayList<String>();
    public final List<JSONObject> bodies = new CopyOnWriteArrayList<JSONObject>();
    /** The If-Modified-Since header of each request ("" when absent). */
    public final List<String> ifModifiedSince = new CopyOnWriteArrayList<String>();
    /** Sent as each reply's Last-Modified: the time the request came in, in whole seconds. */
    public volatile long lastModified;
    /** When not 0, every reply is sent with this status and no body. */
    public volatile int status;
    private final HttpServer server;
    private final String oldBase;

    public LocalFamilyServer(final Answer answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            try {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                paths.add(ex.getRequestURI().getPath());
                bodies.add(body);
                String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
                ifModifiedSince.add(since == null ? "" : since);
                lastModified = System.currentTimeMillis() / 1000 * 1000;
                ex.getResponseHeaders().add("Last-Modified",
                        DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(lastModified).atZone(ZoneOffset.UTC)));
                JSONObject reply = answer.answer(ex.getRequestURI().getPath(), body);
                if (status != 0) {
                    ex.sendResponseHeaders(status, -1);
                    return;
                }
                byte[] out = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
                ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
                if (reply != null) {
                    OutputStream os = ex.getResponseBody();
                    os.write(out);
                    os.close();
                }
            } catch (Exception e) {
                ex.sendResponseHeaders(400, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        oldBase = FindFamilyTaskExecutorImpl.BASE_URL;
        FindFamilyTaskExecutorImpl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static LocalFamilyServer offline;

    /**
     * Outside a test's own service the address answers 404 to all: a task left running by an
     * earlier test then ends at once instead of retrying, whose SystemClock.sleep would move the
     * shared clock of later tests.
     */
    public static void offline() throws Exception {
        if (offline == null) {
            offline = new LocalFamilyServer((path, body) -> null);
        }
    }

    @Override
    public void close() {
        FindFamilyTaskExecutorImpl.BASE_URL = oldBase;
        server.stop(0);
    }
}
