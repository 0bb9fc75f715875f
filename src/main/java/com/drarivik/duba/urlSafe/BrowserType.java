/*
 * Lists which browser or browsers a URL-safety feature applies to, each with a numeric code.
 * Display names come from BrowserUtils package lookups, and fromName and fromNameList map names
 * back to constants. The AndroidBrowser name is looked up live, so mappings depend on which
 * browsers are installed.
 */
package com.drarivik.duba.urlSafe;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ks.cm.antivirus.common.utils.BrowserUtils;

public enum BrowserType {

    Chrome(0),

    AndroidBrowser(1),

    All(2),

    None(3);

    public final int code;

    private BrowserType (int value) {
        code = value;
    }

    /**
     * Code 0 gives the Chrome package, and code 1 gives the first installed browser that is not
     * the Chrome package. Codes 2 and 3 give fixed strings.
     */
    public String getDisplayName() {
        String retStr = null;
        switch (code) {
        case 0:
            retStr = BrowserUtils.getChromePackage();
            break;

        case 1:
            retStr = getDefaultBrowserName();
            break;

        case 2:
            retStr = "All";
            break;

        case 3:
            retStr = "None";
            break;

        default:
            retStr = "UNKNOWN";
            break;
        }

        return retStr;
    }

    /**
     * All yields two names and None yields an empty list.
     */
    public List<String> getBrowserNames() {
        List<String> names = new ArrayList<String>();

        switch (code) {
        case 0: // Chrome
        case 1: // AndroidBrowser
            names.add(getDisplayName());
            break;
            
        case 2: // All
            names.add(BrowserUtils.getChromePackage());
            names.add(getDefaultBrowserName());
            break;

        default:
            break;
        }
        return names;
    }

    /**
     * With exactly one installed browser, that browser is returned even if it is the Chrome
     * package. Otherwise the first name that differs from the Chrome package is returned, or the
     * sentinel when there is none.
     */
    private String getDefaultBrowserName() {
        List<String> browserNames = BrowserUtils.getInstalledBrowsers();
        if (browserNames.size() == 1) {
            return browserNames.get(0);
        } else {
            Iterator<String> iterator = browserNames.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (!name.equals(BrowserUtils.getChromePackage())) {
                    return name;
                }
            }
        }
        return "ERR_FETCHING_BROWSER_NAME";
    }

    /**
     * Checks the display names in order: Chrome, then AndroidBrowser, then All. Unmatched or empty
     * names give None.
     */
    public static BrowserType fromName(String name) {
        if (TextUtils.isEmpty(name)) {
            return None;
        }

        if (name.equals(Chrome.getDisplayName())) {
            return Chrome;
        }

        if (name.equals(AndroidBrowser.getDisplayName())) {
            return AndroidBrowser;
        }

        if (name.equals(All.getDisplayName())) {
            return All;
        }

        return None;
    }

    /**
     * Two names give All whatever they are. A single matching name gives its constant, and
     * anything else gives None.
     */
    public static BrowserType fromNameList(List<String> names) {
        if (names.size() == 1) {
            if (names.contains(Chrome.getDisplayName())) {
                return Chrome;
            }

            if (names.contains(AndroidBrowser.getDisplayName())) {
                return AndroidBrowser;
            }
        } else if (names.size() == 2) {
            return All;
        }

        return None;
    }

    public boolean includesChrome() {
        return code == Chrome.code || code == All.code;
    }

    public boolean includesAndroidBrowser() {
        return code == AndroidBrowser.code || code == All.code;
    }
}
