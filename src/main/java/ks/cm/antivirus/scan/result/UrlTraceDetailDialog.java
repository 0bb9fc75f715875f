/*
 * Wraps a ShowDialog that displays the risky URL total from PageShareData, with ok and cancel
 * buttons. The button, cancel and key listeners each receive this wrapper and, through it, reach
 * the IUrlTraceFinish callback and the dialog. The dialog is built once in the constructor, and
 * show reports an event before displaying it.
 */
package ks.cm.antivirus.scan.result;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.EventDispatcher;
import ks.cm.antivirus.report.UrlCleanOperationEvent;
import ks.cm.antivirus.scan.PageShareData;

public class UrlTraceDetailDialog {

	private static final short PAGE_ID = 9;
	private Activity activity = null;
	IUrlTraceFinish finishCallback = null;
	private TypefacedButton okButton = null;
	private TypefacedButton cancelButton = null;
	ShowDialog dialog = null;

	public UrlTraceDetailDialog(Activity activity, IUrlTraceFinish callback) {
		this.activity = activity;
		this.finishCallback = callback;
		// Built eagerly; it stays null when inflation yields nothing, and show then does nothing.
		dialog = createDialog();
	}

	/**
	 * 浏览器痕迹执行对话框
	 */
	private ShowDialog createDialog() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		ShowDialog dialog = null;
		if (inflater != null) {
			View rootView = inflater
					.inflate(R.layout.intl_dialog_url_trace_scan_result, null);
			if (rootView != null) {
				TextView view = (TextView) rootView
						.findViewById(R.id.tv_item_title);

				String txt = activity.getResources().getString(
						R.string.intl_url_clean_private_scan_num_text);
				// A total of 12 gives "12 " followed by the resource text; %d requires an integer
				// type, or String.format throws.
				view.setText(String.format("%d %s", PageShareData.getInstance()
						.getUrlRiskTotal(), txt));
				dialog = new ShowDialog(activity, R.style.dialog, rootView);
				dialog.setCanceledOnTouchOutside(true);
				okButton = (TypefacedButton) rootView
						.findViewById(R.id.dialog_btn_ok);
				okButton.setOnClickListener(new TraceDialogOkListener(this));
				cancelButton = (TypefacedButton) rootView
						.findViewById(R.id.dialog_btn_cancel);
				cancelButton.setOnClickListener(new TraceDialogCancelClickListener(this));
				dialog.setOnCancelListener(new TraceDialogCancelListener(this));
				dialog.setOnKeyListener(new TraceDialogKeyListener(this));
			}
		}
		return dialog;
	}

	/**
	 * The report event is dispatched only when a dialog exists, just before it is shown.
	 */
	public void show() {
		if (this.dialog != null) {
			// 上报对话框出现
			EventDispatcher
    		.dispatch(new UrlCleanOperationEvent(PAGE_ID,
    				(short) 3,
    				PageShareData.getInstance().getTraceCount(false), 0, (byte) 1));
			this.dialog.show();
		}
	}
	
    final void showOnUiThread(final Dialog dialog) {
		// Posts the given dialog to a TraceDialogRunnable on the activity's UI thread, so callers
		// may be on any thread.
		activity.runOnUiThread(new TraceDialogRunnable(this, dialog));
	}

	public interface IUrlTraceFinish {
			public abstract void onConfirm();  	
			public abstract void onCancel();
		}
}
