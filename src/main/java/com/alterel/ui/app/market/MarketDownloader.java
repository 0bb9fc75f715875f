package com.alterel.ui.app.market;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Downloads a file (an APK that a market link led to) through the system's download manager;
 * the callback is told whether the download could start.
 */
public class MarketDownloader {
    /** Told whether a download started. */
    public interface Callback {
        void onDownloadStarted(String url, long downloadId);

        void onDownloadFailed(String url);
    }

    private final Context context;
    private Callback callback;

    public MarketDownloader(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts downloading url. tag, source and extra describe where the download came from; tag
     * names the download in the notification.
     */
    public void download(String url, String tag, String source, String extra) {
        long id = -1L;
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(TextUtils.isEmpty(tag) ? Uri.parse(url).getLastPathSegment() : tag);
                if (!TextUtils.isEmpty(source) || !TextUtils.isEmpty(extra)) {
                    request.setDescription((source == null ? "" : source) + (extra == null ? "" : " " + extra));
                }
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                if (manager != null) {
                    id = manager.enqueue(request);
                }
            } catch (RuntimeException e) {
                id = -1L;
            }
        }
        if (callback != null) {
            if (id >= 0) {
                callback.onDownloadStarted(url, id);
            } else {
                callback.onDownloadFailed(url);
            }
        }
    }
}
