/*
 * Click handler that hides the given view and shows a trust confirmation whose text joins the two
 * trusted strings. Cancel closes only that confirmation, through DismissTrustCancelClick. OK,
 * through ConfirmTrustOkClick, closes it and the stored dialog and passes the item to
 * ScanListResultAdapter.removeItem.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.ShowDialog;

class TrustConfirmClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final View view;
	final ShowDialog dialog;
	final ScanItemHolder item;

	TrustConfirmClick(final ScanListResultAdapter adapter,
										 final View view, final ShowDialog dialog, final ScanItemHolder item) {
		this.adapter = adapter;
		this.view = view;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
    public void onClick(View v) {
		this.view.setVisibility(View.GONE);
		View d = this.adapter.inflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
		TextView tv = ((TextView) d.findViewById(R.id.trust_content));
		tv.setText(this.adapter.activity.getString(R.string.intl_scan_result_pop_trusted) +
						this.adapter.activity.getString(R.string.intl_scan_result_pop_trusted_follow));
		// This local dialog shadows the field, which keeps the outer dialog for
		// ConfirmTrustOkClick to close.
		final ShowDialog dialog = new ShowDialog(this.adapter.activity, R.style.dialog, d);
		d.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new DismissTrustCancelClick(this, dialog));
		d.findViewById(R.id.dialog_btn_ok).setOnClickListener(new ConfirmTrustOkClick(this, dialog));
		dialog.show();
    }
	
}
