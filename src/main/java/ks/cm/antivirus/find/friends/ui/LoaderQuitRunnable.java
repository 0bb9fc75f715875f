/*
 * Runs on the loader thread's looper: it triggers the notifier's UI-thread notification, then
 * quits that looper so the loader thread's run() returns.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Looper;

class LoaderQuitRunnable implements Runnable {
    final InvitationLoaderThread thread;
    final Looper looper;

    LoaderQuitRunnable(InvitationLoaderThread thread, Looper looper) {
        this.thread = thread;
        this.looper = looper;
    }

    @Override
    public void run() {
        this.thread.notifier.notifyOnUiThread();
        this.looper.quit();
    }
}
