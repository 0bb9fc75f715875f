package ks.cm.antivirus.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.IntentUtils;

/**
 * Shown (as a dialog) after the user removed an app while none of the company's cleaning apps is
 * installed: removed apps leave files behind, and the cleaner removes them. The install button
 * opens the cleaner's store page. Reported as uninstall guide 1 (shown), 2 (install), 3 (closed).
 */
public class GuideInstallCmDialog extends Activity implements View.OnClickListener {
    public static final String EXTRA_UNINSTALL_APP = "uninstall_app";
    static final String CLEANER_PACKAGE = "com.alterel.mguard";
    private static final String REFERRER = "utm_source=cmsecurity_uninstall_guide";

    private static final int REPORT_SHOWN = 1;
    private static final int REPORT_INSTALL = 2;
    private static final int REPORT_CLOSE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intl_dialog_rate_layout);

        ((TextView) findViewById(R.id.dialog_rate_title)).setText(R.string.intl_guide_install_cm_uninstall_title);
        ((TextView) findViewById(R.id.dialog_rate_content)).setText(R.string.intl_guide_install_cm_uninstall_content);
        findViewById(R.id.star_layout).setVisibility(View.GONE);

        Button ok = (Button) findViewById(R.id.dialog_btn_ok);
        ok.setText(R.string.intl_guide_install_cm_btn_clean);
        ok.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.dialog_btn_cancel);
        cancel.setText(R.string.intl_antiharass_btn_cancel);
        cancel.setOnClickListener(this);

        if (savedInstanceState == null) {
            GuideReporter.reportUninstall(REPORT_SHOWN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_ok) {
            GuideReporter.reportUninstall(REPORT_INSTALL);
            IntentUtils.openGooglePlay(this, CLEANER_PACKAGE, REFERRER);
        } else {
            GuideReporter.reportUninstall(REPORT_CLOSE);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        GuideReporter.reportUninstall(REPORT_CLOSE);
        super.onBackPressed();
    }
}
