/*
 * Stand-in for Google Play services' api.PendingResult (not served by any registry here): the
 * stand-in APIs complete at once, so the callback gets the result when it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
