/*
 * Base activity that asks for the app lock again when it comes back to the foreground, unless the
 * shared unlocked flag in GlobalPref is still set. onPause clears that flag unless a one-shot
 * private skip flag was set by the launch helpers or by finish. onResume then shows a lock screen
 * whenever the flag is clear. Moving between screens through launchWithoutLock keeps the lock off,
 * while leaving any other way forces a check on return.
 */
package ks.cm.antivirus.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.CheckPatternActivity;
import ks.cm.antivirus.main.GlobalPref;

/**
 * 重新回到前台时需要校验密码的Activity的基类
 */
public abstract class SecuredActivity extends Activity {

    // 当前Activity的时候，跳过onPause时候的锁定进程判断
    private boolean skipLockOnPause = false;

    /**
     * 将两个标志位都设为true
     */
    protected void markLockExempt() {
        // Same two flags that the launch helpers set, but without starting anything. The next
        // onPause leaves the app unlocked.
        GlobalPref.getInstance().setAppLockUnlocked(true);
        skipLockOnPause = true;
    }

    /**
     * 通过该方法进行两个Activity之间的跳转，跳转时不触发锁定
     */
    public void launchWithoutLock(Intent intent) {
        GlobalPref.getInstance().setAppLockUnlocked(true);
        skipLockOnPause = true;
        startActivity(intent);
    }

    /**
     * 通过该方法进行两个Activity之间的跳转，跳转时不触发锁定
     */
    public void launchForResultWithoutLock(Intent intent, int requestCode) {
        GlobalPref.getInstance().setAppLockUnlocked(true);
        skipLockOnPause = true;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPause() {
        // The skip flag works once: it is reset here, so only the pause right after an exempt
        // launch or finish keeps the app unlocked. A later pause locks it again.
        if (skipLockOnPause) {
            skipLockOnPause = false;
        } else {
            GlobalPref.getInstance().setAppLockUnlocked(false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The check runs before super.onResume, so the lock screen is requested while this
        // activity is still resuming.
        if (!GlobalPref.getInstance().isAppLockUnlocked()) {
            showLockScreen();
        }

        super.onResume();
    }

    @Override
    public void finish() {
        // If the subclass asks for it, finishing marks the app unlocked and skips the next pause
        // check, so the screen underneath does not ask for the lock.
        if (needsLockOnFinish()) {
            GlobalPref.getInstance().setAppLockUnlocked(true);
            skipLockOnPause = true;
        }
        super.finish();
    }

    /**
     * Finish current Activity when back key is pressed
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // Back always finishes through the overridden finish, so needsLockOnFinish is respected
        // even when the user presses back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    protected void showLockScreen() {
        Intent intent;
        // If no passcode is configured, the pattern check screen is used instead of the passcode
        // screen. Both are started through Activity's own startActivity, and neither lock flag is
        // changed here.
        if (!AppLockPrefs.getInstance().isPasswordConfigured()) {
            intent = new Intent(this, CheckPatternActivity.class);
            intent.putExtra("extra_title", getLockTitle());
            intent.putExtra("extra_back_to_main", true);
            intent.putExtra("extra_user_our_confirm", true);
            intent.putExtra("launch_from_applock", true);
            super.startActivity(intent);
        } else {
            intent = new Intent(this, AppLockCheckPasscodeActivity.class);
            intent.putExtra("launch_mode_app_lock_guard", true);
            intent.putExtra("extra_back_to_main", true);
            super.startActivity(intent);
        }
    }

    protected abstract String getLockTitle();

    protected abstract boolean needsLockOnFinish();

}
