/*
 * Reacts to edits in the search box. Clearing the box stops suggestion work and shows
 * recommendations and history. Typing requests suggestions, and fast input is merged through
 * pendingCheck and lastSearchKeyword, which SearchLoadCallback reads when the reply arrives. While
 * ignoreTextChange is set, only the delete button's visibility follows the text.
 */
package com.alterel.ui.app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final AppSearchActivity activity;

    SearchTextWatcher(AppSearchActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        if (!activity.ignoreTextChange) {
            if (TextUtils.isEmpty(s.toString())) {
                activity.searchTask.cancelSuggestions();
                // The queued keyword and pending flag are reset as well, so a reply that arrives
                // late finds nothing queued and sends no follow-up.
                activity.lastSearchKeyword = null;
                activity.pendingCheck = false;
                activity.loadRecomData(false, null);
                activity.loadSearchHistory();
                activity.deleteButton.setVisibility(View.GONE);
            } else {
                activity.showHotWords();
                activity.deleteButton.setVisibility(View.VISIBLE);
                if (!activity.pendingCheck) {
                    activity.searchTask.requestSuggestions(s.toString(), 1);
                    activity.pendingCheck = true;
                } else {
                    // A request is already in flight, so only the newest text is kept. For
                    // example, typing a, ab, abc quickly sends a, then sends abc once the
                    // suggestions for a come back.
                    activity.lastSearchKeyword = s.toString();
                }
            }
        } else {
            activity.deleteButton.setVisibility(!TextUtils.isEmpty(s.toString()) ? View.VISIBLE : View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
