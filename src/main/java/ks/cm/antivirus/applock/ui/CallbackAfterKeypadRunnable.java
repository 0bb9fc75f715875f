/*
 * Posted by the keypad animator once the enter animation ends, it hides the overlay to restore the
 * real keypad and then runs the caller's callback.
 */
package ks.cm.antivirus.applock.ui;

class CallbackAfterKeypadRunnable implements Runnable {
	final KeypadAnimator keypad;
	final Runnable callback;

	CallbackAfterKeypadRunnable(KeypadAnimator keypad, final Runnable callback) {
		this.keypad = keypad;
		this.callback = callback;
	}

	@Override
	public void run() {
		keypad.setKeypadVisibility(false);
        callback.run();
	}
}
