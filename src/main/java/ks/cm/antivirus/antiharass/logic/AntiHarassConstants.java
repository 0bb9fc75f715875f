/*
 * Shared action codes, string keys, flag and type values, and two URL strings for the
 * anti-harassment screens.
 */
package ks.cm.antivirus.antiharass.logic;

public class AntiHarassConstants {

	/**
	 * Package-private. The three ACTION values are both the AsyncLoadData switch codes and the
	 * Handler message codes that CallbackHandler dispatches on, so they must stay distinct.
	 */
	static final int ACTION_LOAD_NUMBERS = 1;
	
    public static final int ACTION_ADD = 2;
    public static final int ACTION_REMOVE = 3;
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_EDIT = "edit";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM_NOTIFICATION = "fromNotification";

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ON = 1;

    public static final int TYPE_DEFAULT = 1;
    
    public static final String URL_SECURITY = "http://app.example?f=m";
    public static final String URL_IPO = "http://www.vendor.example/activity/ipo/";
}
