package com.alterel.ui.app.search;

import android.view.View;

/**
 * The no-network page's "choose network": opens the Wi-Fi settings.
 */
class ChooseNetworkClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    ChooseNetworkClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWifiSettings();
    }
}
