package ks.cm.antivirus.applock.ui;

/**
 * Keypad mode for the display of the PIN mask
 */
public enum KeypadMode {
	LockScreen,//mode for lock screen
	/**
	 * Any mode other than LockScreen takes the settings masks in KeypadDisplay.
	 */
	Setting//mode for setting app pin in Settings
}
