/*
 * Shows a warning screen for one flagged SMS whose type, sender and body come from the launching
 * intent. The user can share an image of it, delete-and-share, open the messaging app, read an
 * explanation, or mark the message through feedback. onCreate parses the intent and binds the
 * views. Button and menu clicks all go through onClick, and helper listener classes in this
 * package write back into the package-private fields markType, aboutResult and the menu state. The
 * overridden finish sends a single report built from the marked body, action code, report type,
 * about result and SMS type.
 */
package com.drarivik.duba.antiharass.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.io.File;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.SmsWarningReport;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.DateFormatter;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;
import ks.cm.antivirus.utils.FileUtil;

public class CheatSmsActivity extends Activity implements View.OnClickListener {
	private static final String TAG = CheatSmsActivity.class.getSimpleName();
	// 状态栏跟内容区域
	private RelativeLayout titleLayout, contentLayout;
	private TextView titleText, contentTip;
	private TypefacedButton leftButton, centerButton, rightButton;
	private ImageButton moreButton;
	// 短信内容、短信来源号码、短信时间
	private String smsBody = null;
	private String phoneNumber = null;
	private String smsTime = null;
	// 短信操作类型
	private int actionType = 0;
	/**
	 * Report detail code: it starts at 2 and becomes 1 once the explanation dialog is opened from
	 * the menu.
	 */
	private int reportType = 2;
	// 关于窗口结果：1-用户确认，2-中立态度
	int aboutResult = 2;
	// 短信标记类型：0-窗口弹出时的初始标记 1-风险短信 2-骗子短信
	int markType;
	// 短信大类型：1、风险短信 2、骗子短信
	int smsType;
	// 用于发送此Activity的intent中
	public static final String EXTRA_SMS_TYPE = "extra_sms_type";
	public static final String EXTRA_SMS_NUM = "extra_sms_num";
	public static final String EXTRA_SMS_BODY = "extra_sms_body";
	public static final int TYPE_NONE = 0;
	public static final int TYPE_RISK = 1;
	public static final int TYPE_DANGER = 2;
	/**
	 * Created lazily by toggleMenu on first use; the menu listener classes read it directly.
	 */
	public PopupWindow menuWindow = null;
	/**
	 * While true, MenuPreDrawListener widens every menu row to the menu's width on the next draw
	 * and then clears it.
	 */
	public boolean menuLayoutPending = false;

	/**
	 * Time of the last accepted menu key press; 0 means none has been accepted yet.
	 */
	private long lastMenuKeyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intl_cheat_sms_layout);
		// CheatSmsTouchListener returns true for every event, so touches on the window's root view
		// are consumed there.
		getWindow().getDecorView().setOnTouchListener(new CheatSmsTouchListener(this));
		// Without a usable type the screen closes before any view is bound, and finish sends no
		// report because smsBody is still null.
		if (!parseIntent()) {
			finish();
			return;
		}
		initViews();
	}

	/**
	 * Returns true only when the intent carries a type other than TYPE_NONE; a missing extra reads
	 * as TYPE_NONE. The number and body may still be null. smsTime is the formatted time this
	 * screen opened, not a time taken from the message.
	 */
	private boolean parseIntent() {
		Intent intent = getIntent();
		if(intent != null){
			smsType = intent.getIntExtra(EXTRA_SMS_TYPE, TYPE_NONE);
			DebugLog.log(TAG, "【initData】短信类型smsType:" + smsType);
			if (smsType != TYPE_NONE) {
				phoneNumber = intent.getStringExtra(EXTRA_SMS_NUM);
				smsBody = intent.getStringExtra(EXTRA_SMS_BODY);
				smsTime = DateFormatter.formatTime(System.currentTimeMillis());
				DebugLog.log(TAG, "【initData】mPhoneNum：" + phoneNumber + ";mSmsBody:" + smsBody);
				return true;
			}
		}
		return false;
	}

	private void initViews() {
		// 初始化view
		this.titleLayout = (RelativeLayout) findViewById(R.id.title);
		this.titleText = (TextView) findViewById(R.id.textTitle);
		this.contentTip = (TextView)findViewById(R.id.content_tip);
		updateTitleStyle();

		this.contentLayout = (RelativeLayout) findViewById(R.id.content);
		moreButton = (ImageButton) findViewById(R.id.btnMore);
		moreButton.setOnClickListener(this);

		((TextView) findViewById(R.id.sms_body)).setText(smsBody);
		((TextView) findViewById(R.id.sms_num)).setText(getString(R.string.intl_cheat_sms_num, phoneNumber));
		((TextView) findViewById(R.id.sms_time)).setText(smsTime);

		// Below API 19 only the center button is shown (delete then share); from 19 on, the left
		// and right buttons are shown instead.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			centerButton = (TypefacedButton) findViewById(R.id.dialog_btn_center);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setOnClickListener(this);
		} else {
			leftButton = (TypefacedButton) findViewById(R.id.dialog_btn_left);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);

			rightButton = (TypefacedButton) findViewById(R.id.dialog_btn_right);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}

	// 根据骗子短信类型，更新状态栏的视觉元素（文字、颜色等）
	private void updateTitleStyle(){
		// Any other smsType keeps the layout's default title, colour and tip.
		if (TYPE_RISK == smsType){
			titleText.setText(getString(R.string.intl_cheat_sms_dialog_risk_title));
			titleLayout.setBackgroundResource(R.drawable.intl_title_round_orange_bg);
			AccountUtils.showTip(this, contentTip, R.drawable.intl_antitheft_main_disable_icon,
					getString(R.string.intl_cheat_sms_text_tip2));
		} else if (TYPE_DANGER == smsType){
			titleText.setText(getString(R.string.intl_cheat_sms_dialog_danger_title));
			titleLayout.setBackgroundResource(R.drawable.intl_title_round_red_bg);
			AccountUtils.showTip(this, contentTip, R.drawable.intl_antitheft_main_disable_icon,
					getString(R.string.intl_cheat_sms_text_tip));
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// isFinishing is true after the first super.finish, so later calls return here. For
		// example, shareSmsImage can fail and finish, and then onClick calls finish again. The
		// report is therefore sent at most once.
		if (isFinishing()) {
			return;
		}
		super.finish();
		DebugLog.log(TAG, "【finish】");
		// 窗口关闭时，进行短信类型反馈
		if (!TextUtils.isEmpty(smsBody)) {
			// The reported body carries the user's mark: markType 1 gives "@" + body and 2 gives
			// "&" + body, e.g. "win now" becomes "&win now". With no mark an empty body is
			// reported.
			if (markType == 1)
				smsBody = "@" + smsBody;
			else if (markType == 2)
				smsBody = "&" + smsBody;
			else
				smsBody = "";
			DebugLog.log(TAG, "【finish】mSmsBody=" + smsBody);
			reportEvent(smsBody, actionType, reportType, aboutResult, smsType);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean closeMenu = false;
		// Each bottom button stores its action code (left 2, right 1, center 3) before finishing,
		// so finish reports it. The two menu items keep the screen open and close the menu after
		// handling.
		switch (id) {
		case R.id.btnMore:
			toggleMenu();
			break;
		case R.id.dialog_btn_left:
			actionType = 2;
			openSmsApp();
			finish();
			break;
		case R.id.menu_item_risk_sms:
			// "什么是骗子短信"
			reportType = 1;
			// CheatSmsDialogListener copies the dialog's result into aboutResult on dismissal;
			// confirming in that dialog also shares and finishes this screen.
			new AboutDialog(this, phoneNumber, smsBody, smsTime,
					 new CheatSmsDialogListener(this)).show();
			closeMenu = true;
			break;
		case R.id.menu_item_report_us:
			// "报告我们"
			showFeedbackDialog();
			closeMenu = true;
			break;
		case R.id.dialog_btn_right:
			actionType = 1;
			shareSmsImage(phoneNumber, smsBody, smsTime);
			finish();
			break;
		case R.id.dialog_btn_center:
			actionType = 3;
			// The share that follows uses the values held in fields, so it still works after the
			// matching message is deleted.
			InboxSmsMessage.deleteMatchingSms(this, smsBody, phoneNumber);
			shareSmsImage(phoneNumber, smsBody, smsTime);
			finish();
			break;
		default:
			break;
		}
		if (closeMenu && menuWindow != null) {
			menuWindow.dismiss();
		}
	}

	/**
	 * Also called by AboutDialogConfirmListener; any exception while drawing or sharing closes the
	 * screen instead of propagating.
	 */
	public void shareSmsImage(String phoneNumber, String smsBody, String smsTime) {
		try {
			shareBitmap(createSmsBitmap(phoneNumber, smsBody, smsTime));
		} catch(Exception e) {
			finish();
		}
	}

	/**
	 * The timestamped name keeps earlier images. The share starts only when saving reports
	 * success. If getImagePath then finds no file, the share goes out as text only.
	 */
	private void shareBitmap(Bitmap bitmap) {
		String fileName = "cheat_sms_" + System.currentTimeMillis() + ".png";
		boolean saved = ScreenshotSaver.saveBitmapToFile(bitmap, fileName);
		if (saved) {
			FacebookShareHelper.shareToFacebook(this, "",
					getString(R.string.app_name), getImagePath(fileName));
		}
	}

	private Bitmap createSmsBitmap(String phoneNumber, String smsBody,
			String smsTime) {

		// A fresh copy of the screen layout is drawn off screen, with the buttons and tip hidden
		// and cms_layout shown.
		View sampleView = LayoutInflater.from(this).inflate(
				R.layout.intl_cheat_sms_layout, null);
		RelativeLayout titleLayout = (RelativeLayout) sampleView
				.findViewById(R.id.title);
		// 根据骗子短信类型初始化状态栏背景
		if (TYPE_RISK == smsType)
			titleLayout.setBackgroundResource(R.drawable.intl_title_round_orange_bg);
		else if (TYPE_DANGER == smsType)
			titleLayout.setBackgroundResource(R.drawable.intl_title_round_red_bg);

		((RelativeLayout) sampleView.findViewById(R.id.content))
				.setBackgroundResource(R.drawable.intl_antitheft_round_bg);
		sampleView.findViewById(R.id.bottom).setVisibility(View.GONE);
		sampleView.findViewById(R.id.content_tip).setVisibility(View.GONE);
		sampleView.findViewById(R.id.cms_layout).setVisibility(View.VISIBLE);
		((TextView) sampleView.findViewById(R.id.sms_body)).setText(smsBody);
		((TextView) sampleView.findViewById(R.id.sms_num)).setText(getString(
				R.string.intl_cheat_sms_num, phoneNumber));
		((TextView) sampleView.findViewById(R.id.sms_time)).setText(smsTime);

		sampleView.setDrawingCacheEnabled(true);
		// The size comes from the live title and content views, so they must already be laid out.
		// For example, a 720 x 96 title over a 600 px content area gives a 720 x 696 image; before
		// layout both would be 0.
		int w = this.titleLayout.getWidth();
		int h = this.titleLayout.getHeight() + this.contentLayout.getHeight();
		sampleView.measure(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		sampleView.layout(0, 0, sampleView.getMeasuredWidth(),
				sampleView.getMeasuredHeight());

		sampleView.buildDrawingCache();
		return sampleView.getDrawingCache();
	}

	/**
	 * Returns the absolute path only when fileName is non-empty, FileUtil.getCmsDir gives a
	 * non-empty folder and a regular file exists there; otherwise it returns null.
	 */
	public static String getImagePath(final String fileName) {
		String path = null;
		if (!TextUtils.isEmpty(fileName)) {
			final String folder = FileUtil.getCmsDir();
			if (!TextUtils.isEmpty(folder)) {
				final File screenshot = new File(
						FileUtil.ensureTrailingSeparator(folder) + fileName);
				if (screenshot.exists() && screenshot.isFile()) {
					path = screenshot.getAbsolutePath();
				}
			}
		}
		return path;
	}

	/**
	 * Reuses an update-dialog layout with its version tip hidden; the body text and button label
	 * follow smsType. Confirming goes to FeedbackConfirmListener, which sets markType and so
	 * changes the body finish reports; cancel only closes the dialog.
	 */
	private void showFeedbackDialog() {
		View content = LayoutInflater.from(this).inflate(
				R.layout.intl_dialog_need_update_layout, null);
		final ShowDialog updateDialog = new ShowDialog(this, R.style.dialog,
				content);
		((TextView) content.findViewById(R.id.title))
				.setText(getString(R.string.intl_cheat_sms_feedback_title));
		content.findViewById(R.id.version_tip).setVisibility(View.GONE);
		Button btnDone = ((Button) content.findViewById(R.id.dialog_btn_ok));
		// 根据骗子短信类型更新反馈内容
		if (TYPE_RISK == smsType){
			((TextView) content.findViewById(R.id.version_text))
					.setText(getString(R.string.intl_cheat_sms_feedback_content_text2));
			btnDone.setText(getString(R.string.intl_cheat_sms_feedback_btn_text2));
		} else if (TYPE_DANGER == smsType){
			((TextView) content.findViewById(R.id.version_text))
					.setText(getString(R.string.intl_cheat_sms_feedback_content_text));
			btnDone.setText(getString(R.string.intl_cheat_sms_feedback_btn_text));
		}

		btnDone.setOnClickListener(new FeedbackConfirmListener(this, updateDialog));
		content.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
				new DismissDialogListener(this, updateDialog));
		updateDialog.show();
	}

	private void openSmsApp() {
		// Asks for the messaging app by the SMS/MMS directory MIME type, started through
		// IntentUtils in a new task.
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("vnd.android-dir/mms-sms");
		IntentUtils.startActivity(this, intent);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		long time = System.currentTimeMillis();
		// A menu key press within 200 ms of the last accepted one falls through to the platform.
		// For example, with presses at 1000 and 1150 ms the second does not toggle.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN
				&& (lastMenuKeyTime == 0 || (time-lastMenuKeyTime) > 200)) {
			toggleMenu();
			lastMenuKeyTime = time;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Builds the popup menu: a focusable window whose layout closes it on any touch or on menu and
	 * back keys. Both items are routed to onClick and labelled by smsType.
	 */
	@SuppressLint("InflateParams")
	public void initMenu() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuLayout = inflater.inflate(R.layout.intl_cheat_sms_menu_layout, null);
		menuLayout.getViewTreeObserver().addOnPreDrawListener(new MenuPreDrawListener(this));

		menuWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuWindow.setBackgroundDrawable(null);
		menuWindow.setAnimationStyle(R.style.menushow);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuLayout.setFocusableInTouchMode(true);
		menuLayout.setOnTouchListener(new MenuTouchListener(this));

		menuLayout.setOnKeyListener(new MenuKeyListener(this));

		menuWindow.update();
		TextView temp;
		temp = (TextView) menuLayout.findViewById(R.id.menu_item_risk_sms);
		temp.setOnClickListener(this);
		temp = (TextView) menuLayout.findViewById(R.id.menu_item_report_us);
		temp.setOnClickListener(this);

		if (TYPE_RISK == smsType){
			((TextView) menuLayout.findViewById(R.id.menu_item_risk_sms)).setText
					(getString(R.string.intl_cheat_sms_what_is_risk));
			((TextView) menuLayout.findViewById(R.id.menu_item_report_us)).setText
					(getString(R.string.intl_cheat_sms_feedback_title2));
		} else if (TYPE_DANGER == smsType){
			((TextView) menuLayout.findViewById(R.id.menu_item_risk_sms)).setText
					(getString(R.string.intl_cheat_sms_what_is_danger));
			((TextView) menuLayout.findViewById(R.id.menu_item_report_us)).setText
					(getString(R.string.intl_cheat_sms_feedback_title));
		}
	}

	/**
	 * Does nothing once the screen is finishing. Otherwise it creates the menu on first use and
	 * flips it between hidden and shown, placed at the window's top right by the offsets below.
	 */
	private void toggleMenu() {
		if(!isFinishing()) {
			if (menuWindow == null) {
				initMenu();
			}
			if (menuWindow.isShowing()) {
				menuWindow.setFocusable(false);
				menuWindow.dismiss();
			} else {
				// Integer math: a 144 px button gives 144*10/50 = 28 px from the
				// right. y equals the button height, since 14/14 is 1.
				int x = moreButton.getWidth() * 10 / 50;
				int y = moreButton.getHeight() * 14 / 14;
				menuWindow.showAtLocation(moreButton, Gravity.TOP | Gravity.RIGHT, x, y);
				menuWindow.setFocusable(true);
			}
		}
	}

	/**
	 * Copies the five values into one SmsWarningReport and hands it to the reporter from
	 * AntitheftReportFactory; finish is its caller.
	 */
	private void reportEvent(String body, int action, int endtype, int sharedetail, int smsType) {
		SmsWarningReport report = new SmsWarningReport();
		report.content = body;
		report.op = action;
		report.details = endtype;
		report.shareDetails = sharedetail;
		report.smsType = smsType;
		AntitheftReportFactory.create().report(report);
	}
	
}
