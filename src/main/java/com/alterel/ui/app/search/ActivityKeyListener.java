/*
 * Key listener for the search box that starts a search when Enter goes down while the box holds
 * text; every other key is left to the view.
 */
package com.alterel.ui.app.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class ActivityKeyListener implements View.OnKeyListener {

    final AppSearchActivity activity;

    ActivityKeyListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
            // Only the key-down triggers the search, so one press runs one search.
            // Returning true consumes it.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                // searchBoxType is set to 1 before performSearch runs, so the search sees the new
                // value.
                activity.searchBoxType = 1;
                activity.performSearch(activity.searchEdit.getText().toString(), 1);
                return true;
            }
        }
        // Empty text, another key or a key-up returns false, so the view handles the event as
        // usual.
        return false;
    }

}
