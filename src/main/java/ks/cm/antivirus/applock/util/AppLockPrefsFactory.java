/*
 * Holder for the AppLockPrefs singleton: create() returns a new AppLockPrefs built by the
 * overridable createPrefs().
 */
package ks.cm.antivirus.applock.util;

import ks.cm.antivirus.utils.SingletonHolder;

final class AppLockPrefsFactory extends SingletonHolder {

    @Override
    protected Object create() {
        return createPrefs();
    }

    protected AppLockPrefs createPrefs() {
        return new AppLockPrefs();
    }

}
