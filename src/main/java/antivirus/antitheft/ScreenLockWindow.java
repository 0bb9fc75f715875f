/*
 * Full-screen overlay window that keeps the device locked until the owner's numeric password or
 * pattern is entered. It switches among a lock screen with a lockout countdown, a password or
 * pattern entry screen, and a remote-lock screen with contact details, with a dialog drawn over
 * them. Callers set lockMode and cloudFlag and then call changeView, which resets counters and
 * picks the first screen from those values and the stored cloud lock state. Clicks, the back key
 * and setLockView share viewState, so the back key can step back one screen. disableInput
 * lengthens the lockout each time it runs, while onUnlockSuccess clears the stored lock data,
 * reports the event and hides the window.
 */
package antivirus.antitheft;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.protocol.UnregisterProtocol;
import ks.cm.antivirus.antitheft.report.AntitheftReport;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.ReportSource;
import ks.cm.antivirus.antitheft.report.UnlockMethod;
import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.common.ui.TypefacedEdit;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.DeviceUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MyCrashHandler;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * One object serves as the click, key and long-click listener for every widget it binds; onClick
 * and onLongClick branch on the view id, and onKey branches on the key code.
 */
public class ScreenLockWindow extends OverlayWindow implements View.OnClickListener, View.OnKeyListener, View.OnLongClickListener {
	
	/**
	 * Starting value of remainingAttempts; resetState restores it, and updateTitle shows the count
	 * in the warning title.
	 */
	public static final int MAX_RETRY_TIMES = 3;
	
	/**
	 * viewState values, used together with MODE_NONE and MODE_FIRST; onKey maps each of these four
	 * values to a different back-key action, and updateTitle also accepts STATE_REMOTE as its
	 * warning-title mode.
	 */
	private static final int STATE_REMOTE = 2;
	private static final int STATE_PASSWORD = 3;
	
	/**
	 * Steps of the lockout ladder in disableInput; all are in milliseconds, so for example
	 * TEN_MINUTES_MS is 600000.
	 */
	private static final int ONE_SECOND_MS = 1000;//1秒
	private static final int ONE_MINUTE_MS = 60 * ONE_SECOND_MS;//1分钟
	private static final int TWO_MINUTES_MS = 2 * 60 * ONE_SECOND_MS;//2分钟
	private static final int THREE_MINUTES_MS = 3 * 60 * ONE_SECOND_MS;//3分钟
	private static final int FIVE_MINUTES_MS = 5 * 60 * ONE_SECOND_MS;//5分钟
	private static final int TEN_MINUTES_MS = 10 * 60 * ONE_SECOND_MS;//10分钟
	private static final int FIFTEEN_MINUTES_MS = 15 * 60 * ONE_SECOND_MS;//15分钟
	private static final int TWENTY_MINUTES_MS = 20 * 60 * ONE_SECOND_MS;//20分钟
	private static final int TWENTY_FIVE_MINUTES_MS = 25 * 60 * ONE_SECOND_MS;//25分钟
	private static final int THIRTY_FIVE_MINUTES_MS = 35 * 60 * ONE_SECOND_MS;//35分钟
	
	private static final int MODE_LOCAL_A = 1;
	private static final int MODE_LOCAL_B = 2;
	private static final int MODE_SMS_A = 1;
	private static final int MODE_SMS_B = 2;
	private static final int FLAG_256 = 256;
	private static final int DELAY_MS = 2000;
	
	/**
	 * These two values serve both as viewState values and as dialog entry modes for
	 * showDialogForMode, where MODE_NONE selects the default dialog content.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_FIRST = 1;
	
    private static final String TAG = "ScreenLockWindow";

    TextView lockBottomText;

	private Button unlockBtn;
	private TextView contactTelText;
	private TextView contactEmailText;
	private RelativeLayout contactTelLayout;
	private LinearLayout contactEmailLayout;
	
	private LinearLayout titleLayout;
	private LinearLayout titleTextLayout;
	private ImageView logoView;
	private TextView passwordTitle;
	private TextView passwordTitleTip;
	private RelativeLayout editLayout;
	private TypefacedEdit passwordEdit;		
	EditText passwordEditText;
	private Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, 
	digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;
	private ImageButton callButton, deleteButton;
	
	
	private String contactTel;
	private String contactEmail;
	// 0 = password lock, other values use the pattern lock
	private int lockMode;
	
	
	private View lockLockView;
	private View passwordLockView;
	private View remoteLockView;
	
	private RelativeLayout passwordRootLayout;
	private LinearLayout keyboardLayout;
	private LinearLayout patternLayout;
	private TextView patternTitle;
	LockPatternView lockPatternView;
	private TextView forgetPasswordText;

	
	private RelativeLayout lockLockBgLayout;

	private RelativeLayout lockLockLayout;

	private RelativeLayout countTimeLayout;
	TextView countTimeTip1;
	private TextView countTimeTip2;
	private Button unlockWithoutContactBtn;
	

	/**
	 * Digits typed on the on-screen keypad. After every onClick that does not set handled, its
	 * contents are copied into passwordEditText. It stays null until bindPasswordViews runs, which
	 * is why every use checks for null.
	 */
	StringBuffer inputBuffer = null;
    

	/**
	 * On unlock, chooses which of two success event codes is reported; resetState and a cloud
	 * password unlock set it back to false.
	 */
	boolean pendingReport = false;
	
	/**
	 * Shown in the warning title through a format string; resetState sets it back to
	 * MAX_RETRY_TIMES.
	 */
	int remainingAttempts = MAX_RETRY_TIMES;
	/**
	 * Lockout length chosen by disableInput from failCount; resetState sets it back to one second.
	 */
	int delayMs = ONE_SECOND_MS;
	
	/**
	 * The only polling timer; startGoogleAccountPoll, startRemotePoll and callEmergency each
	 * cancel the previous timer before they schedule a new one, so at most one runs at a time.
	 */
	Timer timer;
	
	private boolean initialized = false;

	/**
	 * Bound to the main looper, so anything it runs happens on the UI thread even when it is
	 * posted from a Timer thread. resetState and onUnlockSuccess remove its pending messages 1 and
	 * 2.
	 */
	Handler uiHandler = new ScreenLockHandler(this,Looper.getMainLooper());
	
	private LockPatternView.OnPatternListener patternListener = new PatternInputListener(this);

	
    BroadcastReceiver screenReceiver = new ConfirmCredentialsReceiver(this);
    
    /**
     * Registered by callEmergency for the close-system-dialogs broadcast while the dialer is in
     * front.
     */
    final BroadcastReceiver closeDialogsReceiver = new CloseDialogsReceiver(this);
    
    ScreenLockDialogView dialogHelper;
    
    /**
     * Number of lockouts since the last resetState; disableInput reads it as the index into the
     * delay ladder before it increments it.
     */
    private int failCount;
    
    /**
     * Records which screen is up so that onKey can decide where the back key goes; setLockView
     * rewrites it every time it switches views.
     */
    private int viewState = MODE_NONE;
	String localTestPassword;//本地测试时模拟的口令
 
    public boolean cloudFlag = false; // default is local mode
    
    Context context3;
    
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    
	/**
	 * initialized turns true only when initView returns normally. Exceptions are swallowed here,
	 * so callers must check isInitialized before they rely on the views.
	 */
	public ScreenLockWindow(Context context) {
		super(context);
		this.context3 = context;
		
		try {
			initView();		

			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initView() {
		
		DisplayMetrics dm = new DisplayMetrics();  
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Full-screen translucent window that keeps the screen on while the overlay is attached.
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		
        view = LayoutInflater.from(context3).inflate(R.layout.intl_antitheft_window_layout, null);
        // Focusable in touch mode so the root view can hold focus and receive key events, the back
        // key included, through onKey.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(this);
        
        lockLockView = view.findViewById(R.id.lock_lock);
        passwordLockView = view.findViewById(R.id.password_lock);
        remoteLockView = view.findViewById(R.id.remote_lock);
        dialogHelper = new ScreenLockDialogView(context3,view);
        // The dialog starts hidden. showDialog below only fills in its default content; nothing
        // shows it until showLockOrDialog is called.
        dialogHelper.hideDialog();
        editLayout = (RelativeLayout)view.findViewById(R.id.edit_layout);
        passwordEdit = (TypefacedEdit)view.findViewById(R.id.edit);
		// The bind methods must run after the layout is inflated, because they look up children of
		// view. bindPasswordViews also creates inputBuffer.
		bindLockViews();
		bindPasswordViews();
		bindRemoteLockViews();
        showDialog();
	}
	
	/**
	 * Binds the lock screen: the background and main layouts, the countdown area, and two
	 * clickable controls that lead to the entry screen or the dialog.
	 */
	private void bindLockViews() {		
		lockLockBgLayout =  (RelativeLayout)view.findViewById(R.id.lock_lock_bg_layout);
		lockLockLayout = (RelativeLayout)view.findViewById(R.id.lock_lock_layout);
		countTimeLayout = (RelativeLayout)view.findViewById(R.id.lock_count_time_layout);
		countTimeTip1 = (TextView)view.findViewById(R.id.lock_count_time_text_tip1);
		countTimeTip2 = (TextView)view.findViewById(R.id.lock_count_time_text_tip2);
			
		unlockWithoutContactBtn =(Button)view.findViewById(R.id.unlock_without_contatct_btn);
		unlockWithoutContactBtn.setOnClickListener(this);	
		lockBottomText = (TextView)view.findViewById(R.id.lock_bottom_text);		
		lockBottomText.setOnClickListener(this);
	}
        
	/**
	 * Binds the title bar, the numeric keypad, the pattern grid and the password field. Pattern
	 * input goes to PatternInputListener and text changes go to PasswordTextWatcher; both are
	 * built with this window.
	 */
	private void bindPasswordViews() {
		titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(context3.getResources().getColor(ThemeUtils.getTitleColor()));
		titleTextLayout = (LinearLayout)view.findViewById(R.id.title_text_layout);	
		logoView = (ImageView)view.findViewById(R.id.logoView);
		passwordTitle = (TextView)view.findViewById(R.id.passwordTitle);
		passwordTitleTip = (TextView)view.findViewById(R.id.passwordTitleTip);
	
		passwordRootLayout = (RelativeLayout)view.findViewById(R.id.password_root_layout);
		keyboardLayout = (LinearLayout)view.findViewById(R.id.keyboard_layout);
		patternLayout = (LinearLayout)view.findViewById(R.id.pattern_layout);
		patternTitle = (TextView)view.findViewById(R.id.edit_layout_text);		
		
		lockPatternView = (LockPatternView)view.findViewById(R.id.lockpattern_pattern_layout);
		lockPatternView.setOnPatternListener(patternListener);
		
		forgetPasswordText = (TextView)view.findViewById(R.id.lockpattern_forget_password);
		forgetPasswordText.setOnClickListener(this);
			
        passwordEditText = (EditText)view.findViewById(R.id.edit);
        // The watcher also fires whenever onClick copies inputBuffer into this field with setText,
        // so keypad presses reach it as text changes.
        passwordEditText.addTextChangedListener(new PasswordTextWatcher(this));
        passwordEditText.setOnClickListener(this);
        
        digitButton0 = (Button) view.findViewById(R.id.btn_0);
        digitButton1 = (Button) view.findViewById(R.id.btn_1);
        digitButton2 = (Button) view.findViewById(R.id.btn_2);
        digitButton3 = (Button) view.findViewById(R.id.btn_3);
        digitButton4 = (Button) view.findViewById(R.id.btn_4);
        digitButton5 = (Button) view.findViewById(R.id.btn_5);
        digitButton6 = (Button) view.findViewById(R.id.btn_6);
        digitButton7 = (Button) view.findViewById(R.id.btn_7);
        digitButton8 = (Button) view.findViewById(R.id.btn_8);
        digitButton9 = (Button) view.findViewById(R.id.btn_9);
        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
        deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
        callButton = (ImageButton) view.findViewById(R.id.btn_call);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        callButton.setOnClickListener(this);
        
        inputBuffer = new StringBuffer();       

	}
	
	
	/**
	 * Failures are logged and not rethrown, so disableInput can go on to disable the keypad even
	 * if the device lock call fails.
	 */
	private void lockDevice() {
		try {
			AntitheftManager.lockScreen(context3);			
		} catch (Exception e) {
            MyCrashHandler.getInstance().logError(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the remote-lock screen. The warning icon's top margin is 13% of the screen height; for
	 * example, a height of 1920 pixels gives (int) 249.6 = 249 pixels.
	 */
	public void bindRemoteLockViews() {
		view.findViewById(R.id.remote_lock_title_logo).setVisibility(View.VISIBLE);
		
		int height = ScreenUtils.getScreenHeight(context3);			
		ImageView warnIcon = (ImageView)view.findViewById(R.id.warn_icon);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, (int) (height * 0.13), 0, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		warnIcon.setLayoutParams(lp);
        unlockBtn = (Button)view.findViewById(R.id.unlock_btn);
        contactTelText = (TextView)view.findViewById(R.id.contact_tel_num);
        contactTelLayout = (RelativeLayout)view.findViewById(R.id.contact_tel_layout);
        contactEmailText = (TextView)view.findViewById(R.id.contact_email_text);
        contactEmailLayout = (LinearLayout)view.findViewById(R.id.contact_email_layout);
		unlockBtn.setOnClickListener(this);
	}

	/**
	 * Fills the dialog with the MODE_NONE content and does not make it visible; any exception is
	 * logged and dropped.
	 */
	public void showDialog() {
		try {
			showDialogForMode(MODE_NONE);
		} catch (Exception e) {
			DebugLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Modes 1 and 5 count as local and modes 2, 3 and 4 as pattern. setLockView still shows the
	 * pattern layout for every non-zero mode, 1 and 5 included.
	 */
	private boolean isLocalMode() {
		return lockMode == 1 || lockMode == 5;
	}

	private boolean isPatternMode() {
		return lockMode == 2 
				|| lockMode == 4
				|| lockMode == 3;
	}
	
	private boolean isPasswordMode() {
		return lockMode == 0;
	}
	
	/**
	 * Sets up the dialog's title, texts, buttons and listeners for one entry mode and does not
	 * show it; showLockOrDialog calls dialogHelper.showDialog afterwards. Shared defaults are
	 * applied first, and each case then overrides part of them. Mode 1 is the local or pattern
	 * prompt, 2 asks before credential confirmation, 3 is the failure-and-retry prompt, and any
	 * other value gives the default content.
	 */
	private void showDialogForMode(int entryMode) {
		if (view != null) {
			if (isPasswordMode()) {
				dialogHelper.setTitleText(R.string.intl_antitheft_password_lock_tip2);
			} else {
				dialogHelper.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
			}
			dialogHelper.setOkButtonText(R.string.intl_antiharass_btn_ok);
			dialogHelper.setTitleLayoutVisible(true);
			dialogHelper.setButtonVisibilities(true, false);
			dialogHelper.setButtonStyles(false, false);
			dialogHelper.setOkClickListener(this);	
			dialogHelper.setCancelClickListener(this);
			switch (entryMode) {
			case MODE_FIRST:
				// In local modes the OK button becomes an unlock button driven by
				// ScreenLockCancelListener instead of this window's click handler.
				if (isLocalMode()) {
					// 本地重试确定框
					dialogHelper.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
					dialogHelper.setContentTextRes(R.string.intl_antitheft_dialog_no_network_confirm_credentials_content_local);
					dialogHelper.setOkButtonText(R.string.intl_antitheft_dialog_btn_unlock);
					dialogHelper.setOkClickListener(new ScreenLockCancelListener(this));
				} else if (isPatternMode()) {
					// In pattern modes the content embeds the masked account email and is parsed
					// as HTML.
					String content = context3.getResources().getString(
							R.string.intl_antitheft_password_lock_dialog_content_pattern,
							getMaskedEmail());
					dialogHelper.setContentSpanned(Html.fromHtml(content));
				} else {
					DebugLog.d(TAG, "incorrect dialog content id: " + entryMode);
				}
				break;
	
			// Two buttons are shown. Continue goes to ScreenLockRetryListener, and cancel still
			// reaches this window's onClick, which closes the dialog.
			case 2:{
				// 联网确定框
	            dialogHelper.setButtonVisibilities(true, true);
	            dialogHelper.setButtonStyles(true, false);
	            dialogHelper.setOkButtonBackground(R.drawable.btn_submit_bg);

				dialogHelper
						.setTitleText(R.string.intl_antitheft_dialog_no_network_confirm_credentials_title);
				dialogHelper
						.setContentTextRes(R.string.intl_antitheft_dialog_confirm_credentials_content);
				dialogHelper.setOkButtonText(R.string.intl_menu_clean_dialog_btn_continue);
				dialogHelper.setOkClickListener(new ScreenLockRetryListener(this));
				break;
			}
			// The title bar is hidden. Retry goes to ScreenLockBackListener.
			case 3:{
				// 失败重试框
				dialogHelper.setButtonVisibilities(true, true);
				dialogHelper.setButtonStyles(true, false);
				
				dialogHelper.setTitleLayoutVisible(false);
				dialogHelper.setOkButtonBackground(R.drawable.btn_submit_bg);
				
				// If HTML parsing of the failure text throws, the same string is set as plain text
				// instead.
				try {
					dialogHelper.setContentSpanned(Html.fromHtml(
							getStringSafe(R.string.intl_antitheft_dialog_confirm_credentials_failed_content)));
				} catch (Exception e) {
					dialogHelper.setContentText(
							getStringSafe(R.string.intl_antitheft_dialog_confirm_credentials_failed_content));
				}
				dialogHelper.setOkButtonText(R.string.intl_antiharass_btn_retry);
				dialogHelper.setOkClickListener(new ScreenLockBackListener(this));
				break;
			}

			// Cloud mode shows the masked account email; local mode puts localTestPassword into
			// the formatted content.
			default: {
				if (cloudFlag) {
					String content = context3.getResources().getString(
							R.string.intl_antitheft_password_lock_dialog_content,
							getMaskedEmail());
					dialogHelper.setContentSpanned(Html.fromHtml(content));
				} else {
					String content = context3.getResources().getString(
							R.string.intl_antitheft_password_lock_dialog_content_local_test,
							localTestPassword);
					dialogHelper.setContentSpanned(Html.fromHtml(content));
				}
				break;
			}
			}
		}	
	}

	private String getMaskedEmail() {
		String email = GlobalPref.getInstance().getAccountEmail();
		try {
			if (!TextUtils.isEmpty(email)) {
				if (email.length() > 2) {
					int atIndex = email.indexOf("@");
					// If the '@' is at index 1 or 2, the masked range is empty and the email is
					// returned unchanged.
					String masked = email.substring(1, atIndex == 1 ? 1 : atIndex - 1);
					if (!TextUtils.isEmpty(masked)) {
						StringBuffer replace = new StringBuffer();
						for (int i = 0; i < masked.length(); i++) {
							replace.append("*");
						}
						email = email.substring(0, 1) + replace.toString() + email.substring(atIndex - 1);
					}
				} else {
					// Emails of one or two characters keep their first character and get "**"
					// appended; for example "ab" becomes "a**".
					email = email.substring(0, 1) + "**";
				}
			}

		} catch (Exception e) {
			email = "***@gmail.com";
			DebugLog.d(TAG, e.getMessage());
			e.printStackTrace();
		}
		return email;
	}
	
	/**
	 * Starts a lockout: it reports the event, locks the device, greys out and disables the keypad
	 * and the field, picks the next delay, and switches to the countdown screen.
	 */
	final void disableInput() {
		if (isPasswordMode()) {
			// In password mode the remote flag passed is cloudFlag, as in the other report
			// calls in this class.
			reportEvent(cloudFlag, 12, false);
		} else {
			reportEvent(12, false);
		}
		// If any widget call fails, the overlay is hidden, an error broadcast is sent and the
		// method returns before failCount or the screens change.
		try {
        	lockDevice();	
			digitButton0.setEnabled(false);
			digitButton1.setEnabled(false);
			digitButton2.setEnabled(false);
			digitButton3.setEnabled(false);
			digitButton4.setEnabled(false);
			digitButton5.setEnabled(false);
			digitButton6.setEnabled(false);
			digitButton7.setEnabled(false);
			digitButton8.setEnabled(false);
			digitButton9.setEnabled(false);
			deleteButton.setEnabled(false);
			
	        digitButton0.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton1.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton2.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton3.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton4.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton5.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton6.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton7.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton8.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			digitButton9.setTextColor(context3.getResources().getColor(R.color.intl_antiharass_edit_text_gray));
			deleteButton.setImageDrawable(context3.getResources().getDrawable(R.drawable.intl_antitheft_delete_icon_disabled));
			
			
			passwordEditText.setEnabled(false);
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        	hide();//隐藏锁屏
        	sendErrorBroadcast();
			e.printStackTrace();
			return;
		}
		// The delay grows with each lockout since the last reset. The first call (failCount 0)
		// waits one minute and the third (failCount 2) three minutes; from the ninth call on
		// (failCount 8 or more) it stays at 35 minutes.
		if (failCount == 0) {
			delayMs = ONE_MINUTE_MS;
		} else if (failCount == 1) {
			delayMs = TWO_MINUTES_MS;
		} else if (failCount == 2) {
			delayMs = THREE_MINUTES_MS;
		} else if (failCount == 3) {
			delayMs = FIVE_MINUTES_MS;
		} else if (failCount == 4) {
			delayMs = TEN_MINUTES_MS;
		} else if (failCount == 5) {
			delayMs = FIFTEEN_MINUTES_MS;
		} else if (failCount == 6) {
			delayMs = TWENTY_MINUTES_MS;
		} else if (failCount == 7) {
			delayMs = TWENTY_FIVE_MINUTES_MS;
		} else if (failCount >= 8) {
			delayMs = THIRTY_FIVE_MINUTES_MS;
		}
		// The increment comes after the lookup, so the next call moves one step up the ladder.
		failCount++;
		uiHandler.sendEmptyMessage(1);
		lockBottomText.setVisibility(View.INVISIBLE);
		// ScreenLockShowRunnable runs on the main thread 5000 ms later, after the bottom text has
		// been hidden here.
		uiHandler.postDelayed(new ScreenLockShowRunnable(this), 5000);
		viewState = MODE_NONE;
		// 显示倒计时界面
		setLockView(true, false, false, false);
		// Only local password mode goes on to show the default dialog over the countdown screen;
		// that dialog carries the local test password content.
		if (lockMode == 0 && !cloudFlag) {
			showDialogState(true);
		}
	}

	/**
	 * Reverses disableInput's widget changes. Failures hide the overlay and send the error
	 * broadcast, as they do there.
	 */
	final void enableInput() {
		try {
			digitButton0.setEnabled(true);
			digitButton1.setEnabled(true);
			digitButton2.setEnabled(true);
			digitButton3.setEnabled(true);
			digitButton4.setEnabled(true);
			digitButton5.setEnabled(true);
			digitButton6.setEnabled(true);
			digitButton7.setEnabled(true);
			digitButton8.setEnabled(true);
			digitButton9.setEnabled(true);
			deleteButton.setEnabled(true);
			
	        digitButton0.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton1.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton2.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton3.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton4.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton5.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton6.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton7.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton8.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			digitButton9.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
			deleteButton.setImageDrawable(context3.getResources().getDrawable(R.drawable.intl_antitheft_delete_icon_normal));

			passwordEditText.setEnabled(true);
		} catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
			hide();//隐藏锁屏
			sendErrorBroadcast();
			e.printStackTrace();
		}
	}

	/**
	 * Mode 1 is the normal title with the logo and the check-pattern texts; STATE_REMOTE is the
	 * warning title with the remaining-attempt count. Any other value leaves the title unchanged.
	 */
	final void updateTitle(int waitingMode) {
		try {
			switch (waitingMode) {
			case 1:
				titleLayout.setBackgroundColor(context3.getResources().getColor(ThemeUtils.getTitleColor()));
				titleTextLayout.setGravity(Gravity.CENTER_VERTICAL);
				titleTextLayout.setPadding(ScreenUtils.dp2px(context3, 5), 0, ScreenUtils.dp2px(context3, 5), 0);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)logoView.getLayoutParams();
				lp.setMargins(ScreenUtils.dp2px(context3, 30), ScreenUtils.dp2px(context3, 10), 0, 0);
				logoView.setLayoutParams(lp);
				logoView.setVisibility(View.VISIBLE);
	    		logoView.setImageResource(R.drawable.intl_about_logo_new);
				passwordTitle.setText(R.string.intl_antitheft_password_lock_title);;
				
				patternTitle.setText(R.string.intl_antitheft_lockpattern_check_title);
				forgetPasswordText.setText(R.string.intl_antitheft_lockpattern_forget_the_pattern);
				
				passwordTitle.setTextSize(19);
				passwordTitle.getPaint().setFakeBoldText(false);
				passwordTitleTip.setVisibility(View.GONE);
				// In mode 1 the tip text is set for password mode, but the tip view was already
				// made GONE just above.
				if (lockMode == 0) {
					passwordTitleTip.setText(context3.getString(R.string.intl_antitheft_password_lock_title_tip));;
				}
				break;

			case ScreenLockWindow.STATE_REMOTE:
				// Device-specific risk color as reported by DeviceUtils; otherwise the standard
				// risk color.
				if (DeviceUtils.isSamsung()) {
					titleLayout.setBackgroundColor(context3.getResources().getColor(R.color.intl_backgroud_color_samsung_risk));
				} else {
					titleLayout.setBackgroundColor(context3.getResources().getColor(R.color.intl_backgroud_color_risk));
				}
				
				titleTextLayout.setGravity(Gravity.CENTER_VERTICAL);
				titleTextLayout.setPadding(0, 0, 0, 0);
				logoView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)logoView.getLayoutParams();
				lp4.setMargins(ScreenUtils.dp2px(context3, 30), 0, 0, 0);
				logoView.setLayoutParams(lp4);
				logoView.setImageResource(R.drawable.intl_antitheft_remote_warn_icon);
				if (lockMode != 0) {
					passwordTitle.setText(context3.getString(R.string.intl_antitheft_password_lock_pattern_error));
				} else {					
					passwordTitle.setText(R.string.intl_antitheft_password_lock_input_first);
				}
				passwordTitle.setTextSize(19);
				passwordTitle.getPaint().setFakeBoldText(false);
				passwordTitleTip.setVisibility(View.VISIBLE);
				// remainingAttempts is passed as the format argument, so the count shown is its
				// current value.
				passwordTitleTip.setText(context3.getString(R.string.intl_antitheft_password_lock_input_first_tip, remainingAttempts));;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			MyCrashHandler.getInstance().reportException(e);
			hide();//隐藏锁屏
			sendErrorBroadcast();
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the unlocked state in GlobalPref, clears the contact data and the local test
	 * password, stops pending handler messages, reports success, then hides the overlay and shows
	 * a toast.
	 */
	public void onUnlockSuccess() {	 
		GlobalPref.getInstance().setLockStatus(1);
		GlobalPref.getInstance().setLockFlag(0);
		GlobalPref.getInstance().clearLockInfo();
		contactTel = null;
		contactEmail = null;
		localTestPassword = null;
		// Removing messages 1 and 2 keeps queued countdown or refresh work from running after the
		// window is unlocked.
		if (uiHandler != null) {
			uiHandler.removeMessages(1);
			uiHandler.removeMessages(2);
		}
		if (!isPasswordMode()) {
			lockPatternView.clearPattern();
			// Modes 2, 3 and 4 also send the UnregisterProtocol request; modes 1 and 5 only
			// report.
			if (lockMode == 3 || lockMode == 4 || lockMode == 2) {
				new UnregisterProtocol("3002").execute(null);
			}
			if (pendingReport) {
				reportEvent(8, true);
			} else {
				reportEvent(7, true);
			}
		} else if (!cloudFlag) {
			// Local password unlocks always report code 8, whatever pendingReport holds.
			reportEvent(false, 8, true);
		} else {
			if (pendingReport) {
				reportEvent(true, 8, true);
				pendingReport = false;
				new UnregisterProtocol("3002").execute(null);
			} else {
				reportEvent(true, 7, true);
			}
			// A cloud password unlock also clears the stored lock password in both of its
			// branches.
			GlobalPref.getInstance().setLockPassword("");
		}
		
		hide();
		if (context3 != null) {
			AccountUtils.showToast(context3, getStringSafe(R.string.intl_antitheft_lock_view_unlock_toast), true);
		}
	}

    /**
     * With a network and API 14 or higher, it shows the mode 2 dialog and asks before
     * confirmation. Otherwise, or when offline, it falls back to the mode 1 dialog.
     */
    private void confirmCredentials() {
        boolean hasNetwork = NetworkUtils.isNetworkConnected(context3);
        DebugLog.log(TAG, "start confirm credentials, hasAvaiableNetwork: " + hasNetwork);
        if (hasNetwork) {
        	
            if (Build.VERSION.SDK_INT < 14) {
            	showLockOrDialog(true, MODE_FIRST);    	
            } else {
                // 弹确定框，询问用户是否进行认证
                showLockOrDialog(true, 2);
            }

        } else {
            showLockOrDialog(true, MODE_FIRST);
        }

    }

	/**
	 * Starts the credential confirmation activity in its own task. If the launch fails, the mode 1
	 * dialog is shown instead of starting a poll.
	 */
	final void launchGoogleConfirm() {
		Intent intent = new Intent(context3, ConfirmCredentialsActivityForLock.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (IntentUtils.startActivity(context3, intent)) {
			DebugLog.log(TAG, "wait for Google Account Confirmation Activity...");
			startGoogleAccountPoll();
		} else {
			DebugLog.d(TAG, "Can't launch Google Confirm Credentials activity");

			showLockOrDialog(true, MODE_FIRST);
		}
	}

    private void startGoogleAccountPoll() {
    	
        // Cancels any earlier timer before replacing it, so a single task polls at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final long startTime = System.currentTimeMillis();
        timer = new Timer();
        // GoogleAccountCheckTask first runs after 200 ms and then every 50 ms, and receives the
        // start time so it can measure how long it has waited.
        timer.schedule(new GoogleAccountCheckTask(this,startTime), 200, 50);
    }

    /**
     * Replaces any running timer with ScreenLockWindowCheckTask, which first runs after 200 ms and
     * then every 10 ms.
     */
    final void startRemotePoll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new ScreenLockWindowCheckTask(this), 200, 10);  	
    }

    /**
     * Opens the emergency dialer component and hides the overlay so the dialer can be seen. It
     * then registers closeDialogsReceiver and starts ScreenLockCheckTask immediately, repeating
     * every 10 ms.
     */
    private void callEmergency() {
    	try {
	        Intent i = new Intent("android.intent.action.MAIN");
	        i.setComponent(ComponentName.unflattenFromString("com.android.phone/.EmergencyDialer"));
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        IntentUtils.startActivity(context3, i);
	    
	        // Blocks the calling thread for 300 ms after the launch and before the overlay is
	        // hidden.
	        SystemClock.sleep(300);
	        hide();
	        if (timer != null) {
	            timer.cancel();
	            timer = null;
	        }
	        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	        context3.registerReceiver(closeDialogsReceiver, filter);
	        timer = new Timer();
	        // The check task replaces any earlier timer, since the timer was cancelled just above.
	        timer.schedule(new ScreenLockCheckTask(this), 0, 10);
    	} catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
			hide();//隐藏锁屏
			sendErrorBroadcast();
			e.printStackTrace();
    	}
    }

	/**
	 * Brings up the home screen in a new task.
	 */
	final void goHome() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startMain.addCategory(Intent.CATEGORY_HOME);
		IntentUtils.startActivity(context3, startMain);
	}

    public boolean isPhoneTaskTop(Context context) {
    	boolean top = false;
    	try {
        	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        	// getRunningTasks(1) looks only at the front task. An empty list or any other failure
        	// is caught, and the method then returns false.
        	String packageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        	if("com.android.phone".equals(packageName)) {
        		top = true;
        	}
    	} catch (Exception e) {
    		
    	} catch (Throwable t) {
    		
    	}
    
    	return top;
    }
    
    public boolean isGoogleServiceTop(Context context) {
    	boolean top = false;
    	try {
        	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        	String packageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        	// Matches any package that starts with the given prefix. As in isPhoneTaskTop, every
        	// failure yields false.
        	if(packageName.startsWith("com.google.android.gsf")) {
        		top = true;
        	}
    	} catch (Exception e) {
    		
    	} catch (Throwable t) {
    		
    	}
    	return top;
    }
	/**
	 * Clicks that set handled return at that point. Every other click, including digits, delete
	 * and forget-pattern, ends with inputBuffer being copied into passwordEditText.
	 */
	@Override
	public void onClick(View v) {
		boolean handled = false;
		switch (v.getId()) {

		// Both unlock buttons open the entry screen; setLockView then sets viewState again from
		// lockMode in its password branch.
		case R.id.unlock_without_contatct_btn: {
			viewState = MODE_FIRST;
			setLockView(false, false, true, true);
            if (isPasswordMode()) {
	            reportEvent(cloudFlag, 15, false);
            } else {
	            reportEvent(15, false);
            }
			handled = true;
			break;
		}
		case R.id.unlock_btn: {
			viewState = STATE_REMOTE;
			setLockView(false, false, true, true);
			if (isPasswordMode()) {
				reportEvent(cloudFlag, 11, false);
			} else {
				reportEvent(11, false);
			}
			handled = true;
			break;
		}
		// Cancel and OK on the dialog both close it through showLockOrDialog(false), which decides
		// which screen stays visible.
		case R.id.dialog_cancel_btn: {
			showDialogState(false);
			handled = true;
			break;
		}
		case R.id.dialog_ok_btn: {
			showDialogState(false);
			handled = true;
			break;
		}
		// Password mode shows the default dialog. Other modes go through credential confirmation,
		// which picks its own dialog mode.
		case R.id.lock_bottom_text: {
			viewState = STATE_PASSWORD;
			if (isPasswordMode()) {
				showDialogState(true);
				reportEvent(cloudFlag, 9, false);
				handled = true;
			} else {
				confirmCredentials();
				reportEvent(9, false);
				handled = true;
			}
			break;
		}
		case R.id.lockpattern_forget_password:{
			 confirmCredentials();
			break;
		}
		// The event is reported with cloudFlag in every lock mode.
		case R.id.btn_call: {
			callEmergency();
			reportEvent(cloudFlag, 3, false);
			// 拨打紧急呼叫
			handled = true;
			break;
		}
		case R.id.btn_0:{
			appendDigit(0);
	        break;
		}
        case R.id.btn_1:{
	        appendDigit(1);
	        break;
	    }
	    case R.id.btn_2:{
	    	appendDigit(2);
	    	break;
	    }
	    case R.id.btn_3:{
	    	appendDigit(3);
	    	break;
	    }
	    case R.id.btn_4:{
	    	appendDigit(4);
	    	break;
	    }
	    case R.id.btn_5:{
	    	appendDigit(5);
	    	break;
	    }
	    case R.id.btn_6:{
	    	appendDigit(6);
	    	break;
	    }
	    case R.id.btn_7:{
	    	appendDigit(7);
	    	break;
	    }
	    case R.id.btn_8:{
	    	appendDigit(8);
	    	break;
	    }
	    case R.id.btn_9:{
	    	appendDigit(9);
	    	break;
	    }
	    // Removes the last digit; on an empty buffer nothing changes, and the copy below still
	    // runs.
	    case R.id.btn_delete:{
	    	if(inputBuffer != null){
		    	int length = inputBuffer.length();
		    	DebugLog.log(TAG, "【onClick】点击删除键length：" + length);
		    	if (length != 0) {
		    		inputBuffer.deleteCharAt(length - 1);
		    		}
	    		}
	    	break;
	    }
		default:
			break;
		}

		if (!handled) {
			// 把输入缓冲同步到输入框
			if (passwordEditText != null) {
				// A null buffer gives null, which setText is given as is; the cursor is then moved
				// to the end of the text.
				String stringBuffer = inputBuffer != null ? inputBuffer.toString() : null;
				try {
					passwordEditText.setText(stringBuffer);
	                passwordEditText
	                        .setSelection(passwordEditText.getText().toString().length());
	            } catch (Exception e) {
	                e.printStackTrace();
	                MyCrashHandler.getInstance().reportException(e);
	            }
			}
		}

	}
	
	/**
	 * StringBuffer.append(int) adds the decimal digit, so pressing 7 appends "7".
	 */
	private void appendDigit(int n) {
		if (inputBuffer != null) {
			inputBuffer.append(n);
		}		
	}
	
	private void showDialogState(boolean show) {
		showLockOrDialog(show,MODE_NONE);
	}

	/**
	 * With show true, the lock screen is hidden behind the dialog if the entry screen is up and
	 * shown otherwise, and the remote screen is hidden. With show false, an entry screen only
	 * loses the dialog, a visible countdown is kept, and otherwise the main lock layout returns.
	 */
	void showLockOrDialog(boolean show, int dialogMode) {
		if (show) {
			if (passwordLockView.getVisibility() == View.VISIBLE) {
				lockLockView.setVisibility(View.GONE);
			} else {
				lockLockView.setVisibility(View.VISIBLE);
			}
			remoteLockView.setVisibility(View.GONE);
			try {
				showDialogForMode(dialogMode);
			} catch (Exception e) {
				DebugLog.d(TAG, e.getMessage());
				e.printStackTrace();
			}
			dialogHelper.showDialog();
		} else {
			if (passwordLockView.getVisibility() == View.VISIBLE) {
				dialogHelper.hideDialog();
			} else if (countTimeLayout.getVisibility() == View.VISIBLE) {
				setLockView(true, false, false, true);
			} else {
				setLockView(true, true, false, true);
			}
		}
	}
	
	/**
	 * A long press on delete clears the whole input. It returns false, so the long press is not
	 * reported as consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
        case R.id.btn_delete: {
        	if (inputBuffer == null || passwordEditText == null) {
				break;
			}
			clearInput();
        }
			break;
		default:
			break;
		}
		return false;
	}


	/**
	 * Clears both the field and the buffer and restores the normal text color.
	 */
	final void clearInput() {
		if (passwordEditText != null) {
			passwordEditText.setText("");
			passwordEditText.setTextColor(context3.getResources().getColor(R.color.intl_black_585858));
		}
		if (inputBuffer != null) {
			inputBuffer.delete(0, inputBuffer.length());
		}
	}

	public void setContactTel(String tel) {
		this.contactTel = tel;
	}

    
    /**
     * Puts the window back into a fresh lock state: normal title, full attempts, one-second delay,
     * zero lockouts, no pending report, empty input, no queued messages, enabled keypad. It also
     * reloads the local test password from GlobalPref.
     */
    public void resetState() {
        updateTitle(1);
        remainingAttempts = MAX_RETRY_TIMES;
        delayMs = ONE_SECOND_MS;
		failCount = 0;
        viewState = MODE_NONE;
        pendingReport = false;
        clearInput();
		if (uiHandler != null) {
		    uiHandler.removeMessages(1);
		    uiHandler.removeMessages(2);
		}
		
		enableInput();
		localTestPassword=GlobalPref.getInstance().getLocalTestPassword();
    }
    
    /**
     * The entry point for showing a lock. It first refreshes strings and resets state, swallowing
     * any failure, and then picks the first screen. Mode 4 uses the response's contacts and mode 5
     * the stored local config for the remote screen; modes 1, 2 and 3 start on the lock layout.
     * Returns setLockView's result.
     */
    public boolean changeView(AntiTheftConfig response) {
		try {
        	refreshStrings();
    		resetState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean result = false;
		DebugLog.log(TAG, "【changView】mLockFlag：" + lockMode);
		if (lockMode != 0) {
			if (lockMode == 4) {
				result = setLockView(false, false, false, true);
				setContactInfo(response);
				reportEvent(5, false);
			} else if (lockMode == 5){
				result = setLockView(false, false, false, true);
				setContactInfo(GlobalPref.getInstance().getLocalConfig());
				reportEvent(13, false);
			} else {
				result = setLockView(true, true, false, true);
			}
			if (lockMode == 3) {
				reportEvent(6, false);
			} else if (lockMode == 1) {
				reportEvent(14, false);
			} else if (lockMode == 2) {
				reportEvent(16, false);
			}
		} else {
			DebugLog.log(TAG, "【changView】mIsCloud：" + cloudFlag);
			if (cloudFlag) {
				
				// In password mode, cloud lock state 3 opens the remote screen and state 2 the
				// lock layout. Any other state changes no view and returns false.
				if (GlobalPref.getInstance().getCloudLockState() == 3) {
					reportEvent(true, 5, false);
					result = setLockView(false, false, false, true);
					setContactInfo(response);
				} else if (GlobalPref.getInstance().getCloudLockState() == 2) {
					reportEvent(true, 6, false);
					result = setLockView(true, true, false, true);
				}
			} else {
				
				if (GlobalPref.getInstance().getCloudLockState() == 3) {
					reportEvent(false, 13, false);
					result = setLockView(false, false, false, true);
				} else if (GlobalPref.getInstance().getCloudLockState() == 2) {
					reportEvent(false, 14, false);
					result = setLockView(true, true, false, true);
				}
				// Local password mode shows whatever contact fields are already held, without
				// reading a response.
				updateContactViews();
			}

		}
		// Only whether a local test password exists is logged, never its value.
		DebugLog.log(TAG, "【changView】：密码为：pass:" + (TextUtils.isEmpty(localTestPassword) ? "" : "***"));
		return result;
	}
	
	/**
	 * Chooses one of three screens in priority order: lockViewFlag wins over passwordLayoutFlag,
	 * and if neither is set the remote screen is shown. lockLayoutFlag only matters together with
	 * lockViewFlag and picks the main layout over the countdown. Returns true unless a widget call
	 * throws.
	 */
	final boolean setLockView(boolean lockViewFlag, boolean lockLayoutFlag,
			boolean passwordLayoutFlag, boolean dialogFlag) {
		boolean result = false;
        try {
    		if (lockViewFlag) {
    			lockLockView.setVisibility(View.VISIBLE);
    			if (lockLayoutFlag) {
    				lockLockLayout.setVisibility(View.VISIBLE);
    				lockLockBgLayout
    						.setBackgroundResource(R.drawable.intl_antiharass_remote_lock_bg);
    				countTimeLayout.setVisibility(View.GONE);
    				viewState = MODE_FIRST;
    			} else {
    				lockLockLayout.setVisibility(View.GONE);
    				lockLockBgLayout
    						.setBackgroundResource(R.drawable.intl_antiharass_remote_lock_bg2);
    				countTimeLayout.setVisibility(View.VISIBLE);
    				viewState = MODE_NONE;
    			}    			
    			
    			if (!isPasswordMode()) {
    				lockBottomText.setText(context3.getResources().getString(R.string.intl_antitheft_lockpattern_forget_the_pattern));
    			} else {
    			lockBottomText
    					.setText(context3
    							.getResources()
    									.getString(
    											R.string.intl_antitheft_password_lock_tip2));
    			}
    			passwordLockView.setVisibility(View.GONE);
    			remoteLockView.setVisibility(View.GONE);	
    		} else if (passwordLayoutFlag) {
    			remoteLockView.setVisibility(View.GONE);
    			
    			if(lockMode != 0) {
    				passwordRootLayout.setBackgroundColor(context3.getResources().getColor(R.color.white));
    				passwordEditText.setVisibility(View.GONE);
    				patternTitle.setVisibility(View.VISIBLE);
    				keyboardLayout.setVisibility(View.GONE);
    				patternLayout.setVisibility(View.VISIBLE);
    				forgetPasswordText.setVisibility(View.VISIBLE);
    			} else {
    				passwordEditText.setVisibility(View.VISIBLE);
    				patternTitle.setVisibility(View.GONE);
    				keyboardLayout.setVisibility(View.VISIBLE);
    				patternLayout.setVisibility(View.GONE);
    				forgetPasswordText.setVisibility(View.GONE);
    				passwordRootLayout.setBackgroundColor(context3.getResources().getColor(
    						R.color.intl_list_backgroud_color_pressed));
    			}
    			
    			
    			passwordLockView.setVisibility(View.VISIBLE);
    			lockLockView.setVisibility(View.GONE);
    			// viewState is set from lockMode so that the back key returns to the remote screen
    			// (modes 4 and 5, or cloud lock state 3) or to the lock layout.
    			if (lockMode != 0) {
            		if (lockMode == 4 || lockMode == 5) {
            			viewState = STATE_REMOTE;
            		} else if (lockMode == 3 || lockMode == 1 || lockMode == 2) {
            			viewState = MODE_FIRST;
            		}
    			} else {
					if (GlobalPref.getInstance().getCloudLockState() == 3) {
						viewState = STATE_REMOTE;
					} else {
						viewState = MODE_FIRST;
					}
				}
    		} else {
    			passwordLockView.setVisibility(View.GONE);
    			remoteLockView.setVisibility(View.VISIBLE);
    			lockLockView.setVisibility(View.GONE);
    		}
    		// dialogFlag false leaves the dialog as it was, which disableInput relies on when it
    		// switches to the countdown.
    		if (dialogFlag) {
    			dialogHelper.hideDialog();
    		}
    		result = true;
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        	hide();//隐藏锁屏
        	sendErrorBroadcast();
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * A null response changes nothing and keeps the earlier contact values.
     */
    public void setContactInfo(final AntiTheftConfig response) {
    	if(response != null){
    	    contactTel = response.getContactPhone();
    	    contactEmail = response.getContactEmail();
    		updateContactViews();
    	}
	}
    
    /**
     * Each contact row is shown only when its text is non-empty and is hidden otherwise.
     */
    private void updateContactViews() {
		if (contactTelLayout != null) {
			if (contactTelText != null && !TextUtils.isEmpty(contactTel)) {
				contactTelLayout.setVisibility(View.VISIBLE);
				contactTelText.setText(contactTel);
			} else {
				contactTelLayout.setVisibility(View.GONE);
			}
		}
		if (contactEmailLayout != null) {
			if (contactEmailText != null && !TextUtils.isEmpty(contactEmail)) {					
				contactEmailLayout.setVisibility(View.VISIBLE);
				contactEmailText.setText(contactEmail);
			} else {
				contactEmailLayout.setVisibility(View.GONE);
			}

		}
	}
    
	/**
	 * Passes no remote flag; in password mode this makes the source Local, and other modes ignore
	 * the flag.
	 */
	private void reportEvent(int event, boolean result) {
        reportEventWithSource(null, event, result);
    }

    void reportEvent(boolean isRemote, int event, boolean result) {
        reportEventWithSource(isRemote, event, result);
    }
    
    /**
     * Builds and sends one report. Non-password modes take the source from lockMode: 3 and 4 are
     * Remote, 1 and 5 Local, 2 SMS, and any other value leaves it unset. Password mode uses the
     * flag, with null counting as false.
     */
    private void reportEventWithSource(Boolean isRemote, int event, boolean result) {
        AntitheftReport data = new AntitheftReport();
		data.eventType = event;
		if (result) {
			data.result = 1;
		} else {
			data.result = 0;
		}
		// The time is in whole seconds since the epoch, cast to int.
		data.time = (int) (System.currentTimeMillis() / 1000);
        if (!isPasswordMode()) {
            if (lockMode == 4 || lockMode == 3) {
                data.source = ReportSource.Remote.value;
            } else if (lockMode == 5 || lockMode == 1) {
                data.source = ReportSource.Local.value;
            } else if (lockMode == 2){
                data.source = ReportSource.SMS.value;
            }
        } else {
            boolean remote = (isRemote == null) ? false : isRemote.booleanValue();
            if (remote) {
                data.source = ReportSource.Remote.value;
            } else {
                data.source = ReportSource.Local.value;
            }
        }
		// Modes 1 to 5 report Pattern and mode 0 reports Code.
		data.unlockType = (isLocalMode() ||isPatternMode())? UnlockMethod.Pattern.value : UnlockMethod.Code
				.value;
        AntitheftReportFactory.create().report(data);
    }
	
    public void setCloudFlag(boolean flag) {
        this.cloudFlag = flag;
    }
	
    public boolean isCloud(){
    	return cloudFlag;
    }
    
    /**
     * Must be set before changeView, because that method and most screen decisions branch on
     * lockMode.
     */
    public void setLockMode(int mode) {
        lockMode = mode;
    }

	/**
	 * Returns true for every key, so every key is consumed. Only the back key acts, and it steps
	 * back one screen according to viewState.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		DebugLog.log(TAG,"【onKey】mshwoView:" + viewState);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            if (viewState == MODE_FIRST) {
            	viewState = MODE_NONE;
            	setLockView(true, true, false,true);
            } else if (viewState == STATE_REMOTE) {
            	viewState = MODE_NONE;
            	setLockView(false, false, false, true);
            } else if (viewState == STATE_PASSWORD) {
            	showDialogState(false);
            }
        }
            break;
		}
		return true;
	}
    
    /**
     * Reloads the lock and remote screen texts from resources; it does nothing before the layout
     * is inflated.
     */
    public void refreshStrings() {
    	if (view != null) {   		
    	    TextView tv = (TextView) view.findViewById(R.id.lock_text_tip1);
    	    tv.setText(getStringSafe(R.string.intl_antitheft_password_lock_tip3));
    	    if (unlockWithoutContactBtn != null) {
    	    	unlockWithoutContactBtn.setText(getStringSafe(R.string.intl_antitheft_remote_lock_unlock));
    		}
    	    tv = (TextView)view.findViewById(R.id.lock_bottom_text);
    	    tv.setText(getStringSafe(R.string.intl_antitheft_password_lock_tip2));
    		if (countTimeTip2 != null) {
				countTimeTip2.setText(getStringSafe(R.string.intl_antitheft_password_lock_tip1));
			}
    	    
    	    tv = (TextView) view.findViewById(R.id.text1);
    	    tv.setText(getStringSafe(R.string.intl_antitheft_remote_lock_tip1));
    	    tv = (TextView) view.findViewById(R.id.text2);
    	    tv.setText(getStringSafe(R.string.intl_antitheft_remote_lock_tip2));
    	    tv = (TextView) view.findViewById(R.id.text3);
    	    tv.setText(getStringSafe(R.string.intl_antitheft_remote_lock_tip3));
    	    if (unlockBtn != null) {
    	    	unlockBtn.setText(getStringSafe(R.string.intl_antitheft_remote_lock_unlock));
    		}
    	    dialogHelper.setOkButtonText(R.string.intl_antiharass_btn_ok );
    	}
    }

    /**
     * Returns null when the lookup throws, and callers pass that value on unchanged.
     */
    final String getStringSafe(int id) {
    	String s = null;
		try {
			s = context3.getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return s;
    }

    public boolean isInitialized() {
        return initialized;
    }
    
    /**
     * Broadcasts the error action that every failure path in this class sends after hiding the
     * overlay.
     */
    private void sendErrorBroadcast() {
		if (context3 != null) {
            context3.sendBroadcast(new Intent("lock_screen_error"));
		}
	}

	/**
	 * Clears any leftover pattern on each show. On small screens with API 11 or higher it shrinks
	 * the pattern grid to 75% and narrows the password field.
	 */
	@Override
	public void show() {
		super.show();
		if (lockPatternView != null) {
			lockPatternView.clearPattern();
		}
		
		if (isSmallScreen() && android.os.Build.VERSION.SDK_INT >= 11) {
			setViewScale(lockPatternView,0.75f);
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
	    	layoutParams.setMargins(0, 5, 0, 5);
	    	// Layout params are in raw pixels, so these values are 5 and 36 pixels, not dp.
	    	layoutParams.height = 36;
	    	editLayout.setLayoutParams(layoutParams);
	    	
			RelativeLayout.LayoutParams passwordEditLayoutParams = (RelativeLayout.LayoutParams) passwordEdit.getLayoutParams();
			passwordEditLayoutParams.height = 36;
			passwordEdit.setLayoutParams(passwordEditLayoutParams);
		}		
	}
	
	// View.setScaleX/setScaleY only exist from API 11, so they are called by reflection
	private void setViewScale(View view,float scale) {
		try {
			View.class.getDeclaredMethod("setScaleX",float.class).invoke(view,scale);
			View.class.getDeclaredMethod("setScaleY",float.class).invoke(view,scale);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the pixel area of the default display; for example 240 × 320 = 76800 counts as
	 * small, while 480 × 800 = 384000 does not.
	 */
	private boolean isSmallScreen() { // at most 320 x 240 pixels
		boolean smallScreen = false;
		if (windowManager != null) {
			Display dsp = windowManager.getDefaultDisplay();
			if (dsp != null) {
				int width = dsp.getWidth();
				int hight = dsp.getHeight();
				if (hight * width <= 76800L) {
					smallScreen = true;
				}
			}
		}
		return smallScreen;
	}

}
