/*
 * Takes the account manager's authentication result bundle and hands it back to the lock screen
 * activity. If the activity is already finishing, the bundle is not handled in place but sent to a
 * fresh launch of the activity under the "authenticate" extra.
 */
package ks.cm.antivirus.applock.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

class AppLockAuthCallback implements AccountManagerCallback<Bundle> {

    final AppLockScreenActivity activity;

    AppLockAuthCallback(AppLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        try {
            // getResult throws when the request was cancelled or failed. Each of the three caught
            // cases is only printed, so the screen is left unchanged.
            Bundle results = future.getResult();

            if (activity.isFinishing()) {
                Intent intent = new Intent(activity, AppLockScreenActivity.class);
                intent.putExtra("authenticate", results);
                activity.startActivity(intent);
            } else {
                activity.handleAuthResult(results);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
