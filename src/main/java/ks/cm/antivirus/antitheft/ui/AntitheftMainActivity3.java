package ks.cm.antivirus.antitheft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The anti-theft home screen, reached after the pattern check: which account protects the phone,
 * and the ways on to locating it, the remote erase explanation and the settings. Without a bound
 * account it hands over to the setup screen.
 */
public class AntitheftMainActivity3 extends KsBaseActivity implements View.OnClickListener {

    private TextView accountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_antitheft_main3);
        findViewById(R.id.antitheft_main_title_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColorId()));
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_menu_anti_theft);
        accountView = (TextView) findViewById(R.id.antitheft_main_account);
        ((TextView) findViewById(R.id.antitheft_main_text)).setText(R.string.intl_antitheft_main_text);
        findViewById(R.id.antitheft_main_locate).setOnClickListener(this);
        findViewById(R.id.antitheft_main_erase).setOnClickListener(this);
        findViewById(R.id.antitheft_main_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String account = GlobalPref.getInstance().getAntitheftAccount();
        if (TextUtils.isEmpty(account)) {
            // deactivated meanwhile (e.g. from the settings screen)
            IntentUtils.startActivity(this, AntitheftIndexActivity.class);
            finish();
            return;
        }
        accountView.setText(getString(R.string.intl_antitheft_main_account_bound, account));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                finish();
                break;
            case R.id.antitheft_main_locate:
                startActivity(new Intent(this, LocateActivity1.class));
                break;
            case R.id.antitheft_main_erase:
                startActivity(new Intent(this, EraseActivity.class));
                break;
            case R.id.antitheft_main_setting:
                startActivity(new Intent(this, AntitheftSettingActivity.class));
                break;
            default:
                break;
        }
    }
}
