package ks.cm.antivirus.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that dispatches the dialog's button clicks and dismiss requests.
 */
final class ButtonHandler extends Handler {
	// Button clicks have Message.what as the BUTTON{1,2,3} constant
	private static final int MSG_DISMISS = 1;

	/**
	 * Held weakly so queued messages do not keep the dialog alive. Once it is collected, button
	 * listeners receive null.
	 */
	private WeakReference<DialogInterface> dialogRef;

	public ButtonHandler(DialogInterface dialog) {
		dialogRef = new WeakReference<DialogInterface>(dialog);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
		case DialogInterface.BUTTON1:
		case DialogInterface.BUTTON2:
		case DialogInterface.BUTTON3:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
			break;

		// The BUTTON constants are negative, so 1 cannot collide with them. The dialog to dismiss
		// comes from msg.obj, not from dialogRef.
		case MSG_DISMISS:
			((DialogInterface) msg.obj).dismiss();
		}
	}
}
