/*
 * Click handler for closing that calls the activity's openWifiSettings for a click on any view.
 */
package com.alterel.ui.app.search;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    CloseClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openWifiSettings();
    }

}
