/*
 * Handles the card's action button: reports click code 2, so it can be told apart from a card tap,
 * then opens the same recommended-app list.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class AppLockPromotionSecondClickListener implements View.OnClickListener {
    private final AppLockPromotionResultItem owner;

    AppLockPromotionSecondClickListener(final AppLockPromotionResultItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.reportClick(2);
        owner.openAppLockList();
    }
}
