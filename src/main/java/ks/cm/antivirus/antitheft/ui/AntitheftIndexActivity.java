package ks.cm.antivirus.antitheft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import antivirus.antitheft.DeviceAdminManager;
import ks.cm.antivirus.antitheft.adapter.ChangeAccountsAdapter;
import ks.cm.antivirus.antitheft.gcm.RegistrationHelper;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.report.AntitheftReportData;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtil;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * Turns anti-theft on: the user picks the Google account that will control the phone remotely.
 * Activation binds the account, registers the phone's push id with the server, asks for device
 * administrator rights (needed to lock and erase) and then leads to the pattern setup, or straight
 * to the anti-theft home when a pattern exists.
 */
public class AntitheftIndexActivity extends KsBaseActivity implements View.OnClickListener {

    /** AntitheftReportData.type for an activation (2 is an account change). */
    private static final int REPORT_TYPE_ACTIVATE = 1;

    private List<String> accounts = new ArrayList<String>();
    private ChangeAccountsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_antitheft_index);
        findViewById(R.id.antitheft_index_title_layout).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColorId()));
        findViewById(R.id.custom_title_layout_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_menu_anti_theft);
        findViewById(R.id.antitheft_index_activate).setOnClickListener(this);

        List<String> found = AccountUtil.getGoogleAccounts(this);
        if (found != null) {
            accounts.addAll(found);
        }
        adapter = new ChangeAccountsAdapter(this, accounts);
        String preferred = GlobalPref.getInstance().getGoogleAccountInPhone();
        int selected = accounts.indexOf(preferred);
        adapter.setSelectedPosition(selected >= 0 ? selected : (accounts.isEmpty() ? -1 : 0));
        ListView listView = (ListView) findViewById(R.id.antitheft_index_accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_title_layout_left:
                finish();
                break;
            case R.id.antitheft_index_activate:
                activateSelected();
                break;
            default:
                break;
        }
    }

    private void activateSelected() {
        int position = adapter.getSelectedPositions().get(0);
        if (position < 0 || position >= accounts.size()) {
            AccountUtils.showToast(this, getString(R.string.intl_antitheft_index_edit_empty), true);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            AccountUtils.showToast(this, getString(R.string.intl_antitheft_please_check_network_connect), true);
            return;
        }
        activate(accounts.get(position));
    }

    final void activate(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        GlobalPref pref = GlobalPref.getInstance();
        pref.setAntitheftAccount(account);
        pref.setGoogleAccountInPhone(account);
        pref.setAntitheftDeviceRegistered(false);
        RegistrationHelper.registerRegId(GCMRegistrar.getRegistrationId(this));

        AntitheftReportData report = new AntitheftReportData();
        report.type = REPORT_TYPE_ACTIVATE;
        report.result = 1;
        AntitheftReportFactory.create().report(report);

        DeviceAdminManager adminManager = new DeviceAdminManager(this);
        if (!adminManager.isAdminActive()) {
            adminManager.activate(this);
        }

        Intent home = new Intent(this, AntitheftMainActivity3.class);
        if (!PatternUtils.isPatternSet()) {
            Intent intent = new Intent(this, SavePatternActivity.class);
            intent.putExtra("launch_mode", 3);
            intent.putExtra("title", getString(R.string.intl_menu_anti_theft));
            intent.putExtra("intent", home);
            startActivity(intent);
        } else {
            startActivity(home);
        }
        finish();
    }
}
