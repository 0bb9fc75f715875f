/*
 * Does the screen side of an SMS lock command on SmsCtrl.handler. It records lock state 2 in
 * GlobalPref, then asks AntitheftManager to lock the screen with no config.
 */
package ks.cm.antivirus.antitheft.sms;

import ks.cm.antivirus.antitheft.response.AntiTheftConfig;
import ks.cm.antivirus.antitheft.ui.AntitheftManager;
import ks.cm.antivirus.main.GlobalPref;

class LockRunnable implements Runnable {
    final SmsCommandThread thread;

    LockRunnable(SmsCommandThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        GlobalPref.getInstance().setLockState(2);
        AntitheftManager.getInstance().lockScreen((AntiTheftConfig) null);
    }
}
