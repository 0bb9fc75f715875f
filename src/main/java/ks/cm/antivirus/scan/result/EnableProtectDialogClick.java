/*
 * Click handler that replaces the current dialog with a confirmation built from the virus-trust
 * layout and shows the enable-protection message in it. The cancel-slot button carries the trusted
 * label and dismisses the item through EnableProtectCancelClick. The OK-slot button carries the
 * cancel label and closes the dialogs through DismissBothClick.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.ShowDialog;

class EnableProtectDialogClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ScanItemHolder item;
	final ShowDialog dialog;
	
	EnableProtectDialogClick(final ScanListResultAdapter adapter, final ScanItemHolder item, final ShowDialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(final View v) {
    	final View d = this.adapter.inflater.inflate(R.layout.intl_activity_layout_virustrust_sure, null);
    	((TextView)d.findViewById(R.id.trust_content)).setText(this.adapter.activity.getString(R.string.intl_scan_result_pop_susget_enable_protect));
    	// Built from the adapter's activity and dialog style, the same way as the trust
    	// confirmations.
    	final ShowDialog confirmDialg = new ShowDialog(this.adapter.activity, R.style.dialog, d);
    	final Button b1 = (Button) d.findViewById(R.id.dialog_btn_cancel);
    	// Button roles differ from the layout ids: the cancel-id button carries the trusted
    	// action, and the OK-id button below backs out.
    	b1.setText(R.string.scan_result_opera_trusted);
    	b1.setOnClickListener(new EnableProtectCancelClick(this, confirmDialg));

    	final Button b2 = (Button) d.findViewById(R.id.dialog_btn_ok);
    	b2.setText(R.string.intl_antiharass_btn_cancel);
    	b2.setOnClickListener(new DismissBothClick(this, confirmDialg));
    	confirmDialg.show();
    	this.dialog.dismiss();
    }
	
}
