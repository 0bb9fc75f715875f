/*
 * Variant of the change screen that returns to the app lock flow for one package instead of
 * launching a target intent. It reads the package and a resume flag from the intent and lets that
 * package through the lock on success. On back or cancel it can bring the lock screen back before
 * finishing.
 */
package ks.cm.antivirus.applock.password;

import android.content.Intent;
import android.view.KeyEvent;

import ks.cm.antivirus.applock.service.LockServiceClient;
import ks.cm.antivirus.applock.ui.AppLockScreenActivity;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.main.MobileDubaApplication;

public class AppLockChangePasswordInstanceActivity extends AppLockChangePasswordActivity {
    public static final String EXTRA_RESUME_LOCK_SCREEN = "extra_resume_lock_screen";

    private boolean resumeLockScreen = false;
    private String packageName = "";

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAndResume();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPasswordChanged() {
        if (packageName != null && packageName.length() > 0) {
            LockServiceClient.allowTopApp(packageName);
        }
        finish();
    }

    @Override
    protected void readIntent(Intent intent) {
        if (intent != null && intent.hasExtra("pkg")) {
            packageName = intent.getStringExtra("pkg");
        }
        if (intent != null && intent.hasExtra(EXTRA_RESUME_LOCK_SCREEN)) {
            resumeLockScreen = intent.getBooleanExtra(EXTRA_RESUME_LOCK_SCREEN, false);
        }
    }

    /**
     * Either asks the lock service to resume its screen or starts the lock screen activity in a
     * new, cleared task. When no secret answer is stored, one is filled in from the current time
     * in milliseconds first.
     */
    private void launchLockScreen() {
        if (!AppLockUtil.needsSpecialHandling()) {
            LockServiceClient.resumeAppLockScreen();
        } else {
            Intent intent = new Intent(MobileDubaApplication.getInstance(), AppLockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pkg", packageName);
            intent.putExtra("classname", packageName);
            intent.putExtra("extra_error_message", 1);
            if (AppLockPrefs.getInstance().getSecretAnswer().length() == 0) {
                AppLockPrefs.getInstance().setSecretAnswer(String.valueOf(System.currentTimeMillis()));
            }
            MobileDubaApplication.getInstance().getApplicationContext().startActivity(intent);
        }

    }

    @Override
    protected void onBackCancelled() {
        finishAndResume();
    }
    
    private void finishAndResume() {
        if (resumeLockScreen) {
            launchLockScreen();
        }
        finish();
    }
}
