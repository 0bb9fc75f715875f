/*
 * Fragment activity base whose isFinishing also returns true once onDestroy has begun. The report
 * methods are empty hooks, and manualReport only stores its flag.
 */
package com.alterel.commonactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class GATrackedBaseActivity extends FragmentActivity {

    private boolean mDestroyed = false;
    private boolean mManualReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code run during destruction already sees isFinishing() as
        // true.
        mDestroyed = true;
        super.onDestroy();
    }

    public void onConfigChange() {
    }

    public void manualReport(boolean manual) {
        mManualReport = manual;
    }

    public void reportActive() {
    }

    public void reportActive(boolean isPause) {
    }
    
    public void reportActive(Bundle savedInstanceState) {
    }

    /*
     * Also reports finishing once onDestroy has run.
     */
    @Override
    public final boolean isFinishing() {
        return super.isFinishing() || mDestroyed;
    }
}
