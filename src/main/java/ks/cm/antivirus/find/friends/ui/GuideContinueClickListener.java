/*
 * Click listener that closes the confirm-code guide by calling dismiss on it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class GuideContinueClickListener implements View.OnClickListener {
    final ConfirmCodeGuide guide;
    
    GuideContinueClickListener(ConfirmCodeGuide guide) {
        this.guide = guide;
    }
    
    @Override
    public void onClick(View v) {
        guide.dismiss();
    }

}
