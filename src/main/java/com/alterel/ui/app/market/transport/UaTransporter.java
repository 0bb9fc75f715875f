package com.alterel.ui.app.market.transport;

import android.os.Build;

import com.fenlatra.PicksMob;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

import java.util.Locale;

/**
 * The HTTP side the market's requests share: the user agent they send and the connection
 * manager of their clients.
 */
public class UaTransporter {
    private static volatile String userAgent;

    /** Works out the user agent once (client mid, Android version, device model, locale). */
    public static synchronized void init() {
        if (userAgent != null) {
            return;
        }
        String mid = PicksMob.getInstance().getMid();
        userAgent = String.format(Locale.US, "PicksMarket/%s (Linux; Android %s; %s; %s)",
                mid == null ? "-1" : mid, Build.VERSION.RELEASE, Build.MODEL, Locale.getDefault().toString());
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            init();
        }
        return userAgent;
    }

    /** A thread-safe connection manager for http and https, with the given parameters. */
    public static ClientConnectionManager createConnectionManager(HttpParams params) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new ThreadSafeClientConnManager(params, registry);
    }
}
