/*
 * A screen-less activity: given a package name in the app extra, it unlocks that package through
 * LockServiceClient, drops it from a stored comma-separated list, records it as the last unlocked
 * app and finishes at once.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;

public class AppLockUnlockAppActivity extends Activity {
    private static final String TAG = "AppLockUnlockAppActivity";
    public static final String EXTRA_APP = "app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getIntent().getStringExtra(EXTRA_APP);

        if(pkgName != null) {
            LockServiceClient.unlockApps(pkgName);
            // Drop the unlocked app from the stored comma-separated list
            HashSet<String> emailSet = new HashSet<String>();
            // Round-trips through a HashSet, so duplicates collapse and the order of the rewritten
            // list isn't kept; e.g. "a,b,c" minus b becomes a and c, joined in set order.
            emailSet.addAll(Arrays.asList(AppLockPrefs.getInstance().getSecurityEmail().split(",")));
            emailSet.remove(pkgName);
            AppLockReport.reportActiveState(6, pkgName, 1);
            AppLockPrefs.getInstance().setSecurityEmail(TextUtils.join(",", emailSet.toArray()));

            // Remember the unlocked app
            AppLockPrefs.getInstance().setUnlockMessage(pkgName);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted rather than run inline, so UnlockAppFinishTask executes only after onDestroy has
        // returned, on this thread's looper.
        new Handler().post(new UnlockAppFinishTask(this));
    }
}
