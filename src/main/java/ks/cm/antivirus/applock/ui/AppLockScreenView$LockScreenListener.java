/*
 * Callbacks for a lock screen's host: shown, view attached, authenticated package, Back pressed,
 * intruder captured, closed.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;

public interface AppLockScreenView$LockScreenListener {
    void onLockShown();

    void onViewAttached(View view);

    void onAuthenticated(String packageName);

    void onBackPressed();

    void onIntruderCaptured();

    void onClosed();
}
