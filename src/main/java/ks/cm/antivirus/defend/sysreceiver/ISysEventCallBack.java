package ks.cm.antivirus.defend.sysreceiver;

/**
 * the callback used by receiver of SysEventReceiver
 * <br/> to receive notification of system events
 */
public interface ISysEventCallBack {
	
	/**
	 * notifier to receiver when screen turned on
	 */
	public void onScreenOn();
	
	/**
	 * notifier to receiver when screen turned off
	 */
	public void onScreenOff();
	
	/**
	 * notifier to receiver when user has unlocked the screen, e.g. slid to unlock the lock screen
	 */
	public void onUserPresent();
	
	/**
	 * notifier to receiver when power cable was connected
	 */
	public void onPowerConnected();
	
	/**
	 * notifier to receiver when power cable was disconnected
	 */
	public void onPowerDisconnected();
}
