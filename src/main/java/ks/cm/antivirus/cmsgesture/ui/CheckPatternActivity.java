/*
 * Full-screen lock that asks for the unlock pattern before the user can continue. On success it
 * either starts the intent passed in EXTRA_INTENT or returns RESULT_OK. The screen is open,
 * showing the pattern grid, or locked, showing a countdown. onDestroy saves the remaining
 * countdown and the time the screen was left to PatternSecurityPrefs, and onCreate reapplies them,
 * so a lockout survives leaving the screen. Pattern input, handler ticks, the check broadcast, the
 * credentials task result and the dialog buttons are handled by helper classes built with this
 * activity, which is why several members are package-visible. A forgot-pattern path, reached from
 * the screen or the popup menu, checks the network and then verifies account credentials with
 * ConfirmCredentialsTask.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import antivirus.antitheft.ConfirmCredentialsTask;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.ui.CheckCredentialsSingleTopActivity;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.DeviceUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.utils.NetworkUtils;

public class CheckPatternActivity extends KsBaseFragmentActivity implements
		View.OnClickListener {
	public static final String EXTRA_INTENT = "extra_intent";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_MAIN_TITLE = "extra_main_title";
	public static final String EXTRA_SUBTITLE = "extra_subtitle";
	public static final String EXTRA_BACK_TO_MAIN = "extra_back_to_main";
	public static final String EXTRA_USER_OUR_CONFIRM = "extra_user_our_confirm";
	public static final String LAUNCH_MODE_ADVANCED_PROTECTION_GUARD = "launch_mode_advanced_protection_guard";

	private static final int TICK_INTERVAL_MS = 1000;
	/**
	 * Subtitle colors for the normal prompt and for the wrong-pattern message.
	 */
	private static final int TEXT_COLOR_NORMAL = Color.parseColor("#58595b");
	private static final int TEXT_COLOR_ERROR = Color.parseColor("#f96e79");
	private static final int ONE_SECOND_MS = 1000;
	/**
	 * Default lockout of 10,000 ms, used when switchLockState gets a negative time.
	 */
	private static final int COUNTDOWN_MS = 10 * ONE_SECOND_MS;

	private static final String TAG = "CheckPatternActivity";

	/**
	 * Handler message that starts the countdown; it has the same value 1 as CODE_CONFIRM.
	 */
	private static final int CODE_NORMAL = 1;
	
	private static final int CODE_CONFIRM = 1;
	private static final int CODE_RETRY = 2;

	LockPatternView patternView = null;
	private static final int MSG_REFRESH = 0x100;
	private static final int STATUS_VERIFY = 1;
	private static final int STATUS_ERROR = 2;
	/**
	 * Ceiling for remainingAttempts; stored values outside 1..3 are reset to it.
	 */
	public static final int MAX_ATTEMPTS = 3;
	private static final int STATE_OPEN = 0;
	private static final int STATE_LOCKED = 1;
	/**
	 * Stays -1 until the first switchLockState call, then holds STATE_OPEN or STATE_LOCKED.
	 */
	private int mode = -1;
	Intent targetIntent = null;
	String title = null;
	private String mainTitle = null;
	private String subtitle = null;
	private boolean backToMain = false;

	private boolean userConfirm = false;

	/** 是否显示切换锁屏样式的切换按钮 */
	private boolean switchMethodEnabled = false;

	private ViewGroup titleLayout;
	private TextView titleView;
	private TextView subtitleView;
	private View patternLayout;
	private View countdownLayout;
	TextView countdownText;

	boolean launchFromAppLock = false;
	private boolean finishOnPause = false;
	boolean advancedGuard = false;

	/**
	 * Tries left, read from PatternSecurityPrefs in initAttempts and shown in the error subtitle.
	 */
	int remainingAttempts = MAX_ATTEMPTS;
	/**
	 * Lockout milliseconds left; a positive value at onDestroy is saved so the lockout resumes
	 * next time.
	 */
	int countdownRemaining = 0;
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale
			.getDefault());

	PopupWindow menuPopup = null;
	private ImageButton menuButton = null;

	/** 切换锁屏方式按钮 */
	private TextView switchMethodButton = null;

	ConfirmCredentialsTask confirmCredentialsTask;
	/**
	 * Receives the ConfirmCredentialsTask result; both start paths in startCredentialsCheck pass
	 * it to each new task.
	 */
	ConfirmCredentialsTask.Callback credentialsCallback = new CheckPatternCallback(this);

	Handler handler = new CheckPatternHandler(this);

	/**
	 * Set by onNewIntent from the resetPatternPassword extra and checked in onResume.
	 */
	private boolean resetPasswordRequested = false;

	private LockPatternView.OnPatternListener patternListener = new CheckPatternInputListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.intl_activity_layout_check_pattern);
		RemoteDataCaller.getInstance().bindDefendService(null);
		// The receiver listens for the ks.cm.check_verify action from here until onDestroy.
		registerCheckReceiver();
		
		Intent intent = getIntent();
		if (intent != null) {
			launchFromAppLock = intent.getBooleanExtra("launch_from_applock",
					false);
			if (intent.hasExtra(EXTRA_INTENT)) {
				targetIntent = intent.getParcelableExtra(EXTRA_INTENT);
			} else {
				targetIntent = null;
			}
			title = intent.getStringExtra(EXTRA_TITLE);
			if (intent.hasExtra(EXTRA_MAIN_TITLE)) {
				mainTitle = intent.getStringExtra(EXTRA_MAIN_TITLE);
			} else
				mainTitle = null;
			if (intent.hasExtra(EXTRA_SUBTITLE)) {
				subtitle = intent.getStringExtra(EXTRA_SUBTITLE);
			} else
				subtitle = null;
			// backToMain is only ever switched on here; a false extra leaves it false.
			if (intent.hasExtra(EXTRA_BACK_TO_MAIN)) {
				if (intent.getBooleanExtra(EXTRA_BACK_TO_MAIN, false))
					backToMain = true;
			}
			if (intent.hasExtra(EXTRA_USER_OUR_CONFIRM)) {
				userConfirm = intent.getBooleanExtra(EXTRA_USER_OUR_CONFIRM,
						false);
			}
			if (intent.hasExtra(LAUNCH_MODE_ADVANCED_PROTECTION_GUARD)) {
				advancedGuard = intent.getBooleanExtra(LAUNCH_MODE_ADVANCED_PROTECTION_GUARD, false);
			}

		}

		// Views must exist before initAttempts, which may recolor the title bar and rewrite the
		// subtitle.
		initViews();

		initAttempts();
		long countDownTime = PatternSecurityPrefs.getInstance()
		.getCountDownTime();
		if (countDownTime > 0) {//表示延时开始
			long leaveTime = PatternSecurityPrefs.getInstance()
			.getLeaveTime();
			// abs keeps the gap positive if the clock moved back. For example, 10,000 ms saved and
			// left 4,000 ms ago resumes the lockout with 6,000 ms, while leaving 12,000 ms ago
			// opens the grid.
			long betweenTime = Math
			.abs(System.currentTimeMillis() - leaveTime);
			if (countDownTime > betweenTime) {
				// 还剩下的
				switchLockState(STATE_LOCKED,
						(int) (countDownTime - betweenTime));
			} else {
				// 已经to open 状态
				switchLockState(STATE_OPEN, -1);
			}
		} else {
			switchLockState(STATE_OPEN, -1);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		if (getIntent() != null) {
			// Read again on every resume from the launching intent; onNewIntent does not replace
			// getIntent(), so a later intent does not change it.
			finishOnPause = getIntent()
					.getBooleanExtra("finish_on_pause", false);
		}	
		
		boolean resetPatternFlag = GlobalPref.getInstance().isResetPatternRequested();
		DebugLog.log("smsCtrl", "mResetPatternPassword: " + resetPasswordRequested + ", resetPatternFlag: " + resetPatternFlag);
		// The global flag is cleared before the dialog so one request shows it once; the flag set
		// by onNewIntent is not cleared here.
		if (resetPasswordRequested || resetPatternFlag) {
			GlobalPref.getInstance().setResetPatternRequested(false);
			showResetPasswordDialog();
		}


	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("resetPatternPassword")) {
				resetPasswordRequested = intent.getBooleanExtra("resetPatternPassword", false);
				DebugLog.log("smsCtrl", "onNewIntent(), mResetPatternPassword: " + resetPasswordRequested);
			}
		}
	}

	CommonShowDialog dialog;

	private void showResetPasswordDialog() {
		// Dismisses any dialog held in the shared field so that only one such dialog is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = CommonShowDialog.create((Context) this);
		dialog.setContentStyle(true, false);
		dialog.setButtonStyle(true, false);
		dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
		dialog.setPositiveText(R.string.intl_antiharass_btn_ok);
		dialog.setMessage(R.string.intl_antitheft_reset_pattern_password_confirm_dialog_content);
		dialog.setCancelable(false);

		dialog.setPositiveListener(new ForgotPatternClickListener(this));

		dialog.show();
	}

	protected void onPause() {

		// finish_on_pause closes the lock as soon as it leaves the foreground;
		// startCredentialsCheck clears the flag, and onResume reads it again from the intent.
		if (finishOnPause) {
			finish();
		}

		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();

		// Removing pending messages stops the countdown ticks from reaching a destroyed activity.
		handler.removeMessages(MSG_REFRESH);
		handler.removeMessages(CODE_NORMAL);
		// For example, 7,000 ms left is saved with the current time. Otherwise both values become
		// -1, which onCreate reads as no lockout because it requires a positive time.
		if (countdownRemaining > 0) {
			PatternSecurityPrefs.getInstance().setCountDownTime(
					countdownRemaining);
			PatternSecurityPrefs.getInstance().setLeaveTime(
					System.currentTimeMillis());

		} else {
			PatternSecurityPrefs.getInstance().setCountDownTime(-1);
			PatternSecurityPrefs.getInstance().setLeaveTime(-1);
		}

		// unregisterReceiver throws if the receiver is not registered; the exception is ignored.
		try {
			unregisterReceiver(checkReceiver);
		} catch (Exception e) {

		}
		if (confirmCredentialsTask != null) {
			confirmCredentialsTask.cancel(true);
		}
	}

	private void registerCheckReceiver() {
		IntentFilter filter = new IntentFilter("ks.cm.check_verify");
		this.registerReceiver(checkReceiver, filter);
	}

	private void initViews() {
		// The back control and title are set on this bar and again on the second bar whose ids end
		// in 1; both route to onClick.
		this.findViewById(R.id.custom_title_layout_left)
				.setOnClickListener(this);
		((TextView) findViewById(R.id.custom_title_label)).setText(title);
		findViewById(R.id.lockpattern_forget_password).setOnClickListener(this);

		patternView = (LockPatternView) findViewById(R.id.lockpattern_pattern_layout);
		patternView.setOnPatternListener(patternListener);

		titleLayout = (ViewGroup) findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(getResources().getColor(
				ThemeUtils.getThemeColorRes()));
		titleView = (TextView) findViewById(R.id.lockpattern_title);
		subtitleView = (TextView) findViewById(R.id.lockpattern_subtitle);

		// 邮箱密码锁界面
		this.findViewById(R.id.custom_title_layout_left1)
				.setOnClickListener(this);
		((TextView) findViewById(R.id.custom_title_label1)).setText(title);
		this.findViewById(R.id.lock_bottom_text).setOnClickListener(this);

		patternLayout = findViewById(R.id.lock_pattern_layout);
		countdownLayout = findViewById(R.id.lock_layout);
		countdownText = (TextView) findViewById(R.id.lock_count_time_text_tip1);

		// Missing extras fall back to the default draw-pattern prompt and unlock-to-continue text;
		// updateStatusView later restores this subtitle after an error.
		if (mainTitle == null) {
			mainTitle = this.getString(R.string.intl_lockpattern_draw_unlock_pattern);
		}
		if (subtitle == null) {
			subtitle = this
					.getString(R.string.intl_lockpattern_unlock_to_continue);
		}

		titleView.setText(mainTitle);

		subtitleView.setTextColor(TEXT_COLOR_NORMAL);
		subtitleView.setText(subtitle);
		subtitleView.setVisibility(View.VISIBLE);

		menuButton = (ImageButton) findViewById(R.id.main_title_btn_right);
		menuButton.setOnClickListener(this);

		switchMethodButton = (TextView) findViewById(R.id.lockpattern_switch_method);

		if (getIntent() != null) {
			switchMethodEnabled = getIntent().getBooleanExtra("enable_lock_method_switch", false);
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout when switching is off.
		switchMethodButton.setVisibility(switchMethodEnabled ? View.VISIBLE : View.INVISIBLE);
		switchMethodButton.setOnClickListener(this);
	}

	private void initAttempts() {
		remainingAttempts = PatternSecurityPrefs.getInstance().getInputErrorTime(MAX_ATTEMPTS);

		// A stored 0 or 5 is reset to 3 and written back, while a stored 2 shows the error status
		// with 2 tries left right away.
		if (remainingAttempts <= 0 || remainingAttempts > MAX_ATTEMPTS) {
			remainingAttempts = MAX_ATTEMPTS;
			PatternSecurityPrefs.getInstance().setInputErrorTime(MAX_ATTEMPTS);
		}

		if (remainingAttempts < MAX_ATTEMPTS) {
			updateStatusView(STATUS_ERROR);
		}
	}

	void updateStatusView(int state) {
		// Each branch catches its own exceptions and reports them to the crash handler instead of
		// crashing the screen.
		switch (state) {
		case STATUS_VERIFY:
			try {
			// A verified state also ends any lockout by showing the pattern grid again.
			switchLockState(STATE_OPEN, -1);
				titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
			if (subtitle == null) {
				subtitleView.setVisibility(View.INVISIBLE);
			} else {
				subtitleView.setTextColor(TEXT_COLOR_NORMAL);
				subtitleView.setText(subtitle);
				subtitleView.setVisibility(View.VISIBLE);
			}
			} catch (Exception e) {
				MyCrashHandler.getInstance().reportException(e);
				e.printStackTrace();
			}
			break;
		case STATUS_ERROR:
			try {
			if (DeviceUtils.isSamsung()) {
				titleLayout.setBackgroundColor(getResources().getColor(R.color.intl_backgroud_color_samsung_risk));
			} else {
				titleLayout.setBackgroundColor(getResources().getColor(R.color.intl_backgroud_color_risk));
			}
			// The count in the message is remainingAttempts at the time of the call.
			subtitleView.setText(getString(R.string.intl_lockpattern_error,
					remainingAttempts));
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setTextColor(TEXT_COLOR_ERROR);
			} catch (Exception e) {
				MyCrashHandler.getInstance().reportException(e);
				e.printStackTrace();
			}
			break;
		}
	}

	final void switchLockState(int lockState, int countDownTime) {
		// Any other lockState value changes nothing.
		switch (lockState) {
		case STATE_OPEN:
			this.mode = STATE_OPEN;
			countdownLayout.setVisibility(View.GONE);
			patternLayout.setVisibility(View.VISIBLE);
			break;

		case STATE_LOCKED:
			this.mode = STATE_LOCKED;
			countdownLayout.setVisibility(View.VISIBLE);
			patternLayout.setVisibility(View.GONE);
			// A time of 0 or more is used as given; a negative one, such as -1, gives the 10,000
			// ms default.
			if (countDownTime > -1) {
				countdownRemaining = countDownTime;
			} else {
				countdownRemaining = COUNTDOWN_MS;
			}
			// Sends CODE_NORMAL to the handler, and onDestroy removes it again.
			handler.sendEmptyMessage(CODE_NORMAL);
			break;
		}
	}

	final void onPatternUnlocked() {
		// Marks the pattern as verified in GlobalPref before either continuing or returning, then
		// always finishes.
		GlobalPref.getInstance().setPatternVerified(true);
		if (targetIntent != null) {
			startActivity(targetIntent);
		} else {
			setResult(Activity.RESULT_OK);
		}
		
		finish();
	}

	private BroadcastReceiver checkReceiver = new ScreenResultReceiver(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_title_layout_left:
		case R.id.custom_title_layout_left1:
			// Back on the title bar cancels; with EXTRA_BACK_TO_MAIN it first brings up the scan
			// screen.
			if (backToMain) {
				startScanActivity();
			}
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;

		case R.id.lockpattern_forget_password:
		case R.id.lock_bottom_text:
		case R.id.applock_menu_item_forgot_pattern:
			// The menu item closes the popup before a dialog opens.
			if (v.getId() == R.id.applock_menu_item_forgot_pattern) {
				toggleMenu();
			}
			if (NetworkUtils.isNetworkConnected(this)) {
				// Without userConfirm, devices below API 14 get the password-lock dialog, and
				// every other connected case gets the continue dialog. Without a network only the
				// no-network dialog is shown.
				if (!userConfirm) {
					if (Build.VERSION.SDK_INT < 14) {
						showPasswordLockDialog();
					} else {
						showContinueDialog();
					}
				} else {
					showContinueDialog();
				}
			} else {
				showNoNetworkDialog();
			}
			break;
		case R.id.main_title_btn_right:
			toggleMenu();
			break;

		case R.id.lockpattern_switch_method:
			// 点击更换锁屏方式
			setResult(5);
			finish();
			break;

		case R.id.lockpattern_btn_finish:
			onPatternUnlocked();
			break;
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// The back key finishes without setResult, so the caller gets the default RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backToMain) {
				startScanActivity();
			}
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}

	}

	private void startScanActivity() {
		Intent intent = new Intent(this, ScanMainActivity.class);
		// CLEAR_TOP closes any activities above an existing scan screen in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	final void startCredentialsCheck() {
		// Clearing finishOnPause keeps onPause from finishing the lock while the check runs.
		finishOnPause = false;
		if (!userConfirm) {
			// Any earlier task is cancelled first so that only one credentials check reports to
			// the callback.
			if (confirmCredentialsTask != null) {
				confirmCredentialsTask.cancel(true);
				confirmCredentialsTask = null;
			}

			confirmCredentialsTask = new ConfirmCredentialsTask(this, credentialsCallback);

			confirmCredentialsTask.execute();
		} else {
			// When AppLockUtil.isOlderThanIcs() is true and userConfirm is set, advanced-guard
			// mode returns result 3; otherwise the target intent goes to
			// CheckCredentialsSingleTopActivity. Either way this screen finishes.
			if (AppLockUtil.isOlderThanIcs()) {
				if (advancedGuard) {
					setResult(3);
				} else {
					Intent intent = new Intent(this, CheckCredentialsSingleTopActivity.class);
					intent.putExtra("extra_handle_behavior",true);
					intent.putExtra("intent", targetIntent);
					startActivity(intent);
				}
				finish();
			} else {

				if (confirmCredentialsTask != null) {
					confirmCredentialsTask.cancel(true);
					confirmCredentialsTask = null;
				}

				confirmCredentialsTask = new ConfirmCredentialsTask(this, credentialsCallback);
				confirmCredentialsTask.execute();
			}
		}
	}

	private void showPasswordLockDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = CommonShowDialog.create((Context) this);
		dialog.setContentStyle(false, false);
		dialog.setButtonStyle(true, false);
		dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
		dialog.setPositiveText(R.string.intl_antiharass_btn_ok);
		//html format
		try {
			// The string takes the masked email as its argument; if HTML parsing throws, the same
			// text is set unformatted.
			dialog.setMessageText(Html.fromHtml(
					getResources().getString(R.string.intl_antitheft_password_lock_dialog_content_pattern, AppLockUtil.getMaskedEmail())));
		} catch (Exception e) {
			AppLockUtil.logMessage(TAG, "Failed to set html format for intl_antitheft_password_lock_dialog_content_pattern. e:" + e.toString());
			dialog.setMessageText(getResources().getString(R.string.intl_antitheft_password_lock_dialog_content_pattern, AppLockUtil.getMaskedEmail()));
		}
		dialog.setPositiveListener(new CancelDialogClickListener(this));
		dialog.show();
	}

	private void showContinueDialog() {

		// Kept local rather than in the dialog field, so later showResetPasswordDialog or
		// showPasswordLockDialog calls do not dismiss it.
		CommonShowDialog dialog = CommonShowDialog.create((Context) this);
		dialog.setContentStyle(true,false);
		dialog.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
		dialog.setPositiveText(R.string.intl_menu_clean_dialog_btn_continue);
		dialog.setPositiveBackground(R.drawable.btn_submit_bg);	//设置确定按钮的背景图
		dialog.setMessage(R.string.intl_antitheft_dialog_confirm_credentials_content);
		dialog.setPositiveListener(new RetryDialogClickListener(this,dialog));
		dialog.setNegativeListener(new CloseDialogClickListener(this, dialog));
		
		dialog.show();
	}

	final void showNoNetworkDialog() {

		CommonShowDialog dialog = CommonShowDialog.create((Context) this);
		dialog.setButtonStyle(true, false);
		dialog.setTitleText(
						R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
		dialog.setMessage(
						R.string.intl_antitheft_dialog_no_network_confirm_credentials_content);
		dialog.setPositiveListener(new DismissOnlyClickListener(this,dialog));

		dialog.show();
	}

	final void showRetryDialog() {

		CommonShowDialog dialog = CommonShowDialog.create((Context) this);
		dialog.useCustomLayout();
		dialog.setContentStyle(true,false);
		dialog.setPositiveText(R.string.intl_antiharass_btn_retry);
		dialog.setPositiveBackground(R.drawable.btn_submit_bg);	//设置确定按钮的背景图
		//html format
		try {
			// Falls back to the plain string resource if HTML conversion throws.
			dialog.setCustomMessage(Html.fromHtml(getContext().getString(R.string.intl_antitheft_dialog_confirm_credentials_failed_content)));
		} catch (Exception e) {
			dialog.setMessage(R.string.intl_antitheft_dialog_confirm_credentials_failed_content);
		}

		dialog.setPositiveListener(new ConfirmDialogClickListener(this,dialog));
		dialog.setNegativeListener(new DismissDialogClickListener(this, dialog));
		
		dialog.show();
	}

	public void toggleMenu() {


		// Does nothing once the activity is finishing or before initViews has found the menu
		// button.
		if (isFinishing() || menuButton == null)
			return;

		// The popup is built on first use and reused afterwards.
		if (menuPopup == null)
			initMenu();

		if (menuPopup.isShowing()) {
			// Focus is dropped on hide and set again after showing.
			menuPopup.setFocusable(false);
			menuPopup.dismiss();
		} else {

			// Offsets use integer math. Width 120 gives 120 * 10 / 50 = 24; height 100 gives 100 *
			// 7 / 5 = 140.
			menuPopup.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT,
					menuButton.getWidth() * 10 / 50,
					menuButton.getHeight() * 7/5);

			menuPopup.showAsDropDown(menuButton);
			menuPopup.setFocusable(true);
		}


	}

	private void initMenu() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View menuView = inflater.inflate(
				R.layout.intl_menu_applock_checkpattern, null);
		// The last argument makes the popup focusable so its content view can receive key events.
		menuPopup = new PopupWindow(menuView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		menuPopup.setBackgroundDrawable(null);
		menuPopup.setAnimationStyle(R.style.menushow);
		menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		menuView.setFocusableInTouchMode(true);
		menuView.setOnTouchListener(new OutsideTouchDismissListener(this));
		menuView.setOnKeyListener(new MenuKeyDismissListener(this));
		menuPopup.update();

		// The forgot-pattern item routes to onClick, which toggles this popup closed before
		// opening a dialog.
		menuView.findViewById(R.id.applock_menu_item_forgot_pattern)
		.setOnClickListener(this);

	}
	
}
