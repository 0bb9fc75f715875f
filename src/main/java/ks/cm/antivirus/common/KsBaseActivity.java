/*
 * Base Activity that hides the title bar and asks StatsReporter for a start-up report on every
 * create. It brackets each visible period with AppSession start and end calls. Subclasses can
 * receive close-system-dialogs broadcasts through one BlockEventReceiver that this class owns and
 * unregisters on destroy.
 */
package ks.cm.antivirus.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import ks.cm.antivirus.main.AppSession;
import ks.cm.antivirus.main.BlockEventReceiver;

public class KsBaseActivity extends Activity {

    private static final String ARGS_KEY = "BaseAct_argvs";

    /**
     * Cleared on the first onResume, so onFirstResume runs once per instance.
     */
    private boolean firstResume = true;
    private BlockEventReceiver blockEventReceiver;

    public Context getContext() {
        return this;
    }

    private void onFirstResume(Bundle args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, so this call precedes
        // the setContentView a subclass makes after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // StatsReporter itself decides whether anything is actually sent; see reportIfAllowed.
        StatsReporter.reportOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            onFirstResume(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly instead of going through the default back
        // handling.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppSession.getInstance().onSessionStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppSession.getInstance().onSessionEnd();
    }

    @Override
    protected void onDestroy() {
        if (null != blockEventReceiver) {
            // The receiver is unregistered before super.onDestroy, while the activity is still
            // being torn down.
            unregisterReceiver(blockEventReceiver);
            blockEventReceiver = null;
        }
        super.onDestroy();
    }

    public Bundle getArguments() {
        Intent intent = getIntent();
        // Returns null when the launching intent carried no bundle under ARGS_KEY.
        return intent.getBundleExtra(ARGS_KEY);
    }

    public void setBlockEventListener(BlockEventReceiver.BlockEventReceiverListner listener) {

        // A null listener removes the current receiver. A non-null listener replaces any earlier
        // receiver, so at most one is registered at a time and repeated calls don't stack
        // registrations.
        if (null == listener) {
            if (null != blockEventReceiver) {
                unregisterReceiver(blockEventReceiver);
                blockEventReceiver = null;
            }
        } else {
            if (null != blockEventReceiver) {
                unregisterReceiver(blockEventReceiver);
            }
            blockEventReceiver = new BlockEventReceiver();
            blockEventReceiver.setListener(listener);

            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(blockEventReceiver, filter);
        }
    }
}
