/*
 * Dismiss listener that finishes the activity and, if the UI handler exists, posts message 2 after
 * 500 ms, which ScanMainHandler handles by ending the process.
 */
package ks.cm.antivirus.scan;

import android.content.DialogInterface;

class ScanMainDismissListener implements DialogInterface.OnDismissListener {
	
	final ScanMainActivity activity;
	
	ScanMainDismissListener(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        activity.finish();
        if (activity.uiHandler != null) {
            activity.uiHandler.sendEmptyMessageDelayed(2, 500);
        }
    }
}
