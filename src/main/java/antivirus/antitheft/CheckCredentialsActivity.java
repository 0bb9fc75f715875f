package antivirus.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.security_x86.R;

import ks.cm.antivirus.applock.password.AppLockChangePasswordInstanceActivity;
import ks.cm.antivirus.applock.ui.AppLockScreenActivity;

/**
 * A screen with no view of its own that runs {@link ConfirmCredentialsTask} for the app lock. A
 * caller waiting for a result gets RESULT_OK when the account was confirmed. Started with
 * "extra_handle_behavior", it acts itself: a confirmed account opens the passcode change, and with
 * "bring_up_lock_screen" a failed one brings the lock screen of "pkg"/"classname" back.
 */
public class CheckCredentialsActivity extends Activity implements ConfirmCredentialsTask.Callback {

    private ConfirmCredentialsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_antitheft_check_credential);
        task = new ConfirmCredentialsTask(this, this);
        task.execute();
    }

    @Override
    public void onResult(int result) {
        task = null;
        boolean confirmed = result == ConfirmCredentialsTask.RESULT_CONFIRMED;
        setResult(confirmed ? RESULT_OK : RESULT_CANCELED);
        Intent intent = getIntent();
        boolean handleBehavior = intent.getBooleanExtra("extra_handle_behavior", false);
        if (handleBehavior && getCallingActivity() == null) {
            if (confirmed) {
                Intent change = new Intent(this, AppLockChangePasswordInstanceActivity.class);
                change.putExtra("launch_mode", 3);
                change.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(change);
            } else if (intent.getBooleanExtra("bring_up_lock_screen", false)) {
                Intent lock = new Intent(this, AppLockScreenActivity.class);
                lock.putExtra("pkg", intent.getStringExtra("pkg"));
                lock.putExtra("classname", intent.getStringExtra("classname"));
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }
}
