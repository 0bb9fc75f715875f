package ks.cm.antivirus.scan;

import android.os.AsyncTask;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;

/**
 * Reads the results the scan engine keeps from earlier scans and sorts them into the shared data:
 * results the user has not trusted (flag bit 0) go to the virus and ad lists.
 */
class LoadDataTask extends AsyncTask<IScanEngine, Void, ArrayList<IApkResult>> {

    final PageShareData data;

    LoadDataTask(PageShareData data) {
        this.data = data;
    }

    @Override
    protected ArrayList<IApkResult> doInBackground(IScanEngine... engines) {
        IScanEngine engine = engines.length > 0 ? engines[0] : null;
        if (engine == null) {
            return null;
        }
        try {
            List<IApkResult> all = engine.getApkResults();
            if (all == null) {
                return null;
            }
            ArrayList<IApkResult> installed = new ArrayList<IApkResult>();
            for (IApkResult result : all) {
                if (result != null && !result.isInstalled()) {
                    installed.add(result);
                }
            }
            return installed;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<IApkResult> results) {
        if (results != null) {
            data.classifyResults(results);
            data.updateStatus();
            data.notifyChanged();
        }
    }
}
