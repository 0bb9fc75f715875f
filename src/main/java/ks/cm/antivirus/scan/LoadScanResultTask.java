package ks.cm.antivirus.scan;

import android.os.AsyncTask;

/**
 * Started once when PageShareData is made: the system holes and the missing protections are
 * checked off the UI thread, and the pages are told when the state is known.
 */
class LoadScanResultTask extends AsyncTask<Boolean, Void, Void> {

    final PageShareData data;

    LoadScanResultTask(PageShareData data) {
        this.data = data;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        data.updateHoles();
        data.updateProtects();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        data.notifyChanged();
    }
}
