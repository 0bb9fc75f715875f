/*
 * Asks the system to uninstall the package named by ConfCheckerActivity.cnPackageName when the
 * dialog's OK button is tapped.
 */
package ks.cm.antivirus.conflit.check;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ks.cm.antivirus.common.utils.IntentUtils;

class UninstallClickListener implements View.OnClickListener {

	final ConfCheckerActivity activity;

	UninstallClickListener(ConfCheckerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("package:" + ConfCheckerActivity.cnPackageName);
		// ACTION_DELETE with a package: URI opens the system uninstall prompt for that one
		// package.
		Intent intent = new Intent(Intent.ACTION_DELETE);
		intent.setData(uri);
		IntentUtils.startActivity(activity, intent);
	}
}
