/*
 * Posted 450 ms into the exit animation to hide the overlay and show the real keypad.
 */
package ks.cm.antivirus.applock.ui;

class ShowKeypadRunnable implements Runnable {
	final KeypadAnimator keypad;

	ShowKeypadRunnable(KeypadAnimator keypad) {
		this.keypad = keypad;
	}

	@Override
	public void run() {
		keypad.setKeypadVisibility(false);
	}
}
