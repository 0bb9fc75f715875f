/*
 * Click handler that ignores a risky-URL item. It closes the dialog, sets operateState to 2 and
 * has the adapter dismiss the item. It then shows a short centered toast, which
 * CancelToastRunnable cancels after one second, and reports operation code 2 with the current
 * operateState.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.AntivirusReporter;

class IgnoreHoleClick implements android.view.View.OnClickListener {

	final ScanListResultAdapter adapter;
	final ShowDialog dialog;
	final ScanItemHolder item;
	
	IgnoreHoleClick(final ScanListResultAdapter adapter, final ShowDialog dialog, final ScanItemHolder item) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
    public void onClick(final View v) {
		this.dialog.dismiss();
    	this.adapter.operateState = 2;
    	this.adapter.doDismissRiskyUrl(this.item);

		// 显示Toast.
		Toast toast = Toast.makeText(this.adapter.activity , R.string.intl_install_monitor_notice_app_hole_ignore_notify_toast, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// new Handler() binds to the calling thread's looper, which for a click is the UI thread,
		// so the cancel runs there.
		Handler handler = new Handler();
		handler.postDelayed(new CancelToastRunnable(this, toast), 1000);
		
		// The report happens after doDismissRiskyUrl and reads whatever operateState holds at that
		// point.
		AntivirusReporter.getInstance().reportOperation(this.item.scanDb.apkResult, (byte) 2, this.adapter.operateState);
	}
	
}
