/*
 * Maps each BrowserType ordinal to a fixed case number from 1 to 4, so code can switch on browser
 * types by number. Constants without an entry keep 0.
 */
package ks.cm.antivirus.scan.result;

import com.drarivik.duba.urlSafe.BrowserType;

class UrlSafeSwitchMap {
    // maps BrowserType ordinals to switch case numbers
    static final int[] BROWSER_TYPE_CASES = new int[BrowserType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from BrowserType at runtime
        // raises NoSuchFieldError, which is skipped while the remaining entries are still filled
        // in.
        try {
            BROWSER_TYPE_CASES[BrowserType.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BROWSER_TYPE_CASES[BrowserType.Chrome.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BROWSER_TYPE_CASES[BrowserType.AndroidBrowser.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            BROWSER_TYPE_CASES[BrowserType.None.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
