/*
 * Click handler that hides the given view and opens a trust confirmation built from the
 * virus-trust layout, with the two trusted strings joined as its text. Its cancel button closes
 * only the confirmation, through DismissTrustAltCancelClick. Its OK button closes both the
 * confirmation and the stored dialog and dismisses the item, through ConfirmTrustAltOkClick.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.ShowDialog;

class TrustConfirmAltClick implements View.OnClickListener {

	final ScanListResultAdapter adapter;
	final View view;
	final ShowDialog dialog;
	final ScanItemHolder item;
	
	TrustConfirmAltClick(final ScanListResultAdapter adapter,
										 final View view, final ShowDialog dialog, final ScanItemHolder item) {
		this.adapter = adapter;
		this.view = view;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
    public void onClick(final View v) {
		this.view.setVisibility(View.GONE);
		final View d = this.adapter.inflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
		TextView tv = ((TextView) d.findViewById(R.id.trust_content));
		tv.setText(this.adapter.activity
						.getString(R.string.intl_scan_result_pop_trusted)
						+ this.adapter.activity
						.getString(R.string.intl_scan_result_pop_trusted_follow));
		
		// This local dialog shadows the field; the field still holds the outer dialog that
		// ConfirmTrustAltOkClick also closes.
		final ShowDialog dialog = new ShowDialog(this.adapter.activity, R.style.dialog, d);
		d.findViewById(R.id.dialog_btn_cancel)
						.setOnClickListener(new DismissTrustAltCancelClick(this, dialog));
		d.findViewById(R.id.dialog_btn_ok).setOnClickListener(new ConfirmTrustAltOkClick(this, dialog));
		dialog.show();
    }
	
}
