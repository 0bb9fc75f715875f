package ks.cm.antivirus.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.security.NoSuchAlgorithmException;

import com.drarivik.duba.urlSafe.BrowserType;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The history clearing of the URL clean. The stock browser's history is deleted through its
 * provider (RiskyUrlHistoryScannerImpl); Chrome lets no app delete its history, so the user is
 * taken to Chrome's privacy settings for it. refresh() counts the rows still in each browser's
 * history provider.
 */
public class ClearBrowserHistoryManager implements IClearBrowserHistoryUtility {
    private static final String CHROME_SETTINGS_ACTIVITY = "org.chromium.chrome.browser.preferences.Preferences";
    private static final String EXTRA_SHOW_FRAGMENT = "show_fragment";
    private static final String CHROME_PRIVACY_FRAGMENT = "org.chromium.chrome.browser.preferences.privacy.PrivacyPreferences";

    private static ClearBrowserHistoryManager instance;

    private volatile boolean chromeHasHistory;
    private volatile boolean browserHasHistory;

    public static synchronized ClearBrowserHistoryManager getInstance() {
        if (instance == null) {
            instance = new ClearBrowserHistoryManager();
        }
        return instance;
    }

    private ClearBrowserHistoryManager() {
        refresh();
    }

    @Override
    public void refresh() {
        Context context = MobileDubaApplication.getInstance();
        if (context == null) {
            return;
        }
        chromeHasHistory = hasRows(context, BrowserUtils.getChromeHistoryUri());
        browserHasHistory = hasRows(context, BrowserUtils.getHistoryUri());
    }

    @Override
    public boolean isCleared(Context context) {
        return !chromeHasHistory && !browserHasHistory;
    }

    @Override
    public boolean clearHistory(Context context, Class<?> returnTo, Bundle extras) {
        refresh();
        if (browserHasHistory) {
            try {
                IRiskyUrlHistoryScanner scanner = RiskyUrlHistoryScannerImpl.getInstance(context);
                scanner.clearHistory(BrowserType.AndroidBrowser, new ClearDoneCallback(this));
            } catch (NoSuchAlgorithmException e) {
                // without the scanner's digest the stock browser's history stays
            }
        }
        GlobalPref.getInstance().updateClearBrowserHistoryTime();
        if (chromeHasHistory) {
            return openChromeClearing(context);
        }
        return false;
    }

    @Override
    public boolean tryLaunchClean(BrowserType browser, Context context, Class<?> returnTo, Bundle extras) {
        if (browser == null || !browser.includesChrome()) {
            return false;
        }
        refresh();
        if (!chromeHasHistory) {
            return false;
        }
        Intent back = new Intent(context, returnTo);
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            back.putExtras(extras);
        }
        if (!IntentUtils.startActivity(context, back)) {
            return false;
        }
        openChromeClearing(context);
        return true;
    }

    private boolean openChromeClearing(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BrowserUtils.getChromePackage(), CHROME_SETTINGS_ACTIVITY));
        intent.putExtra(EXTRA_SHOW_FRAGMENT, CHROME_PRIVACY_FRAGMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.startActivity(context, intent);
    }

    private static boolean hasRows(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String where = uri.toString().contains("history") ? null : "bookmark = 0";
            cursor = context.getContentResolver().query(uri, new String[] { "_id" }, where, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // a browser without a readable provider holds nothing that can be reached
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Reads the state again once the stock browser's history is gone. */
    static class ClearDoneCallback implements IRiskyUrlHistoryScanner.ClearHistoryCallback {
        private final ClearBrowserHistoryManager owner;

        ClearDoneCallback(ClearBrowserHistoryManager owner) {
            this.owner = owner;
        }

        @Override
        public void onClearSuccess(BrowserType type) {
            owner.refresh();
        }

        @Override
        public void onClearFailed(Exception e) {
            owner.refresh();
        }
    }
}
