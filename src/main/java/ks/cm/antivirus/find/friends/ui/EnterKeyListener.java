/*
 * Lets the Enter key or the D-pad center key submit the typed code by calling confirmCode on the
 * activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final ConfirmCodeActivity2 activity;
    
    EnterKeyListener(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN triggers, so one press confirms once rather than again on key up.
        // Matching keys return true to consume the event, while all other keys return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            
            activity.confirmCode();
            
            return true;
        }
        
        return false;
    }
}
