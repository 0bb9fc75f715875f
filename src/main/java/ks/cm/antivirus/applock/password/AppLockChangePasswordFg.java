/*
 * Fragment where the user sets a numeric passcode by typing it twice on a keypad. The PasswordStep
 * state moves from Set to Confirm through confirmFirstInput, which hands the first entry to the
 * keypad controller as the value to match. PasswordInputListener reacts to keypad events and calls
 * back into setDoneEnabled, updateSubtitle, showWarning and onPasswordSaved. Clicks go to
 * ChangePasswordClickListener, and results reach the host through the change listener.
 */
package ks.cm.antivirus.applock.password;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.ui.AppLockKeypadController;
import ks.cm.antivirus.applock.ui.AppLockKeypadController.OnNumberInputListener;
import ks.cm.antivirus.applock.ui.KeypadMode;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

public class AppLockChangePasswordFg extends Fragment {
    private AppLockKeypadController keypadController;
    private View keypadView;
    private TextView titleView;
    private TextView subtitleView;
    private TypefacedButton doneButton;
    private TextView switchMethodView;

    /**
     * Current step, null until onViewCreated calls setState; the input and click listeners read
     * it.
     */
    PasswordStep state;

    /**
     * Read from EXTRA_PROMPT_RESULT; true shows the done layout after saving, and false notifies
     * the listener at once.
     */
    private boolean promptResult = true;
    /**
     * First entry, kept by confirmFirstInput and stored by onPasswordSaved.
     */
    private String password;

    private AppLockKeypadController.OnNumberInputListener inputListener = new PasswordInputListener(this);

    private View.OnClickListener clickListener = new ChangePasswordClickListener(this);

    AppLockChangePasswordActivity.ChangeFragmentListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intl_activity_layout_applock_password_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View lockPatternButton = getView().findViewById(R.id.lockpattern_switch_method);
        if (lockPatternButton != null) {
            lockPatternButton.setOnClickListener(clickListener);
        }

        initViews();
        initKeypad();
        // The views and keypad must exist before setState, which uses both.
        setState(PasswordStep.Set);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Shows or hides the whole view; expects the view to exist already.
        getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setChangeFragmentListener(AppLockChangePasswordActivity.ChangeFragmentListener fragmentListener) {
        changeListener = fragmentListener;
    }

    /**
     * In the Set step this toggles the done button between a visible, clickable submit style and
     * an invisible, unclickable one.
     */
    void setDoneEnabled(boolean enabled) {
        if (enabled) {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setBackgroundResource(R.drawable.btn_submit_bg);
            doneButton.setTextColor(0xFFFFFFFF);
            doneButton.setClickable(true);
        } else {
            doneButton.setVisibility(View.INVISIBLE);
            doneButton.setBackgroundResource(R.drawable.applock_lock_recommended_app_btn_selector);
            doneButton.setTextColor(getColorSafe(R.color.intl_applock_passcode_setting_button_text_color));
            doneButton.setClickable(false);
        }
    }

    private void initViews() {
        View titleLayout = getView().findViewById(R.id.title_layout);
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColorRes()));
        }

        titleView = (TextView) getView().findViewById(R.id.lockpattern_title);
        subtitleView = (TextView) getView().findViewById(R.id.lockpattern_subtitle);
        keypadView = getView().findViewById(R.id.applock_keypad);
        doneButton = (TypefacedButton) getView().findViewById(R.id.applock_done);
        switchMethodView = (TextView) getView().findViewById(R.id.lockpattern_switch_method);

        View leftLayout = getView().findViewById(R.id.custom_title_layout_left);
        if (leftLayout != null) {
            leftLayout.setOnClickListener(clickListener);
        }
        if (doneButton != null) {
            doneButton.setOnClickListener(clickListener);
        }
    }

    /**
     * The keypad runs in Setting mode and reports to inputListener; the finish button also uses
     * clickListener.
     */
    private void initKeypad() {
        keypadController = new AppLockKeypadController(keypadView, KeypadMode.Setting);

        keypadController.setOnNumberInputListener(inputListener);
        getView().findViewById(R.id.lockpattern_btn_finish).setOnClickListener(clickListener);
    }

    /**
     * Each change clears the typed digits, resets the subtitle and hides done first, then applies
     * the state's own look.
     */
    void setState(PasswordStep state) {
        this.state = state;
        keypadController.clear();
        updateSubtitle();
        setDoneEnabled(false);

        switch (state) {
        case Set:
            switchMethodView.setVisibility(View.VISIBLE);

            titleView.setText(R.string.intl_lockpattern_create_new_password);

            doneButton.setText(R.string.intl_antitheft_account_btn);
            doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.intl_applock_passcode_button_text_size));
            doneButton.setBackgroundResource(R.drawable.applock_lock_recommended_app_btn_selector);

            // There is no stored value to match while the first entry is being typed.
            keypadController.setPassword((String) null);
            break;

        // Confirm reuses the done button as a visible reset control with no background, overriding
        // the hidden state set above.
        case Confirm:
            switchMethodView.setVisibility(View.INVISIBLE);

            titleView.setText(R.string.intl_lockpattern_confirm_password);

            doneButton.setText(R.string.intl_antiharass_btn_reset);
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setClickable(true);
            doneButton.setTextColor(getColorSafe(R.color.applock_change_password_mode_text_color));
            doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.intl_applock_passcode_reset_button_text_size));
            doneButton.setBackgroundDrawable(null);
            break;
        }
    }

    /**
     * Set shows the create subtitle; any other state, including null, shows the enter-again text,
     * always in the normal instruction colour.
     */
    final void updateSubtitle() {
        if (subtitleView != null) {
            if (state == PasswordStep.Set) {
                subtitleView.setText(R.string.intl_lockpattern_create_new_password_subtitle);
            } else {
                subtitleView.setText(R.string.intl_antitheft_main_change_enter_again);
            }
            subtitleView.setTextColor(getColorSafe(R.color.intl_app_lock_recommended_instruction));
        }
    }

    /**
     * Acts only in Set. For example, typing 1234 stores it, makes it the keypad's match value and
     * switches to Confirm, which clears the digits.
     */
    final void confirmFirstInput() {
        if (state == PasswordStep.Set) {
            password = keypadController.getNumber();
            keypadController.setPassword(password);
            setState(PasswordStep.Confirm);
        }
    }

    /**
     * Saves the passcode, marks the lock as required and set, and relocks all apps before showing
     * the result.
     */
    protected void onPasswordSaved() {
        AppLockReport.reportActivity(3, 35, 1);
        GlobalPref.getInstance().setAppLockPasswordSet(true);
        AppLockPrefs.getInstance().setPasswordRequired(true);
        AppLockPrefs.getInstance().setPassword(password);
        LockServiceClient.relockAllApps();

        if (promptResult) {
            getView().findViewById(R.id.layout_set).setVisibility(View.GONE);
            getView().findViewById(R.id.layout_done).setVisibility(View.VISIBLE);
        } else {
            notifyChangeListener();
        }
    }

    final void notifyChangeListener() {
        if (changeListener != null) {
            changeListener.onComplete();
        }
    }

    /**
     * Resets the subtitle first, then overrides its text and colour with the warning.
     */
    void showWarning(int message) {
        if (subtitleView != null) {
            updateSubtitle();
            subtitleView.setText(message);
            subtitleView.setTextColor(getColorSafe(R.color.intl_applock_passcode_warning_text_color));
        }
    }

    /**
     * Falls back to opaque black when no Resources are available.
     */
    private int getColorSafe(int color) {
        Resources res = getResources();
        return res == null ? 0xFF000000 : res.getColor(color);
    }

    /**
     * Expects a non-null intent; a missing extra keeps the default of true.
     */
    protected void readIntent(Intent intent) {
        promptResult = intent.getBooleanExtra(AppLockChangePasswordActivity.EXTRA_PROMPT_RESULT, true);
    }
}
