/*
 * Keeps one shared state byte, reached through a lazily created singleton, that setActive writes
 * and isAvailable reads; every method is synchronized on that instance.
 */
package ks.cm.antivirus.exam;

class ScanFlags {
	
	static final byte TYPE_PRIMARY = 1;
	static final byte TYPE_SECONDARY = 2;
	
	private static ScanFlags instance = null;
	
	public static synchronized ScanFlags getInstance() {
		if (null == instance) {
			instance = new ScanFlags();
		}
		return instance;
	}
	
	private static final byte STATE_NONE = 0;
	private static final byte STATE_PRIMARY = 1;
	private static final byte STATE_SECONDARY = 2;
	
	private byte state = STATE_NONE;
	
	/**
	 * Primary is always available; secondary only while neither type is recorded in state, and
	 * unknown types return false.
	 */
	public synchronized boolean isAvailable(final byte type) {
		boolean result = false;
		switch (type) {
			case TYPE_PRIMARY: {
				result = true;
				break;
			}
			case TYPE_SECONDARY: {
				result = (STATE_PRIMARY != state && STATE_SECONDARY != state);
				break;
			}
			default: {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Passing active false records the type in state; passing true clears state only when that
	 * same type holds it, so clearing one type never erases the other. Example:
	 * setActive(SECONDARY, false) then setActive(PRIMARY, true) leaves state at SECONDARY.
	 */
	public synchronized void setActive(final byte type, final boolean active) {
		switch (type) {
			case TYPE_PRIMARY: {
				if (active && STATE_PRIMARY == state) {
					state = STATE_NONE;
				} else if (!active) {
					state = STATE_PRIMARY;
				}
				break;
			}
			case TYPE_SECONDARY: {
				if (active && STATE_SECONDARY == state) {
					state = STATE_NONE;
				} else if (!active) {
					state = STATE_SECONDARY;
				}
				break;
			}
			default: {
				break;
			}
		}
	}
	
}
