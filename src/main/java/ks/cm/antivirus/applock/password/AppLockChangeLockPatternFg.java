/*
 * Fragment where the user draws a new unlock pattern twice: the first drawing is kept as a string,
 * and the second must match it before the pattern is saved. The host calls
 * setChangeFragmentListener and loadIntentExtras after the view exists; loadIntentExtras sets the
 * launch options and title, then shows the initial step. LockPatternListener moves the fragment
 * between create and confirm through the package-visible mode, firstPattern and updateForStep.
 * LockPatternHandler clears a rejected drawing after a delay. Button clicks reach the host through
 * the change listener.
 */
package ks.cm.antivirus.applock.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

public class AppLockChangeLockPatternFg extends Fragment implements View.OnClickListener {
    private static final String TAG = "AppLockChangePasswordActivity";

    /**
     * Steps passed to updateForStep; LockPatternListener and LockPatternHandler use their literal
     * values 0 to 3.
     */
    private static final int STEP_INITIAL = 0;
    private static final int STEP_WAIT_FOR_RELEASE = 1;
    private static final int STEP_LESS_THAN_MINIMAL_CELL = 2;
    private static final int STEP_CONFIRM_ERROR = 3;
    private static final int STEP_DONE = 4;
    /**
     * Values of mode: MODE_CREATE takes the first drawing, and MODE_CONFIRM takes the repeat that
     * must match it.
     */
    private static final int MODE_CREATE = 1;
    private static final int MODE_CONFIRM = 2;

    /**
     * Read from EXTRA_LAUNCH_MODE; it stays LAUNCH_MODE_CHANGE when no intent is given.
     */
    private int launchMode = 0;
    public static final String EXTRA_APP = "app";
    public static final String EXTRA_LAUNCH_MODE = "launch_mode";
    public static final int LAUNCH_MODE_CHANGE = 0;
    public static final int LAUNCH_MODE_UPDATE = 1;
    public static final int LAUNCH_MODE_RESET = 2;
    public static final int LAUNCH_MODE_CREATE = 3;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INTENT = "intent";
    public static final String EXTRA_CANCELED = "canceled";
    public static final String EXTRA_PROMPT_RESULT = "prompt_result";
    public static final String EXTRA_ENABLE_LOCK_METHOD_SWITCH = "enable_lock_method_switch";

    /**
     * Message that clears a wrong drawing; it is posted CLEAR_PATTERN_DELAY_MS (2 s) after an
     * error step and removed when a new drawing starts or reset is pressed.
     */
    private static final int MSG_CLEAR_PATTERN = 256;
    private static final int CLEAR_PATTERN_DELAY_MS = 2000;

    LockPatternView patternView = null;
    // -1 until the intent extras are loaded
    int mode = -1;
    private String titleText;

    private TextView titleLabel;
    private TextView titleView;
    private TextView subtitleView;
    private TextView resetButton;
    private TextView finishButton;
    private TextView switchMethodButton;
    private Intent targetIntent;
    /**
     * String form of the first accepted drawing, compared against the confirmation drawing.
     */
    String firstPattern = "";

    /**
     * When true, success swaps in the done layout; when false, the listener's onComplete is called
     * at once.
     */
    boolean promptResult = true;
    boolean methodSwitchEnabled = true;

    private static final int COLOR_NORMAL = Color.parseColor("#58595b");
    private static final int COLOR_WARNING = Color.parseColor("#f96e79");
    public static final int RESULT_SWITCH_LOCK_METHOD = 4;
    
    /**
     * Handler that holds this fragment, so its delayed clear can call back into updateForStep.
     */
    Handler handler = new LockPatternHandler(this);
    private AppLockChangePasswordActivity.ChangeFragmentListener changeListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intl_activity_layout_save_pattern, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Finds and wires every view this fragment uses; the other methods dereference these fields,
     * so this must run before loadIntentExtras or updateForStep.
     */
    private void initViews() {
        getView().findViewById(R.id.custom_title_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColorRes()));
        getView().findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        titleLabel = (TextView) getView().findViewById(R.id.custom_title_label);

        titleView = (TextView) getView().findViewById(R.id.lockpattern_title);
        subtitleView = (TextView) getView().findViewById(R.id.lockpattern_subtitle);

        patternView = (LockPatternView) getView().findViewById(R.id.lockpattern_pattern_layout);
        patternView.setOnPatternListener(patternListener);

        resetButton = (TextView) getView().findViewById(R.id.lockpattern_btn_reset);
        finishButton = (TextView) getView().findViewById(R.id.lockpattern_btn_finish);
        resetButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        switchMethodButton = (TextView) getView().findViewById(R.id.lockpattern_switch_method);
        switchMethodButton.setVisibility(View.VISIBLE);
        switchMethodButton.setOnClickListener(this);

        // Signed-out users get no subtitle here, and updateForStep only fills it in create mode
        // for logged-in users.
        if (!AppLockUtil.isLoggedIn()) {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Always resets mode to MODE_CREATE, so a reload restarts at the first drawing even with a
     * null intent; with a null intent launchMode keeps its current value, LAUNCH_MODE_CHANGE at
     * first.
     */
    public void loadIntentExtras(Intent intent) {
        mode = MODE_CREATE;
        if (intent != null) {
            launchMode = intent.getIntExtra(EXTRA_LAUNCH_MODE, LAUNCH_MODE_CHANGE);
            if (intent.hasExtra(EXTRA_INTENT)) {
                targetIntent = intent.getParcelableExtra(EXTRA_INTENT);
            } else {
                targetIntent = null;
            }

            methodSwitchEnabled = intent.getBooleanExtra(EXTRA_ENABLE_LOCK_METHOD_SWITCH, true);
            switchMethodButton.setVisibility(methodSwitchEnabled ? View.GONE : View.VISIBLE);
            promptResult = intent.getBooleanExtra(EXTRA_PROMPT_RESULT, true);

            titleLabel.setText(R.string.intl_menu_applock);
        }
        // Picks the title for the initial step. For example, launch mode 2 (reset) shares the
        // create-new title with update, while an unknown value leaves titleText as it was.
        switch (launchMode) {
        case LAUNCH_MODE_CHANGE:
            AntitheftReportFactory.create().report(20);
            titleText = getString(R.string.intl_lockpattern_create_new_unlock_pattern);
            break;

        case LAUNCH_MODE_UPDATE:
        case LAUNCH_MODE_RESET:
            titleText = getString(R.string.intl_lockpattern_create_new_unlock_pattern);
            break;

        case LAUNCH_MODE_CREATE:
            AntitheftReportFactory.create().report(20);
            titleText = getString(R.string.intl_lockpattern_create_unlock_pattern);
            break;
        }
        updateForStep(STEP_INITIAL);
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternListener(this);

    /**
     * Applies one step's look to the views; the same STEP_INITIAL call shows either the create
     * screen or the confirm screen, depending on mode.
     */
    void updateForStep(int pattern_step) {
        switch (pattern_step) {
        case STEP_INITIAL:
            patternView.enableInput();
            // Create mode clears any drawing and hides reset, since there is nothing to start over
            // yet.
            if (mode == MODE_CREATE) {
                resetButton.setVisibility(View.INVISIBLE);
                switchMethodButton.setVisibility(methodSwitchEnabled ? View.VISIBLE : View.GONE);
                patternView.clearPattern();
                titleView.setText(titleText);
                if (AppLockUtil.isLoggedIn()) {
                    subtitleView.setText(R.string.intl_lockpattern_usage);
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setTextColor(COLOR_NORMAL);
                }

            } else if (mode == MODE_CONFIRM) {
                AntitheftReportFactory.create().report(21);
                titleView.setText(R.string.intl_lockpattern_confirm_unlock_pattern);
                subtitleView.setText(R.string.intl_lockpattern_confirm_unlock_pattern_hint);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextColor(COLOR_NORMAL);
                resetButton.setVisibility(View.VISIBLE);
                switchMethodButton.setVisibility(View.GONE);
            }
            break;
        case STEP_WAIT_FOR_RELEASE:
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextColor(COLOR_NORMAL);
            subtitleView.setText(R.string.intl_antitheft_lockpattern_release_hint);
            break;
        // A drawing that is too short is shown as wrong, then cleared and returned to STEP_INITIAL
        // by the handler after 2000 ms.
        case STEP_LESS_THAN_MINIMAL_CELL:
            patternView.setDisplayMode(DisplayMode.Wrong);
            handler.sendEmptyMessageDelayed(MSG_CLEAR_PATTERN, CLEAR_PATTERN_DELAY_MS);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextColor(COLOR_WARNING);
            subtitleView.setText(R.string.intl_antitheft_lockpattern_number_no_correct);
            break;
        // A mismatch keeps mode at MODE_CONFIRM, so the next drawing is compared with firstPattern
        // again; reset lets the user start over.
        case STEP_CONFIRM_ERROR:
            patternView.setDisplayMode(DisplayMode.Wrong);
            handler.sendEmptyMessageDelayed(MSG_CLEAR_PATTERN, CLEAR_PATTERN_DELAY_MS);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setTextColor(COLOR_WARNING);
            subtitleView.setText(R.string.intl_antitheft_lockpattern_try_again);
            resetButton.setVisibility(View.VISIBLE);
            break;
        case STEP_DONE:
            // After a successful save the view stops taking input. Finish completes; reset starts over.
            patternView.disableInput();
            resetButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Reports completion to the host; with no listener set, it does nothing.
     */
    final void notifyListenerDone() {
        if (changeListener != null) {
            changeListener.onComplete();
        }
    }

    /**
     * Marks a lock password as set, then starts the target intent if one was supplied; any
     * exception from the launch is ignored.
     */
    protected void finishWithIntent() {
        GlobalPref.getInstance().setAppLockPasswordSet(true);
        try {
            if (targetIntent != null) {
                startActivity(targetIntent);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_title_layout_left:
            if (changeListener != null) {
                changeListener.onCancel();
            }
            break;

        case R.id.lockpattern_switch_method:
            if (changeListener != null) {
                changeListener.onModeChanged(ChangeMode.PASSCODE);
            }
            break;

        case R.id.lockpattern_btn_finish:
            notifyListenerDone();
            break;

        // Cancels a pending clear first, so it cannot reset the screen after the user has already
        // started over.
        case R.id.lockpattern_btn_reset:
            handler.removeMessages(MSG_CLEAR_PATTERN);
            switch (mode) {
            case MODE_CREATE:
                updateForStep(STEP_INITIAL);
                break;
            // From confirm mode the user goes back to drawing the first pattern; firstPattern is
            // overwritten by the next accepted drawing.
            case MODE_CONFIRM:
                mode = MODE_CREATE;
                updateForStep(STEP_INITIAL);
                break;
            }
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        View view = getView();
        if (view != null) {
            view.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setChangeFragmentListener(AppLockChangePasswordActivity.ChangeFragmentListener fragmentListener) {
        changeListener = fragmentListener;
    }

}
