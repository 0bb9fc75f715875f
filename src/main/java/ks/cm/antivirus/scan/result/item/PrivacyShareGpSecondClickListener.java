/*
 * Action-button listener: reports action code 2, then runs the same share handling, so the two
 * taps differ only in the reported code.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class PrivacyShareGpSecondClickListener implements View.OnClickListener {
    final PrivacyShareGpCardItem owner;

    PrivacyShareGpSecondClickListener(PrivacyShareGpCardItem owner8) {
        owner = owner8;
    }

    @Override
    public void onClick(View arg0) {
        (owner).reportAction(2);
        (owner).onShareClick();
    }
}
