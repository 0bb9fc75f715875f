/*
 * Backs a list of CallRecord log rows showing name, number and formatted date, with an edit mode
 * that reveals a checkbox per row. Rows are recycled through a BlockLogViewHolder stored in the
 * view tag. Checked state lives in checkedPositions: callers fill it with addCheckedPosition, and
 * getView reads it back. Changes to items, edit mode or checks show only after the caller makes
 * the list redraw.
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
import ks.cm.antivirus.common.utils.DateFormatter;

public class BlockLogListAdapter extends BaseAdapter {
	private static final String TAG = "BlockLogListAdapter";
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	private List<CallRecord> items;
	private boolean editMode = false;
	private List<Integer> checkedPositions = null;

	public BlockLogListAdapter(Context context, List<CallRecord> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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

	public List<Integer> getCheckedPositions() {
		// Both branches of the conditional yield the same field, so callers get the live list
		// itself.
		return this.checkedPositions == null ? null : this.checkedPositions;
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
		BlockLogViewHolder holder = null;
		// A null convertView means there is nothing to recycle. The code inflates a new row and
		// caches its four views in a holder set as the tag; otherwise it reads the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.intl_antiharass_blocklog_item,
					null);
			holder = new BlockLogViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.block_log_item_name);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.block_log_item_phone);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.block_log_item_date);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.block_log_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (BlockLogViewHolder) convertView.getTag();
		}

		CallRecord item = this.items.get(position);
		// Binding happens only for a non-null item. With null, the row is returned exactly as
		// inflated or recycled.
		if (item != null) {
			String phoneNumber = item.number;
			long date = item.date;
			String name = item.name;

			// Without a name the number stands alone at size 20; with a name it drops to 15 under
			// the name line.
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

			// The record's long date is turned into display text by DateFormatter.formatDate.
			String dateString = DateFormatter.formatDate(date);
			holder.dateView.setText(dateString);

			// Both checkbox visibility and checked state are always set, because a recycled row
			// may carry another position's values.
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
		}

		return convertView;
	}

}
