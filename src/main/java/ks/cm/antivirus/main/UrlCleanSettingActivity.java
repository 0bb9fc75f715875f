/*
 * Settings screen with three toggles, for financial, xxx and medical URL cleaning, each backed by
 * a GlobalPref flag. A toggle change writes the flag and sends a report whose url_clean field
 * carries a code for the category and state. Tapping a row flips its toggle, which goes through
 * the same change handler. The left area of the title bar closes the screen.
 */
package ks.cm.antivirus.main;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;

public class UrlCleanSettingActivity extends KsBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UrlCleanSettingActivity.class.getSimpleName();

    /**
     * Report codes are odd for off and even for on: financial 3/4, xxx 5/6, medical 7/8.
     */
    private static final int financialOffCode = 3;
    private static final int financialOnCode = 4;
    private static final int xxxOffCode = 5;
    private static final int xxxOnCode = 6;
    private static final int medicalOffCode = 7;
    private static final int medicalOnCode = 8;

    private ToggleButton financialUrlCleanToggle;
    private ToggleButton xxxUrlCleanToggle;
    private ToggleButton medicalUrlCleanToggle;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.intl_url_clean_setting_layout);
		initViews();
	}

    /**
     * Looks up each toggle and row, loads the current flags, and wires this activity as click and
     * change listener. The background follows the theme color.
     */
    private void initViews(){
        View rootLayout = findViewById(R.id.setting_root_layout);
        rootLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeBackgroundColor()));

		RelativeLayout titleBack = (RelativeLayout)findViewById(R.id.custom_title_layout_left);
		titleBack.setOnClickListener(this);
		TextView titleView = (TextView)findViewById(R.id.custom_title_label);
		String setting_url_clean_ignore_title = getResources().getString(R.string.intl_setting_url_clean_ignore_title);
		titleView.setText(setting_url_clean_ignore_title);

        financialUrlCleanToggle = (ToggleButton)findViewById(R.id.setting_financial_url_clean_btn);
        // The checked state is set before the listener is attached, so loading saved values writes
        // nothing and sends no report.
        financialUrlCleanToggle.setChecked(GlobalPref.getInstance().isFinancialUrlCleanEnabled());
        financialUrlCleanToggle.setOnCheckedChangeListener(this);
        View financialUrlCleanLayout = findViewById(R.id.setting_financial_url_clean_layout);
        financialUrlCleanLayout.setOnClickListener(this);

        xxxUrlCleanToggle = (ToggleButton)findViewById(R.id.setting_xxx_url_clean_btn);
        xxxUrlCleanToggle.setChecked(GlobalPref.getInstance().isXxxUrlCleanEnabled());
        xxxUrlCleanToggle.setOnCheckedChangeListener(this);
        View xxxUrlCleanLayout = findViewById(R.id.setting_xxx_url_clean_layout);
        xxxUrlCleanLayout.setOnClickListener(this);

        medicalUrlCleanToggle = (ToggleButton)findViewById(R.id.setting_medical_url_clean_btn);
        medicalUrlCleanToggle.setChecked(GlobalPref.getInstance().isMedicalUrlCleanEnabled());
        medicalUrlCleanToggle.setOnCheckedChangeListener(this);
        View medicalUrlCleanLayout = findViewById(R.id.setting_medical_url_clean_layout);
        medicalUrlCleanLayout.setOnClickListener(this);
    }
    
    /**
     * These lifecycle overrides only delegate to the base activity.
     */
    @Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // -1 marks a view not handled here and suppresses the report.
        int code = -1;
        switch (buttonView.getId()) {
        case R.id.setting_financial_url_clean_btn:
            GlobalPref.getInstance().setFinancialUrlCleanEnabled(isChecked);
            // Example: switching financial on stores true and reports code 4.
            code = isChecked ? financialOnCode : financialOffCode;
            break;
        case R.id.setting_xxx_url_clean_btn:
            GlobalPref.getInstance().setXxxUrlCleanEnabled(isChecked);
            code = isChecked ? xxxOnCode : xxxOffCode;
            break;
        case R.id.setting_medical_url_clean_btn:
            GlobalPref.getInstance().setMedicalUrlCleanEnabled(isChecked);
            code = isChecked ? medicalOnCode : medicalOffCode;
            break;
        }
        if (code != -1) {
            reportUrlCleanSetting(code);
        }
    }

    @Override
    public void onClick(final View view) {
        switch(view.getId()){
        case R.id.custom_title_layout_left:
            finish();
            break;
        case R.id.setting_financial_url_clean_layout:
            // The row sets the toggle to the opposite of the stored flag. When that changes the
            // toggle, onCheckedChanged stores and reports it, so rows and toggles share one path.
            financialUrlCleanToggle.setChecked(!GlobalPref.getInstance().isFinancialUrlCleanEnabled());
            break;
        case R.id.setting_xxx_url_clean_layout:
            xxxUrlCleanToggle.setChecked(!GlobalPref.getInstance().isXxxUrlCleanEnabled());
            break;
        case R.id.setting_medical_url_clean_layout:
            medicalUrlCleanToggle.setChecked(!GlobalPref.getInstance().isMedicalUrlCleanEnabled());
            break;
        }
    }

    private void reportUrlCleanSetting(int code) {

        // Only url_clean varies; the other fields are fixed at 0 and ver at 4. For example, code 8
        // gives "...url_clean=8&eng_open=0&upapp_open=0&ver=4".
        String param = String.format(
        		"scheduled=%d&real_time=%d&safe_browser=%d&auto_update=%d&url_clean=%d&eng_open=%d&upapp_open=%d&ver=%d",
        		0, 0, 0, 0, code, 0, 0, 4);
        KInfocClient.getInstance(this).reportData("cmsecurity_setting", param);
    }

}
