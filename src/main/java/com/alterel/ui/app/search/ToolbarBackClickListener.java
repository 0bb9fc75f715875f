/*
 * Toolbar back handler that calls the activity's openWifiSettings for a click on any view.
 */
package com.alterel.ui.app.search;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    ToolbarBackClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openWifiSettings();
    }
}
