package com.alterel.ui.app.market;

import org.apache.http.HttpResponse;

/**
 * What RedirectFollowTask needs: one request that does not follow redirects itself, and the
 * place the final address goes.
 */
public interface RedirectHandler {
    /** The response to a GET of url, or null on a failure. */
    HttpResponse request(String url);

    void handleResolvedUrl(String url);
}
