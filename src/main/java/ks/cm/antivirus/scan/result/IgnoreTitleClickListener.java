package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * The Ignore button in the title bar asks for confirmation first.
 */
class IgnoreTitleClickListener implements View.OnClickListener {

    final UrlTraceDetailActivity activity;

    IgnoreTitleClickListener(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createIgnoreDialog().show();
    }
}
