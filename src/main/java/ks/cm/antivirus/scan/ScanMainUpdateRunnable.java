/*
 * Runnable form of the activity's refreshUpdateEntry, so the call can be posted or scheduled to
 * run later.
 */
package ks.cm.antivirus.scan;

class ScanMainUpdateRunnable implements Runnable {

    final ScanMainActivity activity;

    ScanMainUpdateRunnable(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.refreshUpdateEntry();
    }
}
