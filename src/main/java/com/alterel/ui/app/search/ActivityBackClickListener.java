/*
 * Click handler that keeps its activity and, for a click on any view, calls the activity's
 * openWifiSettings method.
 */
package com.alterel.ui.app.search;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {

    final AppSearchActivity activity;

    ActivityBackClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.openWifiSettings();
    }

}
