/*
 * Drives a progress dialog from posted codes: 1 shows it, 5 updates its percentage, 2 dismisses it
 * and finishes the Activity, and 3 does the same plus a success toast. Code 1 must come first,
 * since the other codes use the dialog and text view it creates, and the context must be an
 * Activity.
 */
package ks.cm.antivirus.antiharass.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antiharass.phone.BlockHelper;
import ks.cm.antivirus.common.AlertDialogBuilder;
import ks.cm.antivirus.common.MyAlertDialog;

/**
 * This class is to handle the process dialog and to process the state of it
 * 
 */
public class HandlerUtil extends Handler {
	private Context context;
	private TextView progressTips;
	private MyAlertDialog dialog;

	public HandlerUtil() {
	}

	public HandlerUtil(Context context) {
		this.context = context;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			showDialog();
			break;
		case 2:
			dialog.dismiss();
			((Activity) context).finish();
			break;
		case 3:
			dialog.dismiss();
			((Activity) context).finish();
			BlockHelper.showToast(context,
					context.getResources().getString(
							R.string.intl_antiharass_add_success), true);
			break;
		case 5:
			// Example: arg1 4 and arg2 10 give 4/10*100 = 40, shown as 40%. Because AddBlackThread
			// passes a zero-based index, the last of 10 items shows 90%.
			progressTips.setText(String.format(context.getResources().getString(
									R.string.intl_antiharass_scanning_import), 
									(int) (msg.arg1 * 1.0 / msg.arg2 * 100))
									+ "%");
			break;
		}
	}

	/**
	 * It creates and shows the progress dialog
	 * 
	 */
	private void showDialog() {
		// Dismisses any dialog left from an earlier code 1, so repeated starts do not stack
		// dialogs.
		dismissDialog();
		View view = LayoutInflater.from(context).inflate(
				R.layout.intl_antiharass_dialog_layout, null);
		ImageView scanningProcessView = (ImageView) view
				.findViewById(R.id.scanning_process);
		TextView scanningTipsView = (TextView) view
				.findViewById(R.id.scanning_tips);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.intl_load_animation);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		scanningProcessView.startAnimation(animation);
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setViewWithBodyBackground(view, false);
		// Back-key cancelling is off, so leaving early goes through the negative button, which
		// posts code 2 via CancelClickListener.
		builder.setCancelable(false);
		builder.setNegativeButton(context.getResources().getString(
				R.string.intl_antiharass_btn_cancel),
				new CancelClickListener(this));
		// Kept for code 5, which writes the percentage into this view.
		progressTips = scanningTipsView;
		dialog = builder.create();
		dialog.show();
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
