/*
 * Supplies PushDialogPrefs instances to the holder: create delegates to createPrefs, which builds
 * a new PushDialogPrefs on each call.
 */
package ks.cm.antivirus.pushnotification;

import ks.cm.antivirus.utils.SingletonHolder;

final class PushDialogPrefsHolder extends SingletonHolder {

    @Override
    protected Object create() {
        return createPrefs();
    }

    protected PushDialogPrefs createPrefs() {
        return new PushDialogPrefs();
    }

}
