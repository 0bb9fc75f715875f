package ks.cm.antivirus.neweng.leakscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.security_x86.R;

/**
 * Warns that an installed app has a known leak. Update opens the app's store page so the user can
 * get a fixed version; cancel just closes. Extras: "app_leak_result_data" the package name,
 * "app_leak_result_type" the kind of warning, "app_leak_result_data_signmd5" its signature.
 */
public class ApkLeakDialogActivity extends Activity {
    public static final String EXTRA_TYPE = "app_leak_result_type";
    public static final String EXTRA_PACKAGE = "app_leak_result_data";
    public static final String EXTRA_SIGN_MD5 = "app_leak_result_data_signmd5";

    private String packageName;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        packageName = intent != null ? intent.getStringExtra(EXTRA_PACKAGE) : null;
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.intl_install_monitor_notification_appleak_title);
        builder.setMessage(getString(R.string.intl_install_monitor_notification_appleak_subtitle, appLabel(packageName)));
        builder.setPositiveButton(R.string.intl_scan_result_type_appleak_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                openStorePage();
                finish();
            }
        });
        builder.setNegativeButton(R.string.intl_antiharass_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private String appLabel(String pkg) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            CharSequence label = info.loadLabel(pm);
            return label != null ? label.toString() : pkg;
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    private void openStorePage() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(web);
            } catch (ActivityNotFoundException e2) {
                // no browser either
            }
        }
    }
}
