/*
 * Holds a suggestion title's text view and clear button, tied to the suggestion adapter that owns
 * it.
 */
package com.alterel.ui.app.search;

import android.widget.ImageButton;
import android.widget.TextView;

public final class SearchTitleHolder {

	public TextView title;
	public ImageButton clearButton;
	final SearchSuggestAdapter host;
	
	public SearchTitleHolder(SearchSuggestAdapter host){
		this.host = host;
	}
}
