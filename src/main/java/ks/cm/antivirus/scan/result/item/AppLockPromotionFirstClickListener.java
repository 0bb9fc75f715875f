/*
 * Handles a tap on the whole app-lock promotion card by reporting click code 1 to the owning item,
 * then opening its recommended-app list.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class AppLockPromotionFirstClickListener implements View.OnClickListener {
    private final AppLockPromotionResultItem owner;

    AppLockPromotionFirstClickListener(final AppLockPromotionResultItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.reportClick(1);
        owner.openAppLockList();
    }
}
