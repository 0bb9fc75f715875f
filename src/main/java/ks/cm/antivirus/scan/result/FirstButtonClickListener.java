package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * The first bottom button: clean the traces. The caller gets ACTION_CLEAN.
 */
class FirstButtonClickListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;

    FirstButtonClickListener(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAction(UrlTraceDetailActivity.ACTION_CLEAN);
    }
}
