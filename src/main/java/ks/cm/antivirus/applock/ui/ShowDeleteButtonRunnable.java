/*
 * Posted 200 ms into the exit animation to fade the delete button in over 600 ms.
 */
package ks.cm.antivirus.applock.ui;

class ShowDeleteButtonRunnable implements Runnable {
	final KeypadAnimator keypad;

	ShowDeleteButtonRunnable(KeypadAnimator keypad) {
		this.keypad = keypad;
	}

	@Override
	public void run() {
		keypad.showDeleteButton(600);
	}
}
