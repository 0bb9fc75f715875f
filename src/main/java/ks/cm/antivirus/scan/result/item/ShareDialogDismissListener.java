/*
 * On dismissal it reports code 3 with an empty package when no app was chosen, then always resets
 * appChosen, so the next chooser starts unchosen.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

	ShareDialogDismissListener(PrivacyCleanShareIMItem privacyCleanShareIMItem) {
		owner = privacyCleanShareIMItem;
	}

	@Override
	public void onDismiss(DialogInterface dialoginterface) {
		// dismissed without choosing an app
		if(!owner.appChosen) {
			owner.reportShare("1", "", "3");
		}
		owner.appChosen = false;
	}

	final PrivacyCleanShareIMItem owner;
}
