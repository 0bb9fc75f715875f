package com.alterel.ui.app.search;

import android.view.View;

/**
 * The list footer's "choose network": opens the Wi-Fi settings.
 */
class FootChooseWifiClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    FootChooseWifiClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWifiSettings();
    }
}
