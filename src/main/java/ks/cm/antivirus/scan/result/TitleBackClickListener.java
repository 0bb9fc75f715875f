package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * The back arrow of the trace list title: the same as the back key.
 */
class TitleBackClickListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;

    TitleBackClickListener(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
