package ks.cm.antivirus.common.utils;

/**
 * The history clearing that the URL clean screens use.
 */
public class ClearBrowserHistoryUtilityProvider {

    public static IClearBrowserHistoryUtility get() {
        return ClearBrowserHistoryManager.getInstance();
    }
}
