package com.alterel.ui.app.search;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * The list footer's "open Wi-Fi": switches Wi-Fi on, else opens the Wi-Fi settings.
 */
class FootOpenWifiClickListener implements View.OnClickListener {
    final AppSearchActivity activity;

    FootOpenWifiClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.setWifiEnabled(true)) {
            activity.openWifiSettings();
        }
    }
}
