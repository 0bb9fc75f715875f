package com.alterel.ui.app.market.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * The "open Wi-Fi" button of a market list without network: it switches Wi-Fi on and shows the
 * loading page until the network comes (the fragment's network receiver reloads then).
 */
class OpenWifiClickListener implements View.OnClickListener {
    final MarketBaseFragment fragment;

    OpenWifiClickListener(MarketBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null) {
            return;
        }
        WifiManager wifi = (WifiManager) fragment.getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.setWifiEnabled(true)) {
            fragment.loadingView();
        } else {
            fragment.onChooseNetwork();
        }
    }
}
