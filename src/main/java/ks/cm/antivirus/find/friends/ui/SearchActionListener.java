package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key searches at once, without the typing delay, and hides the
 * keyboard.
 */
class SearchActionListener implements TextView.OnEditorActionListener {
    final ChooseFriendGuideActivity activity;

    SearchActionListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            activity.mHandler.removeMessages(UiHandler.MSG_SEARCH);
            activity.startSearch(v.getText().toString());
            activity.hideKeyboard();
            return true;
        }
        return false;
    }
}
