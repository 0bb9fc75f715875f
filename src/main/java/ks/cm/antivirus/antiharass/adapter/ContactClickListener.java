/*
 * Toggles one contact row: it flips the checkbox and the record's checked flag, adjusts the
 * adapter's checkedCount, and sends the adapter's handler a message with what 1 and arg1 set to
 * the new count.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.data.CallRecord;

class ContactClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	final CallRecord record;

	ContactClickListener(ContactAdapter adapter, CallRecord record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.item_check);
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			this.record.checked = false;
			// This guard keeps the count from going below 0 when unticking.
			if (this.adapter.checkedCount > 0) {
				this.adapter.checkedCount--;
			}
		} else {
			checkBox.setChecked(true);
			this.record.checked = true;
			this.adapter.checkedCount++;
		}

		Message msg = adapter.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = this.adapter.checkedCount;

		adapter.handler.sendMessage(msg);
	}
}
