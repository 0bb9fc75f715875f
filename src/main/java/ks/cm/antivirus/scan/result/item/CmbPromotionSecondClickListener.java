/*
 * Handles the Cmb card's action button: reports click code 2, then runs the same store-opening
 * step as a card tap.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class CmbPromotionSecondClickListener implements View.OnClickListener {
    private final CmbPromotionResultItem owner;

    CmbPromotionSecondClickListener(final CmbPromotionResultItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.reportClick(2);
        owner.openCmbApp();
    }
}
