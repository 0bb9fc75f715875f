package com.alterel.scanengin;

/**
 * Hears the state changes of a TaskController, in the controller's own terms: running is the
 * stop request (state 1), stopped is the reset to state 0, paused is state 2, suspend is state 3
 * for a time, resumed leaves state 3.
 */
public interface IScanTaskControllerObserver {

    void onRunning();

    void onStopped();

    void onPaused();

    void onSuspend(long timeoutMillis);

    void onResumed();
}
