package ks.cm.antivirus.antitheft.response;

import ks.cm.antivirus.main.GlobalPref;

/**
 * The anti-theft settings that a remote lock carries: the unlock password, the owner's contact
 * e-mail and phone shown on the lock screen, and the command token. GlobalPref stores them;
 * getInstance() keeps the stored copy until clearCache().
 */
public class AntiTheftConfig {
    private static AntiTheftConfig cached;

    private String password = "";
    private String email = "";
    private String telPhone = "";
    private String token = "";

    public static synchronized AntiTheftConfig getInstance() {
        if (cached == null) {
            cached = GlobalPref.getInstance().getAntiTheftConfig();
        }
        return cached;
    }

    public void clearCache() {
        synchronized (AntiTheftConfig.class) {
            cached = null;
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The phone number the owner left to be shown on the lock screen. */
    public String getContactPhone() {
        return telPhone;
    }

    /** The e-mail address the owner left to be shown on the lock screen. */
    public String getContactEmail() {
        return email;
    }
}
