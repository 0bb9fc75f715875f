package ks.cm.antivirus.scan.result.item;

import android.view.View;

/**
 * A tap on the card's button is its secondary action.
 */
class CardActionClickListener implements View.OnClickListener {

    final BaseCardItem item;

    CardActionClickListener(BaseCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onSecondaryAction();
    }
}
