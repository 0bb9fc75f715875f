package antivirus.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.security_x86.R;

/**
 * Opened from the anti-theft lock screen for a forgotten pattern. It runs
 * {@link ConfirmCredentialsTask} and broadcasts the result, as "resCode" (1 confirmed), under its
 * own class name, which {@link ConfirmCredentialsReceiver} listens for.
 */
public class ConfirmCredentialsActivityForLock extends Activity implements ConfirmCredentialsTask.Callback {

    public static final String ACTION_RESULT = "ks.cm.antivirus.antitheft.ConfirmCredentialsActivityForLock";

    private ConfirmCredentialsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_antitheft_confirm_credentials_activity_for_lock_layout);
        task = new ConfirmCredentialsTask(this, this);
        task.execute();
    }

    @Override
    public void onResult(int result) {
        task = null;
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra("resCode", result);
        sendBroadcast(intent);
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
