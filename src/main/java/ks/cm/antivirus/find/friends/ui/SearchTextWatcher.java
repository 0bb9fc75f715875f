/*
 * Debounces search input for the friend chooser. Each text change cancels the pending search
 * message and posts a new one 300 ms later, so a search runs only after typing pauses. In guide
 * mode it also shows or hides the clear button.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alterel.security_x86.R;

class SearchTextWatcher implements TextWatcher {
    final private ChooseFriendGuideActivity activity;

    SearchTextWatcher(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
    int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
    int count) {
        activity.mHandler.removeMessages(UiHandler.MSG_SEARCH);
        Message m = activity.mHandler.obtainMessage(UiHandler.MSG_SEARCH);
        m.obj = s;
        activity.mHandler.sendMessageDelayed(m, 300);
        if (activity.mIsGuideMode) {
            // The delete button is visible only while there is text. INVISIBLE keeps its space in
            // the layout.
            activity.findViewById(R.id.input_delete_txt).setVisibility(
                    s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
