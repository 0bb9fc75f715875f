package ks.cm.antivirus.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.update.UpdateScheduler;
import ks.cm.antivirus.update.UpdateUI;

/**
 * The advanced scan setting: one switch. Turning it on asks first; it is switched on at once when
 * the virus database is there, otherwise after the database update that the confirmation starts.
 */
public class ScanAdvanceSettingActivity extends KsBaseActivity implements CompoundButton.OnCheckedChangeListener {
    static final String PREF_SCAN_ADVANCE = "scan_advance_enabled";

    private ToggleButton toggle;
    private ScanAdvanceVirusDbCallback dbCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(ThemeUtils.getBackgroundColorRes()));

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.intl_setting_scan_advance_title);
        title.setTextSize(18f);
        TextView tip = new TextView(this);
        tip.setText(R.string.intl_setting_scan_advance_tip);
        texts.addView(title);
        texts.addView(tip);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        toggle = new ToggleButton(this);
        toggle.setChecked(isAdvanceEnabled());
        toggle.setOnCheckedChangeListener(this);
        row.addView(toggle);

        root.addView(row);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        if (dbCallback != null) {
            UpdateUI.removeCallback(dbCallback);
            dbCallback = null;
        }
        super.onDestroy();
    }

    static boolean isAdvanceEnabled() {
        return GlobalPref.getInstance().getBoolean(PREF_SCAN_ADVANCE, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == isAdvanceEnabled()) {
            return;
        }
        if (isChecked) {
            // Stays off until the user confirms.
            setToggleSilently(false);
            showConfirmDialog();
        } else {
            access$2000(this, false);
            reportAction(5, 2);
        }
    }

    private void setToggleSilently(boolean checked) {
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(this);
    }

    private void showConfirmDialog() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(this);
        message.setText(R.string.intl_setting_scan_advance_dialog);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(R.string.intl_setting_scan_advance_cancel);
        Button ok = new Button(this);
        ok.setText(R.string.intl_setting_scan_advance_ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);

        ShowDialog dialog = new ShowDialog(this, R.style.dialog, content);
        ok.setOnClickListener(new ScanAdvanceConfirmListener(this, dialog));
        cancel.setOnClickListener(new ScanAdvanceCancelListener(this, dialog));
        dialog.setOnDismissListener(new ScanAdvanceDismissListener(this));
        dialog.show();
        reportAction(5, 1);
    }

    /** Switches advanced scan on or off and shows it. */
    static void access$2000(ScanAdvanceSettingActivity activity, boolean enabled) {
        GlobalPref.getInstance().putBoolean(PREF_SCAN_ADVANCE, enabled);
        if (activity.toggle != null) {
            activity.setToggleSilently(enabled);
        }
    }

    /** Starts the virus database update; its end decides whether advanced scan goes on. */
    void startVirusDbUpdate() {
        if (dbCallback == null) {
            dbCallback = new ScanAdvanceVirusDbCallback(this);
            UpdateUI.addCallback(dbCallback);
        }
        UpdateScheduler scheduler = UpdateScheduler.getInstance();
        scheduler.setForceUpdate(true);
        scheduler.startUpdate();
    }

    /** Reports what was done on this screen to the settings table. */
    void reportAction(int menu, int action) {
        KInfocClient.getInstance(this).reportData("cmsecurity_setting",
                "menu=" + menu + "&action=" + action + "&ver=1");
    }
}
