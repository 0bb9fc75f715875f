/*
 * Dismiss listener for the adapter's current item when requestInFlight is set. It opens the item's
 * update URL in a viewer, or the package's risk settings when the URL is null or "None", and then
 * records the item as the pending app-hole entry. When the flag is clear, or on any exception, it
 * calls autoOperate instead.
 */
package ks.cm.antivirus.scan.result;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlOnDismiss implements DialogInterface.OnDismissListener {

	final ScanListResultAdapter adapter;

	OpenUrlOnDismiss(final ScanListResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		if (this.adapter.requestInFlight) {
			try {
				String url = ResultHelper.getUpdateUrl(this.adapter.currentItem.apkResult);
				if ("None".equals(url) == false && url != null) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					this.adapter.activity.startActivity(i);
				} else {
					ResultHelper.openRiskSetting(
						this.adapter.activity,
						this.adapter.currentItem.apkResult.getPackageName());
				}
				// These are set only after an activity has been started; an exception before this
				// point leaves appHoleItem and appHolePending unchanged.
				this.adapter.appHoleItem = this.adapter.currentItem;
				this.adapter.appHolePending = true;
			} catch (final Exception e) {
				this.adapter.autoOperate();
			}
		} else {
			this.adapter.autoOperate();
		}
	}

}
