/*
 * Hides ContactActivity's floating letter popup. LetterChangeListener posts it 1500 ms after each
 * letter change.
 */
package ks.cm.antivirus.antiharass.ui;

import android.view.View;

class HideLetterRunnable implements Runnable {
    final ContactActivity activity;

    HideLetterRunnable(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.letterPopup.setVisibility(View.GONE);
    }
}
