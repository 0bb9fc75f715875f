/*
 * Searches for a clicked suggestion or history word. It sets searchBoxType according to the mode,
 * reports the click for AppItem rows, then fills the box and runs the search.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.search.AppItem;

class SuggestionItemClickListener implements View.OnClickListener {

    final SearchSuggestAdapter adapter;
    final int position;
    final String word;

    SuggestionItemClickListener(SearchSuggestAdapter adapter, int position, String word) {
        this.adapter = adapter;
        this.position = position;
        this.word = word;
    }

    public void onClick(View v) {
        // Edit mode sets 4 and skips reporting; normal mode sets 3.
        if (adapter.editMode) {
            adapter.activity.searchBoxType = 4;
        } else {
            adapter.activity.searchBoxType = 3;
            // The item is looked up again by position when the click happens, so it reflects
            // suggestList at that moment.
            Object item = adapter.getItem(position);
            if (item instanceof AppItem) {
                AppItem data = (AppItem) item;
                adapter.activity.reportRecomClick(data);
                adapter.activity.reportPendingShown();
            }
        }
        String old = adapter.activity.searchEdit.getText().toString();
        adapter.activity.setSearchText(word);
        // The caret moves to the end of the word before performSearch runs.
        adapter.activity.searchEdit.setSelection(word.length());
        adapter.activity.performSearch(word, 1);
    }
}
