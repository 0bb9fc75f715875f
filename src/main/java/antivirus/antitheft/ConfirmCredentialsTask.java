package antivirus.antitheft;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.NetworkUtils;

/**
 * Asks the user to type the password of the Google account the lock belongs to (the system's
 * confirm-credentials screen), as the way back in after a forgotten pattern or passcode. The
 * account is the anti-theft one, else the app lock's, else the first Google account on the
 * phone.
 * <p>
 * Results to {@link Callback}: 1 confirmed, -1 not confirmed, -5 no network, 0 cancelled.
 */
public class ConfirmCredentialsTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = "ConfirmCredentialsTask";
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static final int RESULT_CONFIRMED = 1;
    public static final int RESULT_CANCELLED = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_NO_NETWORK = -5;

    /** Told the result on the main thread. */
    public interface Callback {
        void onResult(int result);
    }

    private final Activity activity;
    private final Callback callback;

    public ConfirmCredentialsTask(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Starts the confirmation without this task's thread; the system answers to accountCallback.
     * False when there is no account to confirm.
     */
    public boolean start(AccountManagerCallback<Bundle> accountCallback) {
        Account account = findAccount();
        if (account == null) {
            return false;
        }
        try {
            AccountManager.get(activity).confirmCredentials(account, null, activity, accountCallback, null);
            return true;
        } catch (Exception e) {
            DebugLog.d(TAG, "can't confirm credentials: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return RESULT_NO_NETWORK;
        }
        Account account = findAccount();
        if (account == null) {
            return RESULT_FAILED;
        }
        try {
            AccountManagerFuture<Bundle> future =
                    AccountManager.get(activity).confirmCredentials(account, null, activity, null, null);
            Bundle result = future.getResult();
            boolean confirmed = result != null && result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
            return confirmed ? RESULT_CONFIRMED : RESULT_FAILED;
        } catch (OperationCanceledException e) {
            return RESULT_CANCELLED;
        } catch (Exception e) {
            DebugLog.d(TAG, "confirm credentials failed: " + e.getMessage());
            return RESULT_FAILED;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null && !isCancelled()) {
            callback.onResult(result == null ? RESULT_FAILED : result);
        }
    }

    Account findAccount() {
        Account[] accounts;
        try {
            accounts = AccountManager.get(activity).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        } catch (Exception e) {
            return null;
        }
        if (accounts == null || accounts.length == 0) {
            return null;
        }
        String[] wanted = { GlobalPref.getInstance().getAntitheftAccount(),
                AppLockPrefs.getInstance().getImagePath() };
        for (String name : wanted) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            for (Account account : accounts) {
                if (name.equalsIgnoreCase(account.name)) {
                    return account;
                }
            }
        }
        return accounts[0];
    }
}
