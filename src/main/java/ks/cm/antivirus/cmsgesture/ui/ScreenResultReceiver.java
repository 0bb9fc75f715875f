/*
 * Reads the int "result" extra, defaulting to 0, and passes it to the owner's credentials
 * callback; 0 matches no branch there, so only the task cleanup runs.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenResultReceiver extends BroadcastReceiver {
    final CheckPatternActivity owner;
    ScreenResultReceiver(CheckPatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("result", 0);
        owner.credentialsCallback.onResult(result);
    }
}
