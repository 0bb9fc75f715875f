package ks.cm.antivirus.scan;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alterel.security_x86.R;

/**
 * Builds the last-scan-date text off the UI thread and sets it on the UI thread in onPostExecute.
 */
public class ScanPagePre$LoadLastScanDayTask extends AsyncTask {
    final ScanPagePre mPage;

    public ScanPagePre$LoadLastScanDayTask(ScanPagePre scanpagepre) {
        super();
        mPage = scanpagepre;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        Void avoid[] = (Void[]) aobj;
        return loadDateInBackground(avoid);
    }

    @Override
    protected void onPostExecute(Object obj) {
        String s = (String) obj;
        showLastScanDate(s);
    }

    protected String loadDateInBackground(Void avoid[]) {
        return mPage.getLastScanDateText();
    }

    protected void showLastScanDate(String s) {
        // Empty text means no date is available, so the "never examined" string fills the same
        // template.
        if (!TextUtils.isEmpty(s))
            mPage.mLastScanDateText.setText(mPage.activity.getString(R.string.intl_main_state_info_last_scan_date, s));
        else
            mPage.mLastScanDateText.setText(mPage.activity.getString(R.string.intl_main_state_info_last_scan_date, mPage.activity.getString(R.string.intl_main_state_info_never_examination)));
    }
}
