/*
 * Supplies default answers for the cloud callbacks, each of which can be overridden: no permission
 * granted, English language, empty region, null session token and user id, auto-sync and network
 * allowed, test mode off, and events ignored.
 */
package com.alterel.cleancloud;

public class CloudCallbackAdapter {
    public boolean checkPermission(String feature, String action) {
        return false;
    }

    public String getLanguage() {
        return "en";
    }

    public String getRegion() {
        return "";
    }

    public String getSessionToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public boolean isAutoSync() {
        return true;
    }

    public boolean isNetworkAllowed() {
        return true;
    }

    public boolean isTestMode() {
        return false;
    }

    public void onEvent(String eventId, String data) {
    }
}
