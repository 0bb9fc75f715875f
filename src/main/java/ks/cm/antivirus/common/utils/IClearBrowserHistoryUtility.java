package ks.cm.antivirus.common.utils;

import android.content.Context;
import android.os.Bundle;

import com.drarivik.duba.urlSafe.BrowserType;

/**
 * Clears the browsers' history for the URL clean, and tells whether any is left.
 */
public interface IClearBrowserHistoryUtility {

    /**
     * Clears what the app may clear itself and hands the rest to the browser's own clearing
     * screen, opened over the calling screen (returnTo), to which the user comes back. True when
     * that hand-off happened (the caller checks isCleared later); false when all was done at once.
     */
    boolean clearHistory(Context context, Class<?> returnTo, Bundle extras);

    /** Reads again whether the browsers still hold history. */
    void refresh();

    /** No browser held history at the last refresh. */
    boolean isCleared(Context context);

    /**
     * For a browser whose history only the browser itself can clear: opens returnTo (with extras)
     * and the browser's clearing screen over it, and answers true. False when the browser's
     * history can be cleared in the app (nothing is opened).
     */
    boolean tryLaunchClean(BrowserType browser, Context context, Class<?> returnTo, Bundle extras);
}
