package com.alterel.ui.app.market;

/**
 * When a link's file cannot be downloaded, the link goes back to the task's handler, which opens
 * it as it is.
 */
class DownloadCallback implements MarketDownloader.Callback {
    final RedirectFollowTask task;

    DownloadCallback(RedirectFollowTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadStarted(String url, long downloadId) {
    }

    @Override
    public void onDownloadFailed(String url) {
        task.httpClient.handleResolvedUrl(url);
    }
}
