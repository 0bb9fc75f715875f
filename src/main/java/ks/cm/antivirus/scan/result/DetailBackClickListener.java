package ks.cm.antivirus.scan.result;

import android.view.View;

/**
 * The back arrow of the category URL list: the same as the back key.
 */
class DetailBackClickListener implements View.OnClickListener {

    final RiskyUrlDetailActivity2 activity;

    DetailBackClickListener(RiskyUrlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
