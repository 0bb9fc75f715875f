/*
 * Handles a tap on the whole unknown-app card: reports click code 1, then passes the card view to
 * onActionClick, which may need it to dismiss the card.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class UnknownAppActivateClickListener implements View.OnClickListener {
    private final UnknownAppResultItem owner;
    private final View cardView;

    UnknownAppActivateClickListener(final UnknownAppResultItem owner, final View cardView) {
        this.owner = owner;
        this.cardView = cardView;
    }

    @Override
    public void onClick(final View v) {
        owner.reportClick(1);
        owner.onActionClick(cardView);
    }
}
