/*
 * One-shot global layout listener that, once the input field has been measured, passes the field's
 * on-screen rectangle to the guide. It hides the underline while a guide exists. It then
 * unregisters activity.layoutListener from the root layout.
 */
package ks.cm.antivirus.find.friends.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

class InputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConfirmCodeActivity2 activity;
    
    InputLayoutListener(ConfirmCodeActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        // A width of 0 means the field is not laid out yet, so the listener stays registered and
        // retries on the next layout pass.
        if (activity.inputEdit != null && activity.inputEdit.getWidth() > 0) {
            
            Rect inputRect = new Rect();
            // global visible rect of the input field
            activity.inputEdit.getGlobalVisibleRect(inputRect);

            if (activity.guide != null) {
                activity.guide.updateLayout(inputRect);
                activity.editUnderline.setVisibility(View.INVISIBLE);
            }

            View rootLayout = activity.findViewById(R.id.confirm_code_root_layout);
            if (rootLayout != null) {
                // This removes the listener stored in the activity, so that field must hold this
                // instance for the one-shot behaviour to hold.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(activity.layoutListener);
            }
        }
    }

}
