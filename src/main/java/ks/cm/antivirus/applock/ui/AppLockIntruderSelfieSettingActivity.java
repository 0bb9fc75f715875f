/*
 * Settings screen for intruder selfie: a master switch, a shot-count choice, an email-alert switch
 * and the alert address, each read from and written to AppLockPrefs. onCreate reads the hint flag
 * and device accounts before initViews copies the stored values into the views, and onResume
 * re-syncs the master switch through refreshSelfieState. Turning the master switch off disables
 * every option row and its labels. toggleSelfie, toggleEmailAlert, showCounterDialog,
 * prepareAccountList and applyNewEmail are not called within this class; each listener object
 * built here is handed this activity. The address is changed through dialogs built here (account
 * picker, free-text edit, confirmation, tip) and stored by applyNewEmail.
 */
package ks.cm.antivirus.applock.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.antitheft.adapter.ChangeAccountsAdapter;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.AccountUtil;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.ShowDialog;

public class AppLockIntruderSelfieSettingActivity extends SecuredActivity {
    private static final String TAG = "AppLockIntruderSelfieSettingActivity";
    public static final String EXTRA_SHOW_HINT = "show_hint";
    private ToggleButton selfieToggle;
    private View counterRow;
    private View emailRow;
    private View changeEmailRow;
    private ToggleButton emailToggle;
    private TextView changeEmailTipText;
    TextView counterTipText;
    /**
     * Device accounts, read once in onCreate; prepareAccountList appends to this same list, so its
     * additions persist for later calls.
     */
    List<String> accounts;
    /**
     * Address shown in the change-email row: the stored getImagePath value, or
     * AppLockUtil.getAccountName() when that is empty; replaced by applyNewEmail.
     */
    String currentEmail;
    /**
     * Set by showLoadingDialog and null until the first show, which dismissLoadingDialog checks
     * for.
     */
    private ShowDialog loadingDialog;
    private Button loadingCancelButton;
    /**
     * True flips the selfie setting in place; false sends toggleSelfie through a guide dialog
     * instead. Recomputed on every onResume.
     */
    private boolean useDirectToggle = true;
    /**
     * When set on a device that needs no guide, the next onResume turns the selfie setting on and
     * records guide state 2.
     */
    boolean awaitingPermission = false;
    /**
     * Taken from the EXTRA_SHOW_HINT extra; shows the photo hint layout, which a Back key-up hides
     * again.
     */
    boolean showHint = false;
    /**
     * One listener instance shared by the title back area, every setting row and the loading
     * dialog's cancel button.
     */
    private View.OnClickListener clickListener = new IntruderSelfieClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_applock_intruder_selfie_setting);

        // readIntentExtras must run first because initViews reads showHint to decide whether the
        // hint layout is shown.
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so a selfie setting changed while
        // away is reflected in the toggle.
        refreshSelfieState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getLockTitle() {
        return getString(R.string.intl_menu_applock);
    }

    @Override
    protected boolean needsLockOnFinish() {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hides the hint only; the key event still goes on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (showHint) {
                findViewById(R.id.photo_hint_layout).setVisibility(View.GONE);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initViews() {
        findViewById(R.id.applock_setting_root_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getBackgroundColorRes()));
        findViewById(R.id.custom_title_layout_left).setOnClickListener(clickListener);

        counterRow = findViewById(R.id.setting_intruder_selfie_counter);
        counterRow.setOnClickListener(clickListener);

        emailRow = findViewById(R.id.setting_intruder_selfie_email);
        emailRow.setOnClickListener(clickListener);

        changeEmailRow = findViewById(R.id.setting_intruder_selfie_change_email);
        changeEmailRow.setOnClickListener(clickListener);

        emailToggle = (ToggleButton) findViewById(R.id.setting_intruder_selfie_email_btn);
        findViewById(R.id.setting_intruder_selfie).setOnClickListener(clickListener);

        selfieToggle = (ToggleButton) findViewById(R.id.setting_intruder_selfie_btn);
        // The value behind isFloatingWindowPrompt is the master selfie switch; when it is off, all
        // option rows start disabled.
        boolean onOff = AppLockPrefs.getInstance().isFloatingWindowPrompt();
        selfieToggle.setChecked(onOff);
        if (!onOff) {
            setOptionsEnabled(false);
        }

        counterTipText = (TextView) findViewById(R.id.setting_intruder_selfie_counter_tip);
        // The stored shot count from getLayoutStyle picks the label, e.g. 3 gives the item3times
        // string.
        counterTipText.setText(getCounterLabelRes(AppLockPrefs.getInstance().getLayoutStyle()));

        // isShowTips holds the email-alert toggle state.
        onOff = AppLockPrefs.getInstance().isShowTips();
        emailToggle.setChecked(onOff);

        // An empty stored string counts as no stored address, so both null and "" fall back to the
        // account name.
        if (TextUtils.isEmpty(AppLockPrefs.getInstance().getImagePath())) {
            currentEmail = AppLockUtil.getAccountName();
        } else {
            currentEmail = AppLockPrefs.getInstance().getImagePath();
        }
        changeEmailTipText = (TextView) findViewById(R.id.setting_intruder_selfie_change_email_tip);
        changeEmailTipText.setText(currentEmail);

        if (showHint) {
            findViewById(R.id.photo_hint_layout).setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        // A missing extra defaults to false.
        showHint = getIntent().getBooleanExtra(EXTRA_SHOW_HINT, false);
        accounts = AccountUtil.getAccounts(this);
    }

    /**
     * Switches the three option rows plus their text and tip labels together; the master switch
     * row itself is never disabled here.
     */
    private void setOptionsEnabled(boolean enable) {
        counterRow.setEnabled(enable);
        emailRow.setEnabled(enable);
        changeEmailRow.setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_counter_text).setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_counter_tip).setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_email_text).setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_email_tip).setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_change_email_text).setEnabled(enable);
        findViewById(R.id.setting_intruder_selfie_change_email_tip).setEnabled(enable);
    }

    /**
     * Marks only the radio icon inside the given item layout as pressed and never clears the
     * others, so it relies on containerView being freshly inflated. Any id other than the four
     * item layouts changes nothing.
     */
    void updateCounterSelection(View containerView, int res) {
        switch (res) {
            case R.id.intruder_selfie_counter_dialog_item1times_layout:
                containerView.findViewById(R.id.intruder_selfie_counter_dialog_item1times_icon)
                        .setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;

            case R.id.intruder_selfie_counter_dialog_item2times_layout:
                containerView.findViewById(R.id.intruder_selfie_counter_dialog_item2times_icon)
                        .setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;

            case R.id.intruder_selfie_counter_dialog_item3times_layout:
                containerView.findViewById(R.id.intruder_selfie_counter_dialog_item3times_icon)
                        .setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;

            case R.id.intruder_selfie_counter_dialog_item5times_layout:
                containerView.findViewById(R.id.intruder_selfie_counter_dialog_item5times_icon)
                        .setBackgroundResource(R.drawable.intl_antitheft_radio_pressed);
                break;

            default:
                break;

        }
    }

    final void toggleSelfie() {
        // Direct mode flips the toggle, stores the new value and matches the option rows to it,
        // e.g. a checked toggle becomes unchecked, is stored as false and greys the rows.
        if (useDirectToggle) {
            final boolean isChecked = selfieToggle.isChecked();
            selfieToggle.setChecked(!isChecked);
            AppLockPrefs.getInstance().setFloatingWindowPrompt(!isChecked);
            setOptionsEnabled(!isChecked);
        } else {
            // Guide mode changes nothing here; the setting is left to the dialog's positive and
            // negative listeners, which receive this activity and the dialog.
            CommonShowDialog dialog = CommonShowDialog.create(this);
            dialog.setHeaderOptions(true, false);
            dialog.setTitleText(R.string.intl_applock_setting_intruder_selfie_title);
            dialog.setPositiveButtonText(R.string.intl_menu_clean_dialog_btn_continue);
            dialog.setPositiveButtonBackground(R.drawable.btn_submit_bg);
            dialog.setContentText(R.string.intl_applock_miui_intruder_selfie_guide);
            dialog.setPositiveListener(new IntruderEnableListener(this, dialog));
            dialog.setNegativeListener(new CommonDialogDismissListener(this, dialog));

            dialog.show();
        }
    }

    final void toggleEmailAlert() {
        // Flips the toggle and stores the new state; no other view depends on it.
        final boolean isChecked = emailToggle.isChecked();
        emailToggle.setChecked(!isChecked);
        AppLockPrefs.getInstance().setShowTips(!isChecked);
    }

    final void showCounterDialog() {
        // A new layout is inflated on every call, so a selection from an earlier dialog never
        // carries over.
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_applock_setting_times_intruder_selfie, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, containerView);

        View.OnClickListener clicker = new IntruderCounterClickListener(this, containerView, dialog);

        // Stored counts 1, 2, 3 and 5 map to their item layouts; any other value leaves no item
        // marked.
        switch (AppLockPrefs.getInstance().getLayoutStyle()) {
        case 1:
            updateCounterSelection(containerView, R.id.intruder_selfie_counter_dialog_item1times_layout);
            break;
        case 2:
            updateCounterSelection(containerView, R.id.intruder_selfie_counter_dialog_item2times_layout);
            break;
        case 3:
            updateCounterSelection(containerView, R.id.intruder_selfie_counter_dialog_item3times_layout);
            break;
        case 5:
            updateCounterSelection(containerView, R.id.intruder_selfie_counter_dialog_item5times_layout);
            break;
        default:
            break;
        }

        // All four items share one listener, which holds the container view and the dialog.
        containerView.findViewById(R.id.intruder_selfie_counter_dialog_item1times_layout).setOnClickListener(clicker);
        containerView.findViewById(R.id.intruder_selfie_counter_dialog_item2times_layout).setOnClickListener(clicker);
        containerView.findViewById(R.id.intruder_selfie_counter_dialog_item3times_layout).setOnClickListener(clicker);
        containerView.findViewById(R.id.intruder_selfie_counter_dialog_item5times_layout).setOnClickListener(clicker);

        dialog.show();
    }

    /**
     * Maps a shot count to its label string id; 1, 2, 3 and 5 are the only handled counts, and any
     * other number returns 0.
     */
    int getCounterLabelRes(int numShots) {
        int result = 0;

        switch (numShots) {
        case 1:
            result = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item1times;
            break;
        case 2:
            result = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item2times;
            break;
        case 3:
            result = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item3times;
            break;
        case 5:
            result = R.string.intl_applock_setting_intruder_selfie_counter_dialog_item5times;
            break;
        default:
            break;
        }

        return result;
    }

    private void refreshSelfieState() {
        // Starts from direct mode on each resume; only devices that need the guide switch to guide
        // mode.
        useDirectToggle = true;
        if (DeviceModelUtil.needsIntruderSelfieGuide()) {
            useDirectToggle = false;
        } else if (awaitingPermission) {
            awaitingPermission = false;
            AppLockPrefs.getInstance().setFloatingWindowPrompt(true);
            setOptionsEnabled(true);
            AppLockPrefs.getInstance().setIntruderSelfieGuideState(2);
        }

        // The toggle always ends matching the stored value; options are disabled when it is off
        // but re-enabled when on only by the branch above.
        boolean isChecked = AppLockPrefs.getInstance().isFloatingWindowPrompt();
        selfieToggle.setChecked(isChecked);
        if (!isChecked) {
            setOptionsEnabled(false);
        }
    }

    final void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * With at least one account, builds the picker list; a null or empty list goes straight to
     * free-text entry.
     */
    final void prepareAccountList() {
        if (accounts != null && accounts.size() > 0) {
            // This label string is kept as the last entry of the list.
            String selectAccountDialog = getString(R.string.intl_antitheft_index_accounts_dialog);

            // Example: accounts [a, b], current email c and label L give [a, b, c, L]. When c is
            // missing, L is removed first so that it is re-added after c. The list changes in
            // place, so a second call with the same email adds nothing.
            if (!accounts.contains(currentEmail)) {
                if (accounts.contains(selectAccountDialog)) {
                    accounts.remove(selectAccountDialog);
                }

                accounts.add(currentEmail);
            }

            // An empty label is never added.
            if (!TextUtils.isEmpty(selectAccountDialog) && !accounts.contains(selectAccountDialog)) {
                accounts.add(selectAccountDialog);
            }

            showAccountPicker();
        } else {
            showEmailEditDialog();
        }
    }

    private void showAccountPicker() {
        // A null list falls back to free-text entry.
        if (accounts == null) {
            showEmailEditDialog();
            return;
        }

        Button dialogBtnOK = null;
        Button dialogBtnCancel = null;
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_select_google_account, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, containerView);
        // The OK and Cancel buttons are first taken from the dialog layout and replaced below API
        // 11.
        ListView contentListView = (ListView) containerView.findViewById(R.id.content_listview);
        dialogBtnOK = (Button) containerView.findViewById(R.id.dialog_btn_ok);
        dialogBtnCancel = (Button) containerView.findViewById(R.id.dialog_btn_cancel);

        //在3.0以下系统上面设置底部的button,(其他系统上不要调用这一段代码)
        if (Build.VERSION.SDK_INT < 11) {
            containerView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            View footer = LayoutInflater.from(this).inflate(R.layout.intl_bottom_layout, null);
            if (contentListView.getFooterViewsCount() < 1) {
                contentListView.addFooterView(footer);
            }
            dialogBtnOK = (Button) footer.findViewById(R.id.dialog_btn_ok);
            dialogBtnCancel = (Button) footer.findViewById(R.id.dialog_btn_cancel);
        }
        //添加选项
        final ChangeAccountsAdapter adapter = new ChangeAccountsAdapter(this, accounts);
        // Pre-selects the stored address; indexOf gives -1 when it is not in the list.
        adapter.setSelectedPosition(accounts.indexOf(AppLockPrefs.getInstance().getImagePath()));

        contentListView.setOnItemClickListener(new ChangeAccountItemClickListener(this, adapter));
        contentListView.setAdapter(adapter);

        //关闭对话框
        dialogBtnCancel.setOnClickListener(new DismissDialogListener(this, dialog));

        // The OK listener gets the adapter, which holds the chosen position.
        dialogBtnOK.setOnClickListener(new AccountSelectListener(this, dialog, adapter));

        dialog.show();
    }

    final void showEmailEditDialog() {
        // Free-text path: the current address is shown above an input whose clear button and text
        // watcher are attached before AccountUtils.prepareEditText runs.
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_change, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, containerView);

        TextView currentText = (TextView) containerView.findViewById(R.id.currentText);
        currentText.setText(currentEmail);
        EditText emailEdit = (EditText) containerView.findViewById(R.id.account);
        final ImageView clearBtn = (ImageView) containerView.findViewById(R.id.edit_image);

        clearBtn.setOnClickListener(new ClearTextListener(this, emailEdit));
        emailEdit.addTextChangedListener(new ClearButtonTextWatcher(this, emailEdit, clearBtn));
        AccountUtils.prepareEditText(this, emailEdit);

        //关闭对话框
        ((Button) containerView.findViewById(R.id.dialog_btn_cancel)).setOnClickListener(new IntruderDialogDismissListener(this, dialog));
        //确定按钮
        ((Button) containerView.findViewById(R.id.btn_change)).setOnClickListener(new IntruderPasswordConfirmListener(this, emailEdit, dialog));

        dialog.show();
    }

    void applyNewEmail(String account) {
        // Stores the address with setImagePath, the same preference initViews reads, updates the
        // row and shows a success toast; the loading dialog is shown and dismissed within this
        // single call.
        showLoadingDialog();
        currentEmail = account;

        AppLockPrefs.getInstance().setImagePath(account);
        changeEmailTipText.setText(account);
        String strTip = getString(R.string.intl_antitheft_main_change_account_success);
        AccountUtils.showToast(this, strTip, true);
        dismissLoadingDialog();
    }

    /**
     * 显示对话框---更改帐号完毕之后提示
     */
    public void showChangeTipDialog() {
        // The cancel and again buttons each get a listener holding this dialog.
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_change_tip, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, containerView);

        //关闭对话框
        ((Button) containerView.findViewById(R.id.dialog_btn_cancel)).setOnClickListener(new IntruderDialogCloseListener(this, dialog));

        //再次修改按钮
        ((Button) containerView.findViewById(R.id.btn_again)).setOnClickListener(new IntruderDialogOkListener(this, dialog));

        dialog.show();
    }

    /**
     * 显示对话框-----确认输入邮箱地址
     */
    final void showConfirmEmailDialog(String account) {
        // The account argument goes to the OK listener together with the input field, so the
        // listener has both the passed account and the newly typed text.
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_confirm, null);
        final ShowDialog dialog = new ShowDialog(this, R.style.dialog, containerView);

        EditText emailEdit = (EditText) containerView.findViewById(R.id.account);
        final ImageView clearBtn = (ImageView) containerView.findViewById(R.id.edit_image);

        clearBtn.setOnClickListener(new ClearInputListener(this, emailEdit));
        emailEdit.addTextChangedListener(new InputTextWatcher(this, emailEdit, clearBtn));
        AccountUtils.prepareEditText(this, emailEdit);

        //关闭对话框
        containerView.findViewById(R.id.btn_cancel).setOnClickListener(new IntruderDialogCancelListener(this, dialog));

        //确定按钮
        ((Button) containerView.findViewById(R.id.btn_ok)).setOnClickListener(new IntruderConfirmListener(this, emailEdit, account, dialog));

        dialog.show();
    }

    /**
     * 显示loading对话框
     */
    private void showLoadingDialog() {
        // The spinner image rotates with a linear interpolator for constant speed; the cancel
        // button reuses the shared clickListener, and the dialog is kept in loadingDialog so
        // dismissLoadingDialog can close it.
        final View containerView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_check_update_layout, null);
        ImageView loadimage = (ImageView) containerView.findViewById(R.id.dialog_loading_image);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);
        anim.setInterpolator(new LinearInterpolator());
        loadimage.startAnimation(anim);
        ((TextView) containerView.findViewById(R.id.title)).setText(R.string.intl_antitheft_main_menu_item1);
        ((TextView) containerView.findViewById(R.id.content)).setText(getString(R.string.intl_antitheft_main_change_dialog_btn) + "...");

        loadingCancelButton = (Button) containerView.findViewById(R.id.dialog_single_cancel);
        loadingCancelButton.setOnClickListener(clickListener);

        loadingDialog = new ShowDialog(this, R.style.dialog, containerView, false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no loading dialog has been shown yet.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
