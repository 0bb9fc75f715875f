/*
 * Deletes one history word, first from the stored history DAO and then from the activity's
 * in-memory suggestion list.
 */
package com.alterel.ui.app.search;

import android.view.View;

import com.alterel.dao.AppSearchHistoryDao;

class HistoryDeleteListener implements View.OnClickListener {

    final SearchSuggestAdapter adapter;
    final String word;

    HistoryDeleteListener(SearchSuggestAdapter adapter, String word) {
        this.adapter = adapter;
        this.word = word;
    }

    public void onClick(View v) {
        AppSearchHistoryDao.getInstance(adapter.activity).remove(word);
        adapter.activity.suggestList.remove(word);
        // Runs after both removals, so the list redraws without the word.
        adapter.notifyDataSetChanged();
    }

}
