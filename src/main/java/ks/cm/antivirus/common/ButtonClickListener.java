/*
 * Routes clicks from the three dialog buttons of MyAlertController. The clicked view is matched
 * against the controller's button fields and a copy of that button's stored Message is sent. Then,
 * unless that button's inverse flag is false, a message with what 1 and the dialog as obj goes to
 * the controller's handler.
 */
package ks.cm.antivirus.common;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	
	final MyAlertController controller;

   ButtonClickListener(MyAlertController ac){
    	this.controller = ac;
    }

    @Override
    public void onClick(View v) {
    	// Stays true when the view matches no button or the matched button has no message, so such
    	// clicks still post the what-1 message.
    	boolean dismiss = true;
        Message m = null;
        if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
            // Message.obtain copies the stored message, so the stored one can be sent again on
            // later clicks.
            m = Message.obtain(controller.positiveButtonMessage);
            dismiss = controller.positiveInverse;
        } else if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
            m = Message.obtain(controller.negativeButtonMessage);
            dismiss = controller.negativeInverse;
        } else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
            m = Message.obtain(controller.neutralButtonMessage);
            dismiss = controller.neutralInverse;
        }
        if (m != null) {
            m.sendToTarget();
        }

        if (dismiss) {
        	controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
        }
    }
}
