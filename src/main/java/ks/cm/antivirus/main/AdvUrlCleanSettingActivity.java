/*
 * Sets up the detail screen for the URL clean filters, with four categories (financial, xxx,
 * medical and general), each a toggle button plus a clickable row. onCreate inflates the layout
 * and then calls initViews once. initViews applies the theme background and the back action, then
 * wires each toggle in turn. Each toggle takes its starting state from GlobalPref and sends
 * changes to its own category listener. Each row's click listener is handed that same toggle
 * button. The lifecycle overrides do nothing beyond the superclass.
 */
package ks.cm.antivirus.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;

/**
 * url 筛选详细设置
 */
public class AdvUrlCleanSettingActivity extends KsBaseActivity {
    
    private static final String TAG = AdvUrlCleanSettingActivity.class.getSimpleName();
    
    private static final int MODE_FINANCIAL_SETTING = 3;
    private static final int MODE_XXX_SETTING = 4;
    private static final int MODE_MEDICAL_SETTING = 5;
    private static final int MODE_GENERAL_SETTING = 6;
    
    private static final int MODE_URL_CLEAN_A = 7;
    private static final int MODE_URL_CLEAN_B = 8;
    private static final int MODE_URL_CLEAN_C = 13;
    private static final int MODE_URL_CLEAN_D = 14;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because every findViewById call there
        // looks inside this layout; without it they would return null and the casts and calls
        // would throw.
        super.setContentView(R.layout.intl_adv_url_clean_setting_layout);
        initViews();
    }
    
    private void initViews() {
        View root = findViewById(R.id.setting_root_layout);
        // The colour comes from a resource id chosen by ThemeUtils, so the background follows the
        // current theme rather than a colour fixed in the layout.
        root.setBackgroundColor(getResources().getColor(ThemeUtils
                .getBackgroundColorResId()));

        RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.custom_title_layout_left);
        // The back listener is given this activity so it can act on it when the title's left area
        // is tapped.
        leftLayout.setOnClickListener(new BackClickListener(this));
        TextView titleText = (TextView)findViewById(R.id.custom_title_label);
        titleText.setText(getResources().getString(R.string.intl_setting_url_clean_ignore_title));
        
        // financial
        ToggleButton toggleBtnFinancial = (ToggleButton)findViewById(R.id.setting_financial_url_clean_btn);
        
        // The checked state is set before the listener is attached on the next line, so restoring
        // the stored value does not fire FinancialToggleListener as if the user had changed it.
        toggleBtnFinancial.setChecked(GlobalPref.getInstance().isFinancialUrlCleanEnabled());
        toggleBtnFinancial.setOnCheckedChangeListener(new FinancialToggleListener(this));
        findViewById(R.id.setting_financial_url_clean_layout).setOnClickListener(
                new FinancialLayoutClickListener(this, toggleBtnFinancial));
        
        // xxx
        ToggleButton toggleBtnXxx = (ToggleButton)findViewById(R.id.setting_xxx_url_clean_btn);
        // The same order is kept here: the stored state first, then the listener, so start-up sets
        // no callback off.
        toggleBtnXxx.setChecked(GlobalPref.getInstance().isXxxUrlCleanEnabled());
        toggleBtnXxx.setOnCheckedChangeListener(new XxxToggleListener(this));
        findViewById(R.id.setting_xxx_url_clean_layout).setOnClickListener(
                new XxxLayoutClickListener(this, toggleBtnXxx));
        
        // medical
        ToggleButton toggleBtnMedical = (ToggleButton)findViewById(R.id.setting_medical_url_clean_btn);
        // The medical toggle follows the same pattern, reading isMedicalUrlCleanEnabled before its
        // listener is attached.
        toggleBtnMedical.setChecked(GlobalPref.getInstance().isMedicalUrlCleanEnabled());
        toggleBtnMedical.setOnCheckedChangeListener(new MedicalToggleListener(this));
        findViewById(R.id.setting_medical_url_clean_layout).setOnClickListener(
                new MedicalLayoutClickListener(this, toggleBtnMedical));
        
        // general
        ToggleButton toggleBtnGeneral = (ToggleButton)findViewById(R.id.setting_general_url_clean_btn);
        // The general toggle follows the same pattern, reading isGeneralUrlCleanEnabled before its
        // listener is attached.
        toggleBtnGeneral.setChecked(GlobalPref.getInstance().isGeneralUrlCleanEnabled());
        toggleBtnGeneral.setOnCheckedChangeListener(new GeneralToggleListener(this));
        findViewById(R.id.setting_general_url_clean_layout).setOnClickListener(
                new GeneralLayoutClickListener(this, toggleBtnGeneral));
        
    }
    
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

    /**
     * 设置网址黑名单详细界面后上报网络
     * 
     * @param url_clean 网址黑名单详细界面设置
     */
    @SuppressWarnings("unused")
    private void reportUrlCleanSetting(int url_clean) {
        // Every flag in the report is fixed at 0 except urlCleanLevel, taken from the argument,
        // and report_ver, fixed at 4.
        int enableRealTimeMointor = 0, enableSafeBrowser = 0, enableAutoUpdate = 0, urlCleanLevel = url_clean, enableEngOpen = 0, enableUpappOpen = 0, report_ver = 4;
        // The values fill the query string in order. For example, url_clean 2 yields
        // "scheduled=0&real_time=0&safe_browser=0&auto_update=0&url_clean=2&eng_open=0&upapp_open=0&ver=4".
        String param = String
                .format(
                        "scheduled=%d&real_time=%d&safe_browser=%d&auto_update=%d&url_clean=%d&eng_open=%d&upapp_open=%d&ver=%d",
                        enableUpappOpen, enableRealTimeMointor, enableSafeBrowser,
                        enableAutoUpdate, urlCleanLevel, enableEngOpen, enableUpappOpen,
                        report_ver);
        // The string is sent through the KInfocClient instance under the name
        // "cmsecurity_setting".
        KInfocClient.getInstance(this).reportData("cmsecurity_setting", param);
    }

}
