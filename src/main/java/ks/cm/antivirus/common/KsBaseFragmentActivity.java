/*
 * FragmentActivity counterpart of KsBaseActivity. It has the same statistics request on create,
 * AppSession start and end bracketing, single owned close-system-dialogs receiver and once-only
 * first-resume hook. Unlike KsBaseActivity, it does not request a no-title window.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ks.cm.antivirus.main.AppSession;
import ks.cm.antivirus.main.BlockEventReceiver;

public class KsBaseFragmentActivity extends FragmentActivity {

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

        // Runs on every create, including re-creation after a configuration change; StatsReporter
        // decides whether a report is due.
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
        // Reuses the null-listener path of setBlockEventListener, so the receiver is unregistered
        // before super.onDestroy.
        setBlockEventListener(null);
        super.onDestroy();
    }

    public Bundle getArguments() {
        Intent intent = getIntent();
        // Null when the launching intent has no bundle under ARGS_KEY.
        return intent.getBundleExtra(ARGS_KEY);
    }

    /**
     * Each non-null listener gets a fresh receiver after the previous one is unregistered, so only
     * the latest listener hears ACTION_CLOSE_SYSTEM_DIALOGS; null just unregisters.
     */
    public void setBlockEventListener(BlockEventReceiver.BlockEventReceiverListner listener) {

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
