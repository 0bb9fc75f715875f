/*
 * Feeds the ListPopupMenu's items to its ListView, one row of text per string, using the position
 * as the id. Rows are recycled through a MenuItemHolder kept as the view tag.
 */
package ks.cm.antivirus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * Adapter for menu list items. 
 */
class MenuAdapter extends BaseAdapter {
	final ListPopupMenu menu;

	public MenuAdapter(ListPopupMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public int getCount() {
		// Reads the menu's list on every call, so the count matches its current size.
		return this.menu.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public String getItemText(int position) {
		// A position out of range throws IndexOutOfBoundsException from ArrayList.get.
		return this.menu.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;

		// A new row is inflated once and its child views are cached in the holder. A recycled row
		// reuses those views without calling findViewById again.
		if (convertView == null) {
			holder = new MenuItemHolder(this);
			convertView = LayoutInflater.from(this.menu.context).inflate(
					R.layout.custom_popupmenu_list_item, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.menu_name_tv);

			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		
		holder.nameView.setText(getItemText(position));

		return convertView;
	}
}
