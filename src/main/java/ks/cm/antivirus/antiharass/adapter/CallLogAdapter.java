/*
 * Lists CallRecord entries for selection. Each row shows a contact name looked up from the number,
 * the number itself, a formatted date and a checkbox mirroring record.checked. Every bind attaches
 * a fresh CallLogClickListener, which toggles the record and the shared checkedCount and then
 * reports the count through the handler. checkedCount starts at 0 and changes only through those
 * listeners.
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
import ks.cm.antivirus.antiharass.phone.ContactHelper;
import ks.cm.antivirus.common.utils.DateFormatter;

public class CallLogAdapter extends BaseAdapter {
	private Context context;
	private List<CallRecord> items;
	/**
	 * Package-private so that CallLogClickListener can increment and decrement it on each click.
	 */
	int checkedCount = 0;

	/**
	 * Receives the message posted on every row click; it must be non-null before any row is
	 * clicked.
	 */
	Handler handler = null;
	private LayoutInflater inflater;

	public CallLogAdapter(Context context, List<CallRecord> items,
			Handler handler) {
		this.context = context;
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
		CallLogViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.intl_antiharass_import_calllog_item, null);

			holder = new CallLogViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_check);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}

		CallRecord item = this.items.get(position);
		if (item != null) {
			String phoneNumber = item.number;
			long date = item.date;

			// The name comes from ContactHelper.lookupContactName on every bind, not from the
			// record's name field, so each getView performs a contact lookup.
			String name = ContactHelper.lookupContactName(this.context,
					phoneNumber);
			if (TextUtils.isEmpty(name)) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(name);
			}
			holder.numberView.setText(item.number);

			String dateString = DateFormatter.formatDate(date);
			holder.dateView.setText(dateString);

			// The checkbox follows record.checked, so a recycled row shows the state of the record
			// it now displays.
			if (item.checked) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		// The listener is replaced on every bind so that it targets the record now at this
		// position; for a null item it holds null.
		convertView.setOnClickListener(new CallLogClickListener(this, item));

		return convertView;
	}
}
