/*
 * Sets the shared order flag before the task runs. onPreExecute, on the UI thread, clears the flag
 * and sets it again only when a risky app is installed, also refreshing the recommended apps; the
 * background step returns null and does no work.
 */
package ks.cm.antivirus.scan;

import android.os.AsyncTask;

import ks.cm.antivirus.applock.util.AppLockUtil;

public class ScanAppLockRecommendAppAsyncTask extends
        AsyncTask<Void, Void, Void> {


    protected Void computeRecommendation(Void... params) {
        // do nothing
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PageShareData.getInstance().setOrderFlag(false);
        if (AppLockUtil.hasRiskyAppInstalled()) {
            PageShareData.getInstance().setOrderFlag(true);
            AppLockUtil.refreshRecommendedApps ();
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        return computeRecommendation(params);
    }

}
