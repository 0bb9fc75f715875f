/*
 * Shows a blocking dialog that asks the user to remove the package named by cnPackageName while
 * that package is installed. onCreate checks for the package through PackageManager and onResume
 * checks again, so the activity finishes at once if it is absent, or as soon as the user comes
 * back after removing it. The OK button goes to UninstallClickListener and the cancel button to
 * CancelClickListener; both reach back into the shared dialog field and finishAndRunTask.
 */
package ks.cm.antivirus.conflit.check;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.main.ShowDialog;

public class ConfCheckerActivity extends KsBaseActivity {
	ShowDialog dialog = null;

	public final static String cnPackageName = "com.alterel.security_cn";

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
	 * is the only path to false.
	 */
	public static boolean isCnPackageInstalled(Context context) {
		PackageManager manager = context.getPackageManager();
		boolean installed = true;
		try {
			manager.getPackageInfo(cnPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static void start(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, ConfCheckerActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(!isCnPackageInstalled(this)) {
			finish();
		}
	}

	final void finishAndRunTask() {
		this.finish();
		new Thread(new ActivityRecheckTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!isCnPackageInstalled(this)) {
			this.finish();
			return;
		}

		View view = LayoutInflater.from(this)
				.inflate(R.layout.intl_conflict_uninstall_layout, null);
		dialog = new ShowDialog(this, R.style.dialog, view);
		dialog.setPosition(Gravity.CENTER, 0, 0);
		// Neither the back key nor a tap outside closes the dialog, so only its two buttons can
		// end it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new UninstallClickListener(this));
		view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new CancelClickListener(this));
	}
	
}
