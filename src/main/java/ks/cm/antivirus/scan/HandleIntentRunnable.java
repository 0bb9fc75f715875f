/*
 * Calls handleIntent with whatever getIntent returns when run, so an intent replaced before then
 * is the one handled.
 */
package ks.cm.antivirus.scan;

class HandleIntentRunnable implements Runnable {

    final ScanMainActivity activity;

    HandleIntentRunnable(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.handleIntent(activity.getIntent());
    }
}
