/*
 * Holds a paused flag and a silent flag in a lazily created singleton; protection counts as
 * enabled only while both are off.
 */
package ks.cm.antivirus.defend;

public class DefendSwitch {
	private static DefendSwitch instance = null;
	
	private boolean paused = false;
	private boolean silent = false;
	
	DefendSwitch() { }
	
	public static DefendSwitch getInstance() {
		if (instance == null) {
			instance = new DefendSwitch();
		}
		return instance;
	}
	
	void setPaused(boolean enabled) {
		this.paused = enabled;
	}
	
	public boolean isEnabled() {
		return (!silent) && (!paused);
	}
	
	public void setSilent(boolean b) {
		this.silent = b;
	}
}
