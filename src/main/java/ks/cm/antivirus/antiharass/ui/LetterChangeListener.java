/*
 * Scrolls ContactActivity's list to the first row whose key equals the touched bar letter, and
 * shows that key in the popup for 1500 ms.
 */
package ks.cm.antivirus.antiharass.ui;

import android.view.View;

class LetterChangeListener implements LetterSortedBar.OnTouchingLetterChangedListener {
    final ContactActivity activity;

    LetterChangeListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A letter that no contact's key matches does nothing: no scroll and no popup.
        if(this.activity.letterPositions.get(s) != null){
            int position = this.activity.letterPositions.get(s);
            this.activity.listView.setSelection(position);
            if (this.activity.sectionLetters != null && this.activity.sectionLetters.length > position) {
                this.activity.letterPopup.setVisibility(View.VISIBLE);
                this.activity.letterPopup.setText(this.activity.sectionLetters[position]);
                // Removing the pending hide first means that quick successive touches keep the
                // popup up until 1500 ms after the last one.
                this.activity.handler.removeCallbacks(this.activity.hideRunnable);
                this.activity.handler.postDelayed(this.activity.hideRunnable, 1500);
            }
        }
    }

}
