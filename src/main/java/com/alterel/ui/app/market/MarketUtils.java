package com.alterel.ui.app.market;

import android.content.Context;
import android.text.TextUtils;

/**
 * Links that the search box is given: a web link is resolved to its Google Play address before
 * it opens.
 */
public class MarketUtils {
    /**
     * True when keyword is a web link other than a Google Play address; its resolving then starts
     * and its end goes to listener. A Google Play address opens at once and gives false, as does
     * plain text.
     */
    public static boolean needResolveUrl(Context context, GooglePlayUrlListener listener, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        String lower = keyword.trim().toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("market://")) {
            return false;
        }
        return MarketViewUtils.openMarketUrl(context, listener, keyword.trim());
    }

    public static boolean openGooglePlay(Context context, String url) {
        return MarketViewUtils.openGooglePlay(context, url);
    }
}
