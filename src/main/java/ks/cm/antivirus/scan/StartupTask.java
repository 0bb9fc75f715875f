/*
 * Performs startup work off the UI thread, then may open the conflict checker. The background
 * steps run one after another in the order written, so an exception in any step skips every later
 * one, including starting LockServiceClient.
 */
package ks.cm.antivirus.scan;

import android.os.AsyncTask;

import ks.cm.antivirus.conflit.check.ConfCheckerActivity;
import ks.cm.antivirus.main.AppSession;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.net.CrashFeedBackLogic;
import ks.cm.antivirus.report.AntivirusReporter;

class StartupTask extends AsyncTask<Void, Void, Void> {

    final ScanMainActivity activity;

    StartupTask(final ScanMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        activity.checkRedDotFromServer();
        activity.loadLanguageConfig();
        activity.flushStatistics();
        activity.bindScanEngine();
        MobileDubaApplication.initInBackground();
        new CrashFeedBackLogic(activity.getApplicationContext()).checkAndUpload(true);
        activity.registerRemoteDataCallback();
        AntivirusReporter.getInstance().reportStartup();
        AppSession.getInstance().addListener(activity);
        activity.reportWidgetClick();

        // AppLock
        LockServiceClient.start();

        return null;
    }

    @Override
    protected void onPostExecute(final Void param) {
        super.onPostExecute(param);

        // Runs on the UI thread after the background work; the checker opens only when
        // isCnPackageInstalled returns true.
        if (ConfCheckerActivity.isCnPackageInstalled(activity)) {
            ConfCheckerActivity.start(activity);
        }
    }
}
