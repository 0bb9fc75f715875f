/*
 * Stores the fields of a pending push dialog as strings in the app-wide GlobalPref, one key per
 * field, so PushNotificationDialog can rebuild the dialog in prefs mode. Every getter and setter
 * goes through the synchronized getString/putString pair, and callers reach the shared instance
 * through getInstance, which returns what the holder supplies.
 */
package ks.cm.antivirus.pushnotification;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.utils.SingletonHolder;

public class PushDialogPrefs {

    private static SingletonHolder<PushDialogPrefs> sHolder = new PushDialogPrefsHolder();
    
    /**
     * Read once when the instance is built; if it is null, every write does nothing and every read
     * returns its default.
     */
    private GlobalPref mPrefs = GlobalPref.getInstance();

    public static PushDialogPrefs getInstance() {
        return sHolder.get();
    }
    
    protected synchronized void putString(String key, String value) {
        if(mPrefs != null) {
            mPrefs.putString(key, value);
        }
    }
    
    /**
     * Synchronized with putString on the same instance, so a read and a write on this object never
     * interleave.
     */
    protected synchronized String getString(String key, String defaultValue) {
        String result = defaultValue;
        if(mPrefs != null) {
            result = mPrefs.getString(key, defaultValue);
        }
        return result;
    }
    
    public String getDialogType() {
        return getString("push_dialog_type", "");
    }
    
    public void setDialogType(String value) {
        putString("push_dialog_type", value);
    }
    
    public String getShowDialog() {
        return getString("push_dialog_show_dialog", "");
    }
    
    public void setShowDialog(String value) {
        putString("push_dialog_show_dialog", value);
    }
    
    /**
     * An empty action is both the default and the value PushNotificationDialog writes back after
     * building a dialog from prefs. parseAction maps it to -1, so no dialog is built from it.
     */
    public String getAction() {
        return getString("push_dialog_action", "");
    }
    
    public void setAction(String value) {
        putString("push_dialog_action", value);
    }
    
    public String getTitle() {
        return getString("push_dialog_title", "");
    }
    
    public void setTitle(String value) {
        putString("push_dialog_title", value);
    }
    
    public String getContent() {
        return getString("push_dialog_content", "");
    }

    public void setContent(String value) {
        putString("push_dialog_content", value);
    }
    
    public String getAttachText() {
        return getString("push_dialog_attach_text", "");
    }
    
    public void setAttachText(String value) {
        putString("push_dialog_attach_text", value);
    }
    
    public String getButtonText() {
        return getString("push_dialog_button_text", "");
    }
    
    public void setButtonText(String value) {
        putString("push_dialog_button_text", value);
    }
    
    public String getImageAction() {
        return getString("push_dialog_image_action", "");
    }
    
    public void setImageAction(String value) {
        putString("push_dialog_image_action", value);
    }
    
    public String getImageAttachText() {
        return getString("push_dialog_image_attach_text", "");
    }
    
    public void setImageAttachText(String value) {
        putString("push_dialog_image_attach_text", value);
    }
    
    /**
     * Defaults to "1", which PushNotificationDialog draws as white title text on the
     * danger-colored header.
     */
    public String getTitleStyle() {
        return getString("push_dialog_title_style", "1");
    }
    
    public void setTitleStyle(String value) {
        putString("push_dialog_title_style", value);
    }
    
    public void setFirstTime(String value) {
        putString("push_dialog_first_time", value);
    }

    /**
     * Defaults to "0" when never set.
     */
    public String getFirstTime() {
        return getString("push_dialog_first_time", "0");
    }
    
    public void setPushId(String value) {
        putString("push_id", value);
    }

    /**
     * Defaults to "0"; PushNotificationDialog passes it straight into its report.
     */
    public String getPushId() {
        return getString("push_id", "0");
    }

}
