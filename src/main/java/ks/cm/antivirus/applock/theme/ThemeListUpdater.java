/*
 * Refreshes the stored theme list from the server on whatever thread runs it. It first records the
 * check time. If the server's hash plus the app's version name equals the value saved last time,
 * it skips all downloads. Otherwise it downloads the theme list, stores every entry
 * ThemeUtils.shouldUpdateTheme accepts, and saves the new hash. Both the skip path and the
 * completed path broadcast a list refresh.
 */
package ks.cm.antivirus.applock.theme;

import android.content.pm.PackageInfo;

import java.util.Iterator;

import ks.cm.antivirus.applock.theme.interfaces.IThemeList;
import ks.cm.antivirus.applock.theme.interfaces.IThemeManager;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeListUpdater implements Runnable {

    ThemeListUpdater(ThemeCloudManager host) {
        this.host = host;
    }

    final ThemeCloudManager host;

    @Override
    public void run() {
        try {
            ThemeUtils.saveThemeCheckTime();

            String versionName = "";
            try {
                PackageInfo pi = MobileDubaApplication.getInstance().getPackageManager().getPackageInfo(MobileDubaApplication.getInstance().getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Throwable e) {
            }
            // Adding the version name makes an app update force a full check even when the server
            // hash is unchanged; a failed hash download gives a string starting with null.
            String hash = getHashUrl() + versionName;
            String last = getStoredHash();
            if (hash.equals(last)) {
                ThemeUtils.sendRefreshBroadcast();
                return;
            }

            IThemeManager manager = new ThemeManagerClient();
            IThemeList list = manager.getThemeList(3);

            JSONObject jTakList = fetchThemeList();
            Iterator it = jTakList.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Keys whose values are not JSON objects are ignored.
                if (jTakList.get(key) instanceof JSONObject) {
                    RemoteTheme tak = new RemoteTheme(host, key, (JSONObject) jTakList.get(key));
                    if (ThemeUtils.shouldUpdateTheme(tak, list)) {
                        tak.parseXml(getThemeXmlUrl(key));
                        manager.insertTheme(tak);
                        AppLockPrefs.getInstance().setTrackingEnabled(true);
                    }
                }
            }

            // Saved only after every entry was handled; any exception above skips this and the
            // broadcast, so the next run checks again.
            saveHash(hash);
            ThemeUtils.sendRefreshBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getHashUrl() {
        return HttpUtil.download(ThemeCloudManager.getBaseUrl() + "hash");
    }

    private String getStoredHash() {
        return GlobalPref.getInstance().getString("pref_applock_theme_hash", "");
    }

    private void saveHash(String hash) {
        GlobalPref.getInstance().putString("pref_applock_theme_hash", hash);
    }

    private JSONObject fetchThemeList() throws JSONException {
        String takListURL = ThemeCloudManager.getBaseUrl() + "ThemeList.json";
        String sList = HttpUtil.download(takListURL);
        return new JSONObject(sList);
    }

    /**
     * Returns the downloaded XML text, not its address, or null if the download failed.
     */
    private String getThemeXmlUrl(String title) {
        String adressToDownload = ThemeCloudManager.getBaseUrl() + "themes/" + title + ".xml";
        return HttpUtil.download(adressToDownload);
    }
}
