/*
 * Runnable that initializes the global preferences with the splash activity as context, on
 * whichever thread runs it.
 */
package ks.cm.antivirus.main;

class SplashInitTask implements Runnable {

    final SplashActivity activity;

    SplashInitTask(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GlobalPref.getInstance().init(activity);
    }

}
