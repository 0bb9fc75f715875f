/*
 * Handler that forwards messages whose what code is 3 to the owning ScanEngineConnection's
 * dispatchEvent; it ignores every other code.
 */
package ks.cm.antivirus.neweng.service;

import android.os.Handler;
import android.os.Message;

class EngineMessageHandler extends Handler {
    final ScanEngineConnection owner;

    EngineMessageHandler(ScanEngineConnection owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
            case 3:
                this.owner.dispatchEvent(3);
                break;
            default:
                break;
        }
    }
}
