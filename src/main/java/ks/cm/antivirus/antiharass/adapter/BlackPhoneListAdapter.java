/*
 * Backs a list of CallRecord phone entries with an optional edit mode. getView recycles rows
 * through a BlackPhoneViewHolder kept as the view tag, and shows the name line only when a name
 * exists. In edit mode it shows a checkbox, ticked when the row's position is in checkedPositions.
 * Callers switch edit mode and add checked positions. Nothing here triggers a redraw, so
 * notifyDataSetChanged must follow any such change.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;

public class BlackPhoneListAdapter extends BaseAdapter {
	private static final String TAG = BlackPhoneListAdapter.class
			.getSimpleName();
	private Context context;
	private List<CallRecord> items;
	private boolean editMode = false;
	/**
	 * Positions are stored boxed. getView matches them with contains(position), which autoboxes
	 * the int so Integer equality applies. add does no duplicate check.
	 */
	private List<Integer> checkedPositions = null;

	public BlackPhoneListAdapter(Context context, List<CallRecord> items) {
		this.context = context;
		this.items = items;
		this.checkedPositions = new ArrayList<Integer>();
	}

	public void setItems(List<CallRecord> items) {
		this.items = items;
	}

	public List<CallRecord> getItems() {
		return this.items;
	}

	public void addCheckedPosition(Integer position) {
		if (this.checkedPositions != null) {
			this.checkedPositions.add(position);
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers can clear it or remove from it
	 * directly.
	 */
	public List<Integer> getCheckedPositions() {
		return this.checkedPositions;
	}

	public void setEditMode(boolean mode) {
		this.editMode = mode;
	}

	public boolean isEditMode() {
		return this.editMode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackPhoneViewHolder holder = null;
		// A null convertView means there is no row to recycle. The code inflates one, looks up its
		// views once and caches them in the tag; otherwise it reuses the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.intl_antiharass_blackphone_item, null);
			holder = new BlackPhoneViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (BlackPhoneViewHolder) convertView.getTag();
		}
		CallRecord item = this.items.get(position);
		String phoneNumber = null;
		String name = null;
		// A null item leaves name and number null, so the name line is hidden and the number text
		// is set to null.
		if (item != null) {
			phoneNumber = item.number;
			name = item.name;
		}
		// Without a name, the number is the only line and is drawn at size 20. With a name, the
		// number shrinks to 15 beneath it.
		if (TextUtils.isEmpty(name)) {
			holder.nameView.setVisibility(View.GONE);
			holder.phoneView.setText(phoneNumber);
			holder.phoneView.setTextSize(20);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(name);
			holder.phoneView.setText(phoneNumber);
			holder.phoneView.setTextSize(15);
		}

		// Visibility and checked state are set explicitly in every branch, because a recycled row
		// may still carry another position's state.
		if (this.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			if (this.checkedPositions.contains(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

}
