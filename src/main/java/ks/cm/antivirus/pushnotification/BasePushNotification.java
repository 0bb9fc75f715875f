/*
 * Base for push notifications built from a Bundle of string extras: each getter reads one key and
 * falls back to a fixed default, and buildNotification combines the icon and ticker getters into a
 * system Notification. Subclasses supply show(), which decides whether and how the notification is
 * posted.
 */
package ks.cm.antivirus.pushnotification;

import android.app.Notification;
import android.os.Bundle;

import com.alterel.security_x86.R;

public abstract class BasePushNotification {
    
    private static String KEY_TICKER = "ticker";
    private static String KEY_TITLE = "title";
    private static String KEY_CONTENT = "content";
    private static String KEY_ICON = "icon";
    private static String KEY_NID = "nid";
    
    private static String DEFAULT_TITLE = "CM Security";
    private static String APP_NAME = "CM Security";
    
    private static String EMPTY_CONTENT = "";
    
    private static String ICON_SAFE_LEVEL = "1";
    private static String ICON_RISK_LEVEL = "2";
    private static String ICON_DANGER_LEVEL = "3";
    private static String ICON_NORMAL_LEVEL = "4";
    private static String DEFAULT_ICON_LEVEL = ICON_SAFE_LEVEL;
    
    private static int DEFAULT_NID = 9999;
    
    /**
     * Holds the extras given to the constructor; may be null until getExtras replaces it with an
     * empty Bundle.
     */
    protected Bundle mExtras;
    
    public BasePushNotification(Bundle extras) {
        mExtras = extras;
    }
    
    public abstract boolean show();
    
    /**
     * Uses the legacy Notification constructor with the current time as the event time;
     * FLAG_AUTO_CANCEL has the system remove the notification once the user taps it. Title and
     * content are not set here.
     */
    protected Notification buildNotification() {
        Notification result = new Notification(getIconRes(), getTicker(), System.currentTimeMillis());
        result.flags = Notification.FLAG_AUTO_CANCEL;
        return result;
    }
    
    public Bundle getExtras() {
        // Swapping a null Bundle for an empty one lets every getter below call getString without
        // its own null check.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }
    
    public String getStringOrDefault(String key, String defaultValue) {
        String val = getExtras().getString(key);
        return val != null ? val : defaultValue;
    }
    
    public String getTicker() {
        return getStringOrDefault(KEY_TICKER, DEFAULT_TITLE);
    }
    
    public String getTitle() {
        return getStringOrDefault(KEY_TITLE, APP_NAME);
    }
    
    public String getContent() {
        return getStringOrDefault(KEY_CONTENT, EMPTY_CONTENT);
    }
    
    /**
     * The "icon" extra is a level string: "2" gives the risk icon, "3" danger and "4" normal. A
     * missing value becomes "1", and "1" or any other string gives the safe icon; for example, "7"
     * shows the safe icon.
     */
    public int getIconRes() {
        String val = getExtras().getString(KEY_ICON);
        if (val == null) {
            val = DEFAULT_ICON_LEVEL;
        }
        return val.equals(ICON_RISK_LEVEL)   ?  (R.drawable.intl_notification_risk_icon)  :
            (val.equals(ICON_DANGER_LEVEL)  ?  (R.drawable.intl_notification_danger_icon)  :
            (val.equals(ICON_NORMAL_LEVEL)  ?  (R.drawable.intl_notification_normal_icon) : (R.drawable.intl_notification_safe_icon)));
    }
    
    /**
     * Parses the "nid" extra as a decimal int. A missing extra, or a value like "12a" that throws
     * NumberFormatException, yields 9999, so every such notification gets that same id.
     */
    public int getNid() {
        int result = DEFAULT_NID;
        String val = getExtras().getString(KEY_NID);
        if (val != null) { 
            try {
                result = Integer.valueOf(val);
            } catch (NumberFormatException e) {
                result = DEFAULT_NID;
            }
        }
        return result;
    }

}
