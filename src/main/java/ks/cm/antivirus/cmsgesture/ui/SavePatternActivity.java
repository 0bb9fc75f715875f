/*
 * Lets the user draw a new unlock pattern twice. The launch mode and extras set the hint text, the
 * target intent, and whether the method-switch button and done layout appear.
 * SavePatternInputListener moves step from 1 to 2 and calls updateStepUi with state codes, and
 * SavePatternHandler clears a wrong pattern after a delay. After saving, finishWithResult marks
 * the pattern verified in every mode but reset and starts the target or returns RESULT_OK. Any
 * pause cancels the screen and finishes it.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * LockPatternView的样例
 *
 */
public class SavePatternActivity extends KsBaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INTENT = "intent";
    public static final String EXTRA_CANCELED = "canceled";
    public static final String EXTRA_PROMPT_RESULT = "prompt_result";// 完成布局
    /**
     * 是否显示切换锁定模式按钮
     */
    public static final String EXTRA_ENABLE_METHOD_SWITCH = "enable_lock_method_switch";

    /**
     * Modes 0 to 3 are read from EXTRA_LAUNCH_MODE and pick the hint text and whether finishing
     * launches the target.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_RESET = MODE_CREATE + 1;
    public static final int MODE_CONFIRM = MODE_CREATE + 2;
    public static final int MODE_MIGRATE = MODE_CREATE + 3;
    public static final int MODE_LAST = MODE_CREATE + 4;
    private static final String LOG_TAG = "LockPattern";
    /**
     * Delay before a wrong pattern is cleared and the step UI refreshed.
     */
    private static final int CLEAR_DELAY_MS = 2000;
    /**
     * 0x100 is 256, the what value SavePatternHandler handles and SavePatternInputListener
     * removes.
     */
    private static final int MSG_CLEAR_PATTERN = 0x100;
    private static final int DELAY_ERROR_MS = 300;
    /**
     * State codes for updateStepUi; the listener and handler pass them as the literals 0 to 3.
     */
    private static final int STEP_UPDATE = 0;
    private static final int STEP_RELEASE = 1;
    private static final int STEP_WRONG = 2;
    private static final int STEP_RETRY = 3;
    private static final int STEP_COMPLETE = 4;
    // step
    private static final int STEP_CREATE = 1;
    /**
     * The listener compares step against the literals 1 and 2 rather than these constants.
     */
    private static final int STEP_CONFIRM = STEP_CREATE + 1;
    // color
    private static final int COLOR_HINT = Color.parseColor("#58595b");
    private static final int COLOR_ERROR = Color.parseColor("#f96e79");

    /**
     * Started on success; when null, RESULT_OK is returned to the caller instead.
     */
    private Intent targetIntent;
    /**
     * 使用intent对象中的参数，决定当前所处的状态
     */
    private int launchMode = MODE_CREATE;

    /**
     * 对应LockPatternView
     */
    LockPatternView lockPatternView = null;
    /**
     * 第几步创建手势密码
     */
    int step = -1;
    /**
     * 第一次手势密码的值
     */
    String firstPatternHash = "";
    /**
     * 是否显示修改完成界面
     */
    boolean promptResult = true;
    /**
     * Read from EXTRA_ENABLE_METHOD_SWITCH; when true, the step-1 UI shows the switch button and a
     * successful save also turns off the app-lock password requirement.
     */
    boolean enableMethodSwitch = false;

    /**
     * Step-1 title chosen by launch mode; it stays null for a mode outside 0 to 3.
     */
    private String hintText;

    private TextView titleLabel;
    private TextView titleText;
    private TextView subtitleText;
    private TextView resetButton;
    private TextView finishButton;
    private TextView switchMethodButton;

    /**
     * Both are built with this at field initialization, before onCreate; the listener is attached
     * to the view in initViews.
     */
    Handler handler = new SavePatternHandler(this);
    private LockPatternView.OnPatternListener patternListener = new SavePatternInputListener(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must come before initViews, and initViews before readIntentExtras, because
        // the latter sets button visibility and calls updateStepUi on those views.
        setContentView(R.layout.intl_activity_layout_save_pattern);
        this.initViews();
        this.readIntentExtras();
    }

    /**
     * Any pause sets a cancelled result and finishes, so a pattern in progress is lost and the
     * user must start again.
     */
    @Override protected void onPause() {
        super.onPause();
        Intent result = new Intent();
        result.putExtra(EXTRA_CANCELED, true);
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The pending delayed clear is dropped so it does not run after destruction.
        handler.removeMessages(MSG_CLEAR_PATTERN);
    }

    private void initViews() {
        this.findViewById(R.id.custom_title_layout).setBackgroundColor(
            this.getResources().getColor(ThemeUtils.getThemeColorRes()));
        this.findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        this.titleLabel = (TextView) findViewById(R.id.custom_title_label);
        this.titleText = (TextView) findViewById(R.id.lockpattern_title);
        this.subtitleText = (TextView) findViewById(R.id.lockpattern_subtitle);
        this.lockPatternView = (LockPatternView) findViewById(R.id.lockpattern_pattern_layout);
        this.lockPatternView.setOnPatternListener(patternListener);
        this.resetButton = (TextView) findViewById(R.id.lockpattern_btn_reset);
        this.finishButton = (TextView) findViewById(R.id.lockpattern_btn_finish);
        this.resetButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.switchMethodButton = (TextView) findViewById(R.id.lockpattern_switch_method);
        // Made visible here; readIntentExtras and the step-1 update then decide its final
        // visibility.
        switchMethodButton.setVisibility(View.VISIBLE);
        switchMethodButton.setOnClickListener(this);
        // Hidden at start when not logged in; the step-1 update shows it only for logged-in users,
        // but the other states show it regardless.
        if (!AppLockUtil.isLoggedIn()) {
            subtitleText.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        // Every launch starts at step 1, whatever the mode.
        step = STEP_CREATE;
        Intent intent = this.getIntent();
        // A missing mode defaults to create.
        this.launchMode = intent.getIntExtra(EXTRA_LAUNCH_MODE, MODE_CREATE);
        final String mTitle = intent.getStringExtra(EXTRA_TITLE);
        if (intent.hasExtra(EXTRA_INTENT)) {
            this.targetIntent = intent.getParcelableExtra(EXTRA_INTENT);
        } else {
            this.targetIntent = null;
        }
        this.enableMethodSwitch = intent.getBooleanExtra(EXTRA_ENABLE_METHOD_SWITCH, false);
        // This visibility is provisional; the updateStepUi call below sets it again for step 1.
        switchMethodButton.setVisibility(enableMethodSwitch ? View.GONE : View.VISIBLE);
        this.promptResult = intent.getBooleanExtra(EXTRA_PROMPT_RESULT, true);
        this.titleLabel.setText(mTitle);

        // Create and migrate also send report 20; reset and confirm share the create-new hint,
        // while migrate uses a different string.
        switch (this.launchMode) {
            case MODE_CREATE:
                AntitheftReportFactory.create().report(20);
                this.hintText = this.getString(R.string.intl_lockpattern_create_new_unlock_pattern);
                break;
            case MODE_RESET:
            case MODE_CONFIRM:
                this.hintText = this.getString(R.string.intl_lockpattern_create_new_unlock_pattern);
                break;
            case MODE_MIGRATE:
                AntitheftReportFactory.create().report(20);
                this.hintText = this.getString(R.string.intl_lockpattern_create_unlock_pattern);
                break;
        }
        this.updateStepUi(STEP_UPDATE);
    }

    /**
     * Applies one state code. 0 refreshes the screen for the current step, 1 shows the release
     * hint while drawing, 2 flags a too-short pattern, 3 flags a mismatch, and 4 locks input and
     * shows the reset and finish buttons. States 2 and 3 schedule the clear after 2000 ms, which
     * reruns state 0.
     */
    void updateStepUi(int state) {
        switch (state) {
            case STEP_UPDATE:
            {
                this.lockPatternView.enableInput();
                if (this.step == STEP_CREATE) {
                    this.resetButton.setVisibility(View.INVISIBLE);
                    this.switchMethodButton.setVisibility(enableMethodSwitch ? View.VISIBLE : View.GONE);
                    // Step 1 clears the pattern here; for step 2 the listener has already cleared
                    // it before calling.
                    this.lockPatternView.clearPattern();
                    this.titleText.setText(this.hintText);
                    if (AppLockUtil.isLoggedIn()) {
                        this.subtitleText.setText(R.string.intl_lockpattern_usage);
                        this.subtitleText.setVisibility(View.VISIBLE);
                        this.subtitleText.setTextColor(COLOR_HINT);
                    }
                } else if (this.step == STEP_CONFIRM) {
                    // Report 21 is sent each time step 2 is refreshed, including after every
                    // delayed clear of a mismatch.
                    AntitheftReportFactory.create().report(21);
                    this.titleText.setText(R.string.intl_lockpattern_confirm_unlock_pattern);
                    this.subtitleText.setText(R.string.intl_lockpattern_confirm_unlock_pattern_hint);
                    this.subtitleText.setVisibility(View.VISIBLE);
                    this.subtitleText.setTextColor(COLOR_HINT);

                    this.resetButton.setVisibility(View.VISIBLE);
                    this.switchMethodButton.setVisibility(View.GONE);
                }
            }
            break;

            case STEP_RELEASE:
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setTextColor(COLOR_HINT);
                this.subtitleText.setText(R.string.intl_antitheft_lockpattern_release_hint);
                break;

            case STEP_WRONG: {
                this.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                handler.sendEmptyMessageDelayed(MSG_CLEAR_PATTERN, CLEAR_DELAY_MS);
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setTextColor(COLOR_ERROR);
                this.subtitleText.setText(R.string.intl_antitheft_lockpattern_number_no_correct);
            }
            break;

            case STEP_RETRY: {
                this.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                this.handler.sendEmptyMessageDelayed(MSG_CLEAR_PATTERN, CLEAR_DELAY_MS);
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setTextColor(COLOR_ERROR);
                this.subtitleText.setText(R.string.intl_antitheft_lockpattern_try_again);
                this.resetButton.setVisibility(View.VISIBLE);
            }
            break;
            case STEP_COMPLETE:
                this.lockPatternView.disableInput();
                this.resetButton.setVisibility(View.VISIBLE);
                this.finishButton.setVisibility(View.VISIBLE);
                this.resetButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reset mode finishes without setting a result here; the other three modes first launch the
     * target or set RESULT_OK.
     */
    final void finishWithResult() {
        switch (this.launchMode) {
            case MODE_RESET:
                break;
            case MODE_CREATE:
            case MODE_CONFIRM:
            case MODE_MIGRATE:
                launchTargetOrFinish();
                break;
        }
        this.finish();
    }

    protected void launchTargetOrFinish() {
        // The flag is set before starting the target so a PatternSecuredActivity resumed next does
        // not start the pattern check.
        GlobalPref.getInstance().setPatternVerified(true);
        // Any failure to start the target, such as no matching activity, is swallowed, and
        // finishWithResult still finishes.
        try {
            if (null != targetIntent) {
                this.startActivity(targetIntent);
            } else {
                setResult(RESULT_OK);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left: {
                // 点击返回键
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.lockpattern_switch_method:
                this.switchUnlockMethod();
                break;

            case R.id.lockpattern_btn_finish:
                this.finishWithResult();
                break;

            case R.id.lockpattern_btn_reset:
                // The pending clear is cancelled so it cannot rerun state 0 after the reset.
                this.handler.removeMessages(MSG_CLEAR_PATTERN);
                // In step 2, reset returns to step 1 and the stored first pattern is overwritten
                // by the next accepted one; in step 1 it only refreshes.
                switch (step) {
                    case STEP_CREATE:
                        updateStepUi(STEP_UPDATE);
                        break;

                    case STEP_CONFIRM:
                        step = STEP_CREATE;
                        updateStepUi(STEP_UPDATE);
                        break;
                }
                break;
        }
    }

    protected void switchUnlockMethod() {
        // Result code 5 is returned for the switch button, and overridePendingTransition(0, 0)
        // removes the closing animation.
        this.setResult(5);
        this.finish();
        this.overridePendingTransition(0, 0);
    }
}
