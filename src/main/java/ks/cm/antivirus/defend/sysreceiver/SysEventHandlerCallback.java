/*
 * Runs on SysEventReceiver's handler thread and maps each queued message code back to the matching
 * ISysEventCallBack call, so the callback runs on that thread instead of where dispatchAction was
 * called.
 */
package ks.cm.antivirus.defend.sysreceiver;

import android.os.Handler;
import android.os.Message;

final class SysEventHandlerCallback implements Handler.Callback {
    final SysEventReceiver owner;

    SysEventHandlerCallback(SysEventReceiver owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A callback that is null when the message is handled drops the event.
        if (null != msg && null != owner.callback) {
            // message codes match the ones sent by SysEventReceiver
            switch (msg.what) {
                case 1:
                    owner.callback.onScreenOn();
                    break;
                case 2:
                    owner.callback.onScreenOff();
                    break;
                case 3:
                    owner.callback.onUserPresent();
                    break;
                case 4:
                    owner.callback.onPowerConnected();
                    break;
                case 5:
                    owner.callback.onPowerDisconnected();
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // the plain Handler built in SysEventReceiver.
        return false;
    }
}
