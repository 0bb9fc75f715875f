/*
 * Runnable posted by PushMessageHandler: run wraps the stored bundle in a PushMessageNotification
 * and calls show, and getPushId lets the handler compare a queued task's id with incoming ones.
 */
package ks.cm.antivirus.pushnotification;

import android.os.Bundle;

class PushMessageTask implements Runnable {

    final PushMessageHandler owner;
    private int pushId = 0;
    private Bundle bundle = null;

    public PushMessageTask(PushMessageHandler owner, int pushId, Bundle bundle) {
        this.owner = owner;
        this.pushId = pushId;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        BasePushNotification pushMessage =
                new PushMessageNotification(bundle);
        if (pushMessage != null) {
            pushMessage.show();
        }
    }

    public int getPushId() {
        return pushId;
    }

}
