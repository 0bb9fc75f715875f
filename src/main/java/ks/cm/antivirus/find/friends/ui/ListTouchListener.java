package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the contact list hides the keyboard; the touch itself goes on to the list.
 */
class ListTouchListener implements View.OnTouchListener {
    final ChooseFriendGuideActivity activity;

    ListTouchListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
