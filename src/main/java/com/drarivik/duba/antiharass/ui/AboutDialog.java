/*
 * Builds an explanatory popup: its text has each numbered line in bold and an image inside, and it
 * shows the installed version. Both constructors call initView, which does all the setup, so
 * show() can be called right away. The three listener classes in this package use the
 * package-private fields. The OK button sets result to 1 and may pass the stored number, body and
 * time back to a CheatSmsActivity for sharing. The link opens a web page, and every dismissal
 * reports result to the optional listener.
 */
package com.drarivik.duba.antiharass.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.ShowDialog;

public class AboutDialog {
	public interface OnAboutDialogListener {
		void onResult(int result);
	}

	ShowDialog dialog;
	private ScrollView contentScroll;
	private TextView contentText;
	private TextView linkText;
	private TextView infoText;
	Activity activity;

	private Button okButton;
	/**
	 * Null with the one-argument constructor, in which case dismissals report nothing.
	 */
	AboutDialog.OnAboutDialogListener listener;
	int result = 2; // 2为中立态度，1为正向态度
	/**
	 * Passed back to CheatSmsActivity.shareSmsImage by the OK button; all three stay null with the
	 * one-argument constructor.
	 */
	String smsBody = null;
	String phoneNumber = null;
	String smsTime = null;

	public AboutDialog(Activity activity) {
		this.activity = activity;
		initView();
	}

	public AboutDialog(Activity activity, String phoneNumber, String smsBody, String smsTime,
		     OnAboutDialogListener listener) {
		this.phoneNumber = phoneNumber;
		this.smsBody = smsBody;
		this.smsTime = smsTime;
		this.activity = activity;
		this.listener = listener;
		initView();
	}

	public void show() {
		dialog.show();
	}

	private void initView() {
		View content = activity.getLayoutInflater().inflate(R.layout.intl_dialog_cheatsms_about_layout, null);
		contentScroll = (ScrollView) content.findViewById(R.id.layout_content);
		contentText = (TextView) content.findViewById(R.id.txt_content);
		linkText = (TextView) content.findViewById(R.id.txt_link);
		infoText = (TextView) content.findViewById(R.id.txt_info);
		okButton = (Button) content.findViewById(R.id.btnOK);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentScroll
				.getLayoutParams();
		// The scroll area takes three fifths of the screen height, e.g. 1280 px gives 1280*3/5 =
		// 768 px.
		lp.height = ScreenUtils.getScreenHeight(activity) * 3 / 5;
		contentScroll.setLayoutParams(lp);

		dialog = new ShowDialog(activity, R.style.dialog, content, true);
		dialog.setPosition(Gravity.CENTER, 0, 0);

		linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linkText.getPaint().setAntiAlias(true);
		ImageSpan imageSpan = new ImageSpan(activity, R.drawable.sample);

		String con = activity.getString(R.string.main_about_content_cat);
		SpannableString sp = new SpannableString(con);

		// The image replaces the single space just before the first " \n" in the string resource.
		sp.setSpan(imageSpan, con.indexOf(" \n"), con.indexOf(" \n") + 1,
				0);

		// Bold runs from the marker "1." up to, but not including, the next newline; the same
		// holds for "2." and "3." below.
		sp.setSpan(new StyleSpan(Typeface.BOLD), con.indexOf("1."),
				con.indexOf("\n", con.indexOf("1.")),
				0);
		sp.setSpan(new StyleSpan(Typeface.BOLD), con.indexOf("2."),
				con.indexOf("\n", con.indexOf("2.")),
				0);
		sp.setSpan(new StyleSpan(Typeface.BOLD), con.indexOf("3."),
				con.indexOf("\n", con.indexOf("3.")),
				0);

		contentText.setText(sp);

		String version = "";
		PackageManager pm = activity.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(activity.getPackageName(), 0);
			if (info != null) {
				version = info.versionName;
			}
		} catch (Exception e) {

		}
		// A null versionName or a failed lookup both fall back to "unknown".
		if(TextUtils.isEmpty(version)) version = "unknown";
		infoText.setText(activity.getResources().getString(
				R.string.main_about_content_info, version));
		linkText.setOnClickListener(new AboutDialogLinkListener(this));
		okButton.setOnClickListener(new AboutDialogConfirmListener(this));
		// Fires however the dialog closes, including after the OK button or the link.
		dialog.setOnDismissListener(new AboutDialogDismissListener(this));
	}
}
