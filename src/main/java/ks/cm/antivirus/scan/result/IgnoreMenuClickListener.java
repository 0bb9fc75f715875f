package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * Ignore in the menu of the risky URL list: the menu closes and the caller is told that the sites
 * are to be ignored (-1).
 */
class IgnoreMenuClickListener implements View.OnClickListener {

    /** Result for "ignore these sites", next to the count of removed sites. */
    static final int RESULT_IGNORE = -1;

    final RiskyUrlDetailActivity activity;

    IgnoreMenuClickListener(RiskyUrlDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        activity.finishWithResult(RESULT_IGNORE);
    }
}
