/*
 * Card-body listener for the privacy share card: reports action code 1, then runs the shared share
 * handling.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class PrivacyShareGpFirstClickListener implements View.OnClickListener {
    final PrivacyShareGpCardItem owner;

    PrivacyShareGpFirstClickListener(PrivacyShareGpCardItem owner7) {
        owner = owner7;
    }

    @Override
    public void onClick(View arg0) {
        (owner).reportAction(1);
        (owner).onShareClick();
    }
}
