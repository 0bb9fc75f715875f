/*
 * Handles the delayed clear (what 256) for SavePatternActivity: it refreshes the current step with
 * state 0, then clears the drawn pattern, and does neither if the pattern view is null.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.os.Handler;
import android.os.Message;

class SavePatternHandler extends Handler {

    final SavePatternActivity owner;
    SavePatternHandler(SavePatternActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
            if(owner.lockPatternView != null){
                owner.updateStepUi(0);
                owner.lockPatternView.clearPattern();
            }
            break;
        }
    }

}
