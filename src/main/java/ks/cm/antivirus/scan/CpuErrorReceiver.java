/*
 * Receiver that reads the "cpu_error" string extra: "app_close" calls closeByCpuError(true) and
 * "app_retry" calls closeByCpuError(false). Any other value, a missing extra or a null intent goes
 * to the shared page data, but only while the scan page exists and is active.
 */
package ks.cm.antivirus.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class CpuErrorReceiver extends BroadcastReceiver {
	
	final ScanMainActivity activity;
	
	CpuErrorReceiver(ScanMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	String flag = null;
    	if (intent != null) {
    		flag = intent.getStringExtra("cpu_error");
    	}
    	if ((!TextUtils.isEmpty(flag)) && "app_close".equals(flag)) {
    		activity.closeByCpuError(true);
    	} else if ((!TextUtils.isEmpty(flag)) && "app_retry".equals(flag)) {
    		activity.closeByCpuError(false);
    	} else {
	    	if(activity.pageShareData != null && activity.scanPagePre != null 
					&& activity.scanPagePre.mIsActive)
				activity.pageShareData.handleCpuErrorBroadcast();
    	}
    }
}
