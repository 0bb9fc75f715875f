/*
 * Handles the card's action button: reports click code 2, then runs the same onActionClick path as
 * a card tap, passing the card view along.
 */
package ks.cm.antivirus.scan.result.item;

import android.view.View;

class UnknownAppSkipClickListener implements View.OnClickListener {
    private final UnknownAppResultItem owner;
    private final View cardView;

    UnknownAppSkipClickListener(final UnknownAppResultItem owner, final View cardView) {
        this.owner = owner;
        this.cardView = cardView;
    }

    @Override
    public void onClick(final View v) {
        owner.reportClick(2);
        owner.onActionClick(cardView);
    }
}
