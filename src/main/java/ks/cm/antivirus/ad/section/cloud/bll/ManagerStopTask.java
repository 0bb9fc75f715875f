/*
 * Runnable posted with a delay to the worker handler; when it runs, stopWorker quits the worker
 * thread.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 停止工作线程的任务
 *
 */
class ManagerStopTask implements Runnable {
    final MelraLinExtDownManager manager;

    ManagerStopTask(MelraLinExtDownManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.stopWorker();
    }
}
