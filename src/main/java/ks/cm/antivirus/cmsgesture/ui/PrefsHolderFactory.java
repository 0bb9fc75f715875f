/*
 * Gives the SingletonHolder a new PatternSecurityPrefs on first creation, through the overridable
 * newSettings method.
 */
package ks.cm.antivirus.cmsgesture.ui;

import ks.cm.antivirus.utils.SingletonHolder;

final class PrefsHolderFactory extends SingletonHolder {
    @Override
    protected Object create() {
        return newSettings();
    }

    protected PatternSecurityPrefs newSettings() {
        return new PatternSecurityPrefs();
    }
}
