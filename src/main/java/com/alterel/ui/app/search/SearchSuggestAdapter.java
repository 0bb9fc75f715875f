/*
 * List adapter for the words in the activity's suggestList. Each row shows either a String or an
 * AppItem's sourceUrl, and clicking the row searches for that text. In edit mode a delete button
 * removes the word from history. The list belongs to the activity and is changed by the activity
 * or by HistoryDeleteListener, which then calls notifyDataSetChanged.
 */
package com.alterel.ui.app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alterel.search.AppItem;
import com.alterel.resources.ResourceHelper;

class SearchSuggestAdapter extends BaseAdapter {

	final AppSearchActivity activity;
	/**
	 * When true, rows show their delete button. setEditMode does not refresh the list, so a change
	 * takes effect at the next getView.
	 */
	boolean editMode = false;
	private LayoutInflater inflater;

    public SearchSuggestAdapter(AppSearchActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return (null == activity.suggestList ? 0 : activity.suggestList.size());
    }

    @Override
    public Object getItem(int position) {
        return activity.suggestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SearchTitleHolder holder = null;
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated and its title and delete button are looked up.
        if (convertView != null && convertView.getTag() != null) {
            holder = (SearchTitleHolder) convertView.getTag();
        }else{
        	holder = new SearchTitleHolder(this);
        	convertView = inflater.inflate(ResourceHelper.getLayoutId(activity, "market_app_search_suggest_word_item"), null);
        	holder.title = (TextView)convertView.findViewById(ResourceHelper.getViewId(activity, "tv_word"));
        	holder.clearButton = (ImageButton)convertView.findViewById(ResourceHelper.getViewId(activity, "delete_btn"));
        }
    	String content = null;
        Object item = getItem(position);
        if (item instanceof AppItem) {
            AppItem appItem = (AppItem) item;
            content = appItem.sourceUrl;
        }  else if (item instanceof String) {
            content = (String)item;
        }

        // If the item is neither an AppItem nor a String, or its text is empty, the row gets no
        // text, listeners or tag, so that view is inflated again rather than reused.
        if (!TextUtils.isEmpty(content)) {
            convertView.setOnClickListener(new SuggestionItemClickListener(this, position, content));

            if (editMode) {
                holder.clearButton.setVisibility(View.VISIBLE);
                // A new listener is bound on each pass, so the delete targets the word this row
                // shows now.
                holder.clearButton.setOnClickListener(new HistoryDeleteListener(this, content));
            } else {
                holder.clearButton.setVisibility(View.GONE);
            }
            holder.title.setText(content);
        	convertView.setTag(holder);
        }
        return convertView;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }
}
