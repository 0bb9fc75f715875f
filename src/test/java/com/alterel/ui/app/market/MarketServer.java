package com.alterel.ui.app.market;

import com.alterel.ui.app.market.transport.CmMarketHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market server on 127.0.0.1 that the market.server property points at. "list" answers with the
 * entries offset..offset+count-1 of a list of {@link #total} entries named "App POSID-N" (id 1000+N), of the editor
 * (category) "Editor N%2"; past the
 * end it answers code 1 (no more data); entry {@link #collectionAt} is a collection. "config" answers {@link #configPageSize} and a red dot
 * while it is above 0.
 */
class MarketServer implements AutoCloseable {
    final List<String> requests = new ArrayList<String>();
    int total = 25;
    int collectionAt = -1;
    int configPageSize;
    private final HttpServer server;

    MarketServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(CmMarketHttpClient.SERVER_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        synchronized (requests) {
            requests.add(path + (raw == null ? "" : "?" + raw));
        }
        JSONObject answer = new JSONObject();
        try {
            if (path.equals("/list")) {
                int offset = Integer.parseInt(query.get("offset"));
                int count = Integer.parseInt(query.get("count"));
                JSONArray data = new JSONArray();
                for (int i = offset; i < Math.min(total, offset + count); i++) {
                    data.put(new JSONObject().put("title", "App " + query.get("posid") + "-" + i)
                            .put("pkg", "test.app" + i).put("res_type", 1).put("id", 1000 + i)
                            .put("category", "Editor " + i % 2).put("editor_name", "Editor " + i % 2)
                            .put("type", i == collectionAt ? MarketApp.TYPE_COLLECTION : 0));
                }
                answer.put("code", offset >= total ? 1 : 0);
                answer.put("page", new JSONObject().put("page", count == 0 ? 0 : offset / count)
                        .put("size", count).put("total", total));
                answer.put("data", data);
            } else if (path.equals("/config")) {
                answer.put("page_size", configPageSize).put("reddot", configPageSize > 0 ? 1 : 0);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    @Override
    public void close() {
        System.clearProperty(CmMarketHttpClient.SERVER_PROPERTY);
        server.stop(0);
    }
}
