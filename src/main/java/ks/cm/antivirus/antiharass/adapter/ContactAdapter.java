/*
 * Lists CallRecord contacts for selection, showing the record's own name and number and a checkbox
 * that mirrors record.checked. Rows recycle through a ContactViewHolder kept in the tag. Each bind
 * attaches a fresh ContactClickListener, which toggles the record, updates checkedCount here and
 * posts the count to the handler.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antiharass.data.CallRecord;

public class ContactAdapter extends BaseAdapter {
	private List<CallRecord> items;
	Handler handler = null;
	/**
	 * Package-private so that ContactClickListener can adjust it. It starts at 0 and changes only
	 * on clicks.
	 */
	int checkedCount = 0;

	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<CallRecord> items,
			Handler handler) {
		this.items = items;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	public List<CallRecord> getItems() {
		return this.items;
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
		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.intl_antiharass_import_contact_item, null);

			holder = new ContactViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_check);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// With a null item nothing is bound, and the recycled or fresh row is shown unchanged.
		CallRecord item = this.items.get(position);
		if (item != null) {
			String phoneNumber = item.number;
			String name = item.name;
			// The name is taken from the record as stored, with no contact lookup. The name line
			// is hidden when that name is null or empty.
			if (TextUtils.isEmpty(item.name)) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(name);
			}
			holder.numberView.setText(phoneNumber);
			// The checkbox follows record.checked, so a recycled row reflects its new record.
			if (item.checked) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		// Rebound on every call so the listener always refers to the record now at this position.
		convertView
				.setOnClickListener(new ContactClickListener(this, item));

		return convertView;
	}
}
