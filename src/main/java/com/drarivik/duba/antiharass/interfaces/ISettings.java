/*
 * Contract for the feature's settings: code constants for mode, level and action, and a paired
 * setter and getter for each value. The mode, level and action setters take plain ints, and the
 * interface itself does not tie them to the constants.
 */
package com.drarivik.duba.antiharass.interfaces;

public interface ISettings {
	/**
	 * Mode codes run from 1 to 5, so 0 is not a defined mode.
	 */
	int MODE_OFF = 1;
	int MODE_ON = 2;
	int MODE_AUTO = 3;
	int MODE_CUSTOM = 4;
	int MODE_STRICT = 5;
	
	/**
	 * Level codes start at 0 (none) and rise with strictness.
	 */
	int LEVEL_NONE = 0;
	int LEVEL_LOW = 1;
	int LEVEL_HIGH = 2;
	
	/**
	 * Action codes run from 1 to 5.
	 */
	int ACTION_BLOCK = 1;
	int ACTION_NOTIFY = 2;
	int ACTION_LOG = 3;
	int ACTION_ASK = 4;
	int ACTION_ALLOW = 5;
	
	void setMode(int mode);
	int getMode();
	
	void setEnabled(boolean enabled);
	boolean isEnabled();
	
	void setRingtone(String path);
	String getRingtone();
	
	void setSound(String sound);
	String getSound();
	
	void setShowIcon(boolean show);
	boolean isShowIcon();
	
	void setVibrate(boolean vibrate);
	boolean isVibrate();
	
	void setNotify(boolean notify);
	boolean isNotify();
	
	void setGreeting(String greeting);
	String getGreeting();
	
	void setSignature(String signature);
	String getSignature();
	
	void setLogging(boolean logging);
	boolean isLogging();
	
	void setAutoStart(boolean autoStart);
	boolean isAutoStart();
	
	void setTimeout(int timeout);
	int getTimeout();
	
	void setRetryCount(int retryCount);
	int getRetryCount();
	
	void setAddress(String address);
	String getAddress();
	
	void setLevel(int level);
	int getLevel();
	
	void setAction(int action);
	int getAction();
	
	void setSilent(boolean enabled);
	boolean isSilent();
	
	void setPriority(int priority);
	int getPriority();
	
	/**
	 * A long time value; its unit is set by the implementation.
	 */
	void setLastUpdateTime(long time);
	long getLastUpdateTime();
	
	void setDebug(boolean enabled);
	boolean isDebug();
}
