/*
 * Click handler that, like the close and back handlers here, only calls the activity's
 * openWifiSettings.
 */
package com.alterel.ui.app.search;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    CancelClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openWifiSettings();
    }

}
