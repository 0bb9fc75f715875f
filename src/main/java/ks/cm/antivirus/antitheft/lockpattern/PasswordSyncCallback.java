/*
 * Handles the result of a password sync request. Only a non-null result that reports synced stores
 * the pattern captured at construction as the last synced pattern; any other result just logs.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import ks.cm.antivirus.antitheft.protocol.BaseProtocol.IResultCallBack;
import ks.cm.antivirus.antitheft.response.ProtocolResult;
import com.alterel.util.DebugLog;

final class PasswordSyncCallback implements IResultCallBack {
    /**
     * Captured when the request is made, so it is this value that gets marked synced, even if the
     * stored pattern changes before the result arrives.
     */
    final String pattern;
    PasswordSyncCallback(final String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onResult(String url, ProtocolResult result) {
        boolean synced = (result != null && result.isSynced());
        DebugLog.log(PatternUtils.TAG, "received password protocol result, synced: " + synced);
        if (synced) {
            LockPatternPrefs.getInstance().setLastSyncedPattern(pattern);
        }
    }
}
