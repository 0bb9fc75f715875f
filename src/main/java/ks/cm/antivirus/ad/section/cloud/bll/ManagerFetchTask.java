/*
 * Runnable posted to the manager's worker handler once per request; each run serves at most one
 * queued key through runPendingDownload.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 下载规则列表中的元素并调用回调函数
 *
 */
class ManagerFetchTask implements Runnable {
    final MelraLinExtDownManager manager;

    ManagerFetchTask(MelraLinExtDownManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.runPendingDownload();
    }
}
