package ks.cm.antivirus.applock.ui;

import android.os.Bundle;

import ks.cm.antivirus.utils.NetworkUtils;

/**
 * Opened from the lock overlay when the user forgot the password: the lock screen for the package
 * in "pkg" with the account verification dialog already up. A verified account leads to the
 * password change screen.
 */
public class GoogleAccountVerificationGuideActivity extends AppLockScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stayOpen = true;
        if (NetworkUtils.isNetworkConnected(this)) {
            showConfirmDialog();
        } else {
            showNoNetworkDialog();
        }
    }
}
