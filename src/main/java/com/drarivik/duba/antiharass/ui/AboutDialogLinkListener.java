/*
 * Handles a tap on the about dialog's link: it closes the dialog, which reports the current
 * result, then asks the system through IntentUtils to view a fixed web address.
 */
package com.drarivik.duba.antiharass.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ks.cm.antivirus.common.utils.IntentUtils;

class AboutDialogLinkListener implements View.OnClickListener {
	final AboutDialog dialog;

    AboutDialogLinkListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
		Uri uri = Uri.parse("http://www.vendor.example/blog/2014-04-10/65.html");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		IntentUtils.startActivity(dialog.activity, it);
	}
}
