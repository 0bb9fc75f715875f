/*
 * Deletes blocked messages among the cheat-SMS results on a background thread. onPreExecute runs
 * first on the UI thread: it copies the shared cheat-SMS list, marks the current scan mark as
 * handled and empties the shared list. The worker then deletes each blocked message by id and
 * counts the deletions. onPostExecute reports that count and drops the copy, but only if the pass
 * succeeded.
 */
package ks.cm.antivirus.scan.result;

import android.os.AsyncTask;

import java.util.ArrayList;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;

class SmsClearTask extends AsyncTask {
    int totalCount;
    final ScanListResultAdapter adapter;
    int clearedCount;
    private ArrayList<InboxSmsMessage> smsList;
    boolean succeeded;

    SmsClearTask(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return clearSelectedSms();
    }

    @Override
    protected void onPostExecute(Object result) {
        onClearFinished((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With zero messages, no copy is taken and succeeded stays false, so the later steps do
        // nothing.
        this.totalCount = PageShareData.getInstance().getCheatSms().size();
        this.succeeded = false;
        this.clearedCount = 0;
        if (this.totalCount > 0) {
            this.smsList = new ArrayList<>(PageShareData.getInstance().getCheatSms());
            GlobalPref.getInstance().setCheatSmsHandledMark(GlobalPref.getInstance().getCheatSmsScanMark());
            PageShareData.getInstance().clearCheatSms();
        }
    }

    protected Void clearSelectedSms(Void... voidArr) {
        if (this.totalCount > 0) {
            int i = 0;
            while (i < this.totalCount) {
                // Only blocked messages are deleted; for example, of 5 messages with 2 blocked,
                // clearedCount ends at 2.
                if (this.smsList.get(i).isBlocked()) {
                    InboxSmsMessage.deleteSms(Integer.toString(this.smsList.get(i).getId()));
                    this.clearedCount++;
                }
                i++;
            }
            this.succeeded = true;
        }
        return null;
    }

    protected void onClearFinished(Void voidR) {
        super.onPostExecute(voidR);
        if (this.succeeded) {
            AntivirusReporter.getInstance().reportSmsCleared(this.clearedCount);
            this.smsList.clear();
            this.smsList = null;
        }
    }
}
