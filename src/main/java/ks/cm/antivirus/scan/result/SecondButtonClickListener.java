package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * The second bottom button: ignore the traces, after confirmation.
 */
class SecondButtonClickListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;

    SecondButtonClickListener(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createIgnoreDialog().show();
    }
}
