/*
 * Handles a tap in the share chooser list, whose rows carry a ShareAppViewHolder as tag. With a
 * holder it shares to that app, reports code 2 with the app's package name, and sets appChosen.
 * appChosen is set before dismiss, so ShareDialogDismissListener skips its report. The dialog
 * closes whether or not a holder was found.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ShareAppChooserClickListener implements AdapterView.OnItemClickListener {
	ShareAppChooserClickListener(PrivacyCleanShareIMItem privacyCleanShareIMItem, CommonShowDialog commonShowDialog) {
		owner = privacyCleanShareIMItem;
		dialog = commonShowDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		ShareAppViewHolder shareappviewholder = (ShareAppViewHolder) view.getTag();
		if (shareappviewholder != null) {
			owner.shareTo(shareappviewholder.resolveInfo);
			owner.reportShare("1", shareappviewholder.resolveInfo.activityInfo.packageName, "2");
			owner.appChosen = true;
		}
		dialog.dismiss();
	}

	final PrivacyCleanShareIMItem owner;
	final CommonShowDialog dialog;
}
